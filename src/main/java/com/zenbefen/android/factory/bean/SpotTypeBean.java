/*
 * Pairs an id with a display name, both plain text. It is Serializable, so a chosen kind can be
 * passed whole in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A kind of live a member can start.
 */
public class SpotTypeBean implements Serializable {

    private String id;
    private String name;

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
}
