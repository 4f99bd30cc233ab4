/*
 * Serializable holder for one conversation row. It pairs the other member's id, name and avatar
 * with the last message text, its time and the unread count. All values are strings stored exactly
 * as set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One private conversation: the other member and the last message, with the unread count.
 */
public class MessageBean implements Serializable {

    private String user_id;
    private String user_name;
    private String avatar;
    private String content;
    /**
     * The time is kept as text; no format is checked or converted here.
     */
    private String create_time;
    /**
     * The unread count is a string, so any numeric comparison needs parsing first, and null or
     * non-numeric values reach the caller unchanged.
     */
    private String unread_num;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUnread_num() {
        return unread_num;
    }

    public void setUnread_num(String unread_num) {
        this.unread_num = unread_num;
    }
}
