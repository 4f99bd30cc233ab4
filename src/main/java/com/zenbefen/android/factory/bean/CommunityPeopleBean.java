/*
 * Carries one member's id, name and avatar picture, each read and written through a plain getter
 * and setter with no checks; unset fields stay null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A member shown in the community, e.g. a forum moderator.
 */
public class CommunityPeopleBean implements Serializable {

    /**
     * Serializing this bean requires the held ImageData to be Serializable too.
     */
    private ImageData avatar;
    private String user_id;
    private String user_name;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
