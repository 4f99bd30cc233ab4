/*
 * Holds one person on an event's participant list, with every field kept as text except the
 * ImageData avatar. create_time and is_audit have setters only, so this class cannot read them
 * back.
 */
package com.zenbefen.android.factory.bean;

public class EventPeopleBean {

    private String id;
    private String user_id;
    private String user_name;
    private String status;
    private String create_time;
    private String is_audit;
    private String link;
    /**
     * Null until setAvatar runs, so readers must check it before using the picture's url.
     */
    private ImageData avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setIs_audit(String is_audit) {
        this.is_audit = is_audit;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }
}
