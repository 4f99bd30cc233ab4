/*
 * Describes one gift as five strings plus a selected flag, each passed through a plain getter and
 * setter with no checks or conversion.
 */
package com.zenbefen.android.factory.bean;

/**
 * A gift of the gift panel (present/giftList): its price value in the currency named by slug.
 */
public class PresentBean {

    private String id;
    private String name;
    private String icon;
    /**
     * The value is text, so any sum or comparison of prices needs the caller to parse it first,
     * and a non-numeric value would fail there rather than here.
     */
    private String value;
    private String slug;
    /**
     * Starts false on every new instance and changes only through setSelected.
     */
    private boolean selected;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
