/*
 * Holds one comment as plain get/set pairs. The picture list is typed to ImageData, while the
 * video and reply lists take their element types from the type arguments V and R, so each user of
 * the class picks its own. There is no logic: list setters keep the caller's list reference and
 * getters hand back that same reference, so a change made through either side is seen by both.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A comment of an event or a voting item, with its pictures, videos (V) and replies (R).
 */
public class BaseCommentBean<V, R> {

    private String id;
    private String ouser_id;
    private String title;
    /**
     * is_back is a String flag, and the class attaches no meaning to its values.
     */
    private String is_back;
    private String content;
    private String create_time;
    private String post_fid;
    private String forum_id;
    private String forum_title;
    /**
     * praise_num and comment_num are text, so counts need parsing before any arithmetic.
     */
    private String praise_num;
    private String comment_num;
    private String status;
    private String userid;
    private String username;
    private ImageData avatar;
    private ArrayList<ImageData> picList;
    /**
     * Because of type erasure, V and R are not known at run time. Nothing in the class checks
     * element types, so a list built without the right type information can hold other objects and
     * fail only when an element is cast.
     */
    private ArrayList<V> videoList;
    /**
     * All three lists are null until set, so callers must check for null before looping over them.
     */
    private ArrayList<R> replyList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOuser_id() {
        return ouser_id;
    }

    public void setOuser_id(String ouser_id) {
        this.ouser_id = ouser_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_back() {
        return is_back;
    }

    public void setIs_back(String is_back) {
        this.is_back = is_back;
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

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public ArrayList<V> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<V> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<R> getReplyList() {
        return replyList;
    }

    public void setReplyList(ArrayList<R> replyList) {
        this.replyList = replyList;
    }
}
