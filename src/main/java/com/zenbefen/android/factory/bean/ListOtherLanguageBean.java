/*
 * Holds three text fields (type, name and link), and being Serializable it can travel in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Other language version of the app: its type, name and the link that opens it.
 */
public class ListOtherLanguageBean implements Serializable {

    private String type;
    private String name;
    /**
     * Kept as given; nothing here checks that it is a well-formed link.
     */
    private String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
