/*
 * Getter-and-setter holder with no logic. Unlike the Serializable topic beans, it cannot be put
 * whole into a Bundle as a Serializable extra.
 */
package com.zenbefen.android.factory.bean;

/**
 * Column chip of a special topic: its name, its own page (if any) and its column id.
 */
public class SpecialFloatColumnBean {

    private String key;
    /**
     * May stay unset (null), so readers must check it before opening anything.
     */
    private String special_column_url;
    private String top_id;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }

    public String getTop_id() {
        return top_id;
    }

    public void setTop_id(String top_id) {
        this.top_id = top_id;
    }
}
