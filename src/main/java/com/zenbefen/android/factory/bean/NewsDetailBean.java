/*
 * Detail-page article that inherits the list item's fields. It adds a resource id, a comment
 * switch, a praise count, a push id, a material map kept as raw JSON text and a custom ad.
 */
package com.zenbefen.android.factory.bean;

/**
 * Article of a detail page: the list fields plus what only the detail has.
 */
public class NewsDetailBean extends ItemBaseBean {

    private String xhzy_id;
    /** "0": the article takes no comments. */
    private String isComment;
    /**
     * praiseCount is text, so a caller adding one praise must parse it first, for example "9"
     * becomes 10, and must handle null.
     */
    private String praiseCount;
    /** Id of the push that opened the article. */
    private String pushId;
    /** JSON object: material id -> {url, is_svideo, aspect, ...} of the pictures and videos. */
    private String content_material_list;
    /**
     * The field is transient, so Java serialization leaves the ad out, and an article read back
     * has customAd set to null.
     */
    private transient CustomAdBean customAd;

    public String getXhzy_id() {
        return xhzy_id;
    }

    public void setXhzy_id(String xhzy_id) {
        this.xhzy_id = xhzy_id;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getContent_material_list() {
        return content_material_list;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    public CustomAdBean getCustomAd() {
        return customAd;
    }

    public void setCustomAd(CustomAdBean customAd) {
        this.customAd = customAd;
    }
}
