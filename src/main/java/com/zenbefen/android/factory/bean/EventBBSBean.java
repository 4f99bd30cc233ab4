/*
 * Holds a board entry's fields, set through setters. Only title can be read back through a method;
 * id, brief, fid, all_post_num, cares_num and picUrl are write-only from this class's side.
 */
package com.zenbefen.android.factory.bean;

public class EventBBSBean {

    private String id;
    private String title;
    private String brief;
    private String fid;
    private String all_post_num;
    private String cares_num;
    /**
     * picUrl holds an ImageData object, not a URL string, and is stored by reference without
     * copying.
     */
    private ImageData picUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }
}
