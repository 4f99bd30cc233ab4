/*
 * Holds one post-browsing row as plain get/set pairs with no logic; id starts at 0 and the Strings
 * at null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * Local browsing record of a post, one row per user and post (FinalDb table).
 */
public class BrowsingRecordBean {

    private int id;
    /**
     * userId and postId are plain fields, and nothing in this class prevents two instances from
     * holding the same pair, so a one-row-per-pair rule must be kept by whoever saves them.
     */
    private String userId;
    private String postId;
    private String module_id;
    private String title;
    private String forum_title;
    /**
     * savetime is text and is not parsed here.
     */
    private String savetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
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

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
