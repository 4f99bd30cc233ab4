/*
 * Wraps the topic list so one object holds it; the getter returns the list as set, with no copy,
 * and null until it is set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Head of a special topic: the topic itself is the first entry of the list.
 */
public class SpecialSlideBean implements Serializable {

    private List<SpecialBean> list;

    public List<SpecialBean> getList() {
        return list;
    }

    public void setList(List<SpecialBean> list) {
        this.list = list;
    }
}
