/*
 * Pairs a title with a list of sources; the field is declared as ArrayList rather than List, and
 * ArrayList is Serializable, so the whole result can be serialized together with its beans.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sources found by a search: a title and the list.
 */
public class SearchSubscribeResult implements Serializable {

    private String title;
    private ArrayList<SearchSubscribeBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<SearchSubscribeBean> getList() {
        return list;
    }

    public void setList(ArrayList<SearchSubscribeBean> list) {
        this.list = list;
    }
}
