/*
 * Serializable holder for one personal-centre message. It combines the message and module
 * identifiers, a title and time, and a read flag. It also carries the original item's title and
 * text, the replier's name, avatar and reply text, and an outside link. All values are plain
 * fields set and read through accessor pairs with no validation.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A message of the personal centre: a reply or notice about a post, event, vote or news item.
 */
public class MessagePersonBean implements Serializable {

    /**
     * id and message_id are separate fields; nothing here links or compares them.
     */
    private String id;
    private String message_id;
    private String module_id;
    private String title;
    private String create_time;
    /**
     * This is the only boolean field of the class; it defaults to false, so a row whose read flag
     * was never set reads as unread.
     */
    private boolean is_read;
    /**
     * orig_title and orig_content describe the item the message refers to, kept apart from
     * reply_content, which holds the reply text.
     */
    private String orig_content;
    private String orig_title;
    private String user_name;
    private String reply_content;
    private String avatar;
    /**
     * The activity marker is kept as text, unlike is_read, so callers compare strings rather than
     * test a boolean.
     */
    private String is_activity;
    /**
     * The outside link is stored as set and stays null when never assigned.
     */
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public String getOrig_content() {
        return orig_content;
    }

    public void setOrig_content(String orig_content) {
        this.orig_content = orig_content;
    }

    public String getOrig_title() {
        return orig_title;
    }

    public void setOrig_title(String orig_title) {
        this.orig_title = orig_title;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
