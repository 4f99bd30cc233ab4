/*
 * Holds one notice as plain get/set pairs with no logic, so each getter returns exactly the
 * reference last stored, and every field stays null until it is set. All values are Strings, ids
 * and times included, so callers parse them as they need.
 */
package com.zenbefen.android.factory.bean;

/**
 * Notice an anchor published in a live room; also kept locally (FinalDb table) per viewer.
 */
public class AnchorShowNotice {

    /**
     * Stored as given; nothing in this class checks it for null or empty, or stops two notices
     * from sharing it.
     */
    private String id; // notice id
    private String content;
    private String activity_id;
    private String site_id;
    private String user_id;
    /**
     * status and status_text are separate fields, and setting one never updates the other, so a
     * caller that changes status must also set status_text to keep the two in step.
     */
    private String status;
    private String status_text;
    /**
     * create_time and create_time_text are likewise independent; the class neither parses nor
     * formats either one.
     */
    private String create_time;
    private String create_time_text;
    private String order_id;
    private String extra; // viewer the notice was kept for (user id or device token)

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

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time_text() {
        return create_time_text;
    }

    public void setCreate_time_text(String create_time_text) {
        this.create_time_text = create_time_text;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Stored as given like every other field; nothing in this class fills it in or checks it.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
