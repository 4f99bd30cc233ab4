/*
 * Serializable holder for one source offered in a subscribe block. It carries the source's ids,
 * title, brief, content, picture address, follow state, subscribe id, keywords and fuse id. These
 * are independent strings read and written through matching accessors, and the class keeps no
 * other state.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One source of a mix list 12 "subscribe these sources" block (fuse list).
 */
public class Mix12SubscribeListBean implements Serializable {

    /**
     * Both id and site_id are stored; the class never derives one from the other.
     */
    private String id;
    private String site_id;
    private String title;
    private String brief;
    private String content;
    private String imgUrl;
    /** "1" when the user follows the source */
    private String is_follow;
    /**
     * subscribe_mdid and fuse_id are further identifiers carried with the row, stored as given.
     */
    private String subscribe_mdid;
    private String keywords;
    private String fuse_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIs_follow() {
        return is_follow;
    }

    /**
     * The setter stores any text, so keeping the "1" convention for a followed source is up to the
     * caller.
     */
    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getSubscribe_mdid() {
        return subscribe_mdid;
    }

    public void setSubscribe_mdid(String subscribe_mdid) {
        this.subscribe_mdid = subscribe_mdid;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getFuse_id() {
        return fuse_id;
    }

    public void setFuse_id(String fuse_id) {
        this.fuse_id = fuse_id;
    }
}
