/*
 * Holds one reply in an event's discussion: the writer (userid, username), the person answered
 * (reply_uid, reply_uname) and the text. address and avatar have setters but no getters, so what
 * is stored there cannot be read back through this class.
 */
package com.zenbefen.android.factory.bean;

public class EventReplyBean {

    private String id;
    private String address;
    private String content;
    private String userid;
    private String username;
    /**
     * Both reply_ fields stay null until their setters run, so code that builds an "answer to"
     * label needs a null check on them.
     */
    private String reply_uid;
    private String reply_uname;
    private ImageData avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }
}
