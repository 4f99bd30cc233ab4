/*
 * Serializable holder shared by a post's comment list and the notices list. One class therefore
 * carries both the comment fields and notice-only fields such as the post text and notice type.
 * Everything is a string with plain accessors, and no field is derived from another.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One comment of a post, or one notice of the notices list (a comment or a praise of the user's
 * post). reply_uid/reply_uname are the user replied to, empty for a plain comment.
 */
public class Moments2CommentItemBean implements Serializable {

    /**
     * id and comment_id are both kept; nothing here derives one from the other.
     */
    private String id;
    private String content;
    private String userid;
    private String username;
    private String reply_uid;
    private String reply_uname;
    private String comment_id;
    private String post_content;  // the post a notice is about
    private String noticetype;  // 1 comment, else praise
    /**
     * Because the time is text, a caller must parse it before converting; for example, "3600"
     * seconds becomes 3600000 milliseconds for a Java date.
     */
    private String create_time;  // seconds
    private String isVerify;  // "2" verified
    private String avatar;  // full URL

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * The setters accept null and empty text alike, so code that tells a plain comment from a
     * reply must test for both.
     */
    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The avatar is stored as given; it is not prefixed or resolved here.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
