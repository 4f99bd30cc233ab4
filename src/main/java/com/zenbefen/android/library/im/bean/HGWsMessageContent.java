/*
 * Base of every message body: each subclass fixes its HGWsMessageType through getType. Any body
 * may carry the sender's HGWsUserInfo, which stays null when the frame had none.
 */
package com.zenbefen.android.library.im.bean;

import java.io.Serializable;

/**
 * Body of a websocket message; each subclass is one message type.
 */
public abstract class HGWsMessageContent implements Serializable {

    private HGWsUserInfo userInfo;

    public abstract HGWsMessageType getType();

    public HGWsUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(HGWsUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
