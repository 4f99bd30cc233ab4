/*
 * The constructor sets the title and an untyped tag, and setters may replace either. Readers cast
 * the tag back to what they stored, and because the class is Serializable, writing it throws if
 * the tag is not serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One tab of a column bar: the title shown and the caller's own object for it (an index, an id
 * or a TagBean).
 */
public class TabData implements Serializable {

    private String title;
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
