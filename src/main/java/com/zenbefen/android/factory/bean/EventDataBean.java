/*
 * Holds one post's content, creation time, ids and author as text fields with plain accessors and
 * no logic; unset fields stay null.
 */
package com.zenbefen.android.factory.bean;

public class EventDataBean {

    private String content;
    /**
     * title has a setter but no getter, so within this class it can be written but not read back.
     */
    private String title;
    private String create_time;
    /**
     * post_id and forum_id are separate fields. Nothing here checks that they are set together or
     * that they relate to each other.
     */
    private String post_id;
    private String forum_id;
    private String username;
    /**
     * Kept apart from username, so setting one never changes the other.
     */
    private String user_info_user_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_info_user_id() {
        return user_info_user_id;
    }

    public void setUser_info_user_id(String user_info_user_id) {
        this.user_info_user_id = user_info_user_id;
    }
}
