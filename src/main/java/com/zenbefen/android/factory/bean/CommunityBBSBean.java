/*
 * Holds one forum's fields as plain get/set pairs with no logic, and every field is null until
 * set. It is Serializable with no declared serialVersionUID, so changing its fields changes the
 * derived id, and older serialized copies can no longer be read back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A forum (circle) of the community. Also the row of the local search history, which keeps only\nthe searched title (id = title).
 */
public class CommunityBBSBean implements Serializable {

    private String id;
    private String title;
    private String tag;
    /**
     * cares_num and all_post_num are text, so totals need parsing before any arithmetic.
     */
    private String cares_num;
    private String all_post_num;
    private String brief;
    /**
     * is_open_outlink is a String flag stored beside outLink; the class does not check one against
     * the other.
     */
    private String is_open_outlink;
    private String outLink;
    private String fid;
    /**
     * Java serialization writes this field too, so serializing a bean whose picUrl is not null
     * requires ImageData to be serializable; otherwise writing fails with
     * NotSerializableException.
     */
    private ImageData picUrl;
    /**
     * savetime is text and is never parsed here.
     */
    private String savetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_open_outlink() {
        return is_open_outlink;
    }

    public void setIs_open_outlink(String is_open_outlink) {
        this.is_open_outlink = is_open_outlink;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public ImageData getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(ImageData picUrl) {
        this.picUrl = picUrl;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
