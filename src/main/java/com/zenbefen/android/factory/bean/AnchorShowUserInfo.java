/*
 * Holds a live-room user's id, name, portrait and token as plain Strings behind get/set pairs. It
 * is Serializable with no declared serialVersionUID, so changing its fields changes the derived
 * id, and older serialized copies can then no longer be read back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * User in a live room (audience, chat sender).
 */
public class AnchorShowUserInfo implements Serializable {

    private String id;
    private String name;
    private String portrait; // avatar address
    private String token; // chat room token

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

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
