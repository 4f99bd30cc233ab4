/*
 * Holds a navigator's columns. The list starts empty, but setNavList may store null, which
 * convertNavList2TagList checks for.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import com.zenbefen.android.factory.bean.TagBean;

import java.util.ArrayList;

/**
 * The columns of a module's navigator.
 */
public class NavBean {

    private ArrayList<TagBean> navList = new ArrayList<>();

    public ArrayList<TagBean> getNavList() {
        return navList;
    }

    public void setNavList(ArrayList<TagBean> navList) {
        this.navList = navList;
    }
}
