/*
 * Groups cities under one named entry with an id. Being Serializable, the group can be passed
 * whole between screens, but only if LocationCityBean serializes too, since Java serializes each
 * element of the list.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Group of cities (a province or a letter) of the city list, with its cities.
 */
public class ListLocationCityBean implements Serializable {

    private String id;
    private String name;
    private ArrayList<LocationCityBean> childs_column_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<LocationCityBean> getChilds_column_data() {
        return childs_column_data;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setChilds_column_data(ArrayList<LocationCityBean> childs_column_data) {
        this.childs_column_data = childs_column_data;
    }
}
