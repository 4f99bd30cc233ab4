/*
 * Holds one group of the city list with its id, name, open state and child cities. Only setters
 * are declared, so every field is filled from outside the class.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A province or area of the city list, holding its cities; spread tells whether it is opened.
 */
public class Mix2LocationCityBean {

    private String id;
    private String city;
    /**
     * spread defaults to false, so a newly made group starts closed.
     */
    private boolean spread;
    private ArrayList<LocationCityBean> childs_column_data;

    public void setId(String id) {
        this.id = id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public void setChilds_column_data(ArrayList<LocationCityBean> childs_column_data) {
        this.childs_column_data = childs_column_data;
    }
}
