/*
 * Sender of a body, with id, name and portrait as strings. HGWsMessageUtil reads and writes them
 * under "userId", "name" and "portrait"; after parsing, a missing key gives "" rather than null.
 */
package com.zenbefen.android.library.im.bean;

import java.io.Serializable;

/**
 * Sender of a websocket message.
 */
public class HGWsUserInfo implements Serializable {

    private String userId;
    private String name;
    private String portrait;

    /**
     * Leaves all three fields null.
     */
    public HGWsUserInfo() {
    }

    public HGWsUserInfo(String userId, String name, String portrait) {
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
}
