/*
 * Serializable holder for one praising user with an id, name, post id and avatar. post_id can be
 * set but has no getter, so it is written in but never read back through the class.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A user who praised a post.
 */
public class Moments2PraiseItemBean implements Serializable {

    private String user_id;
    private String user_name;
    private String post_id;
    private String avatar;  // full URL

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

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
