/*
 * Records that one user liked one post, as a flat row of text ids plus an int id and a sign
 * string.
 */
package com.zenbefen.android.factory.bean;

/**
 * Local like of a post by a user (FinalDb table).
 */
public class LikeBean {

    /**
     * Left at 0 by the constructor; nothing in this class assigns it.
     */
    private int id;
    private String userId;
    private String postId;
    private String sign;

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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
