/*
 * Holds one browse-history entry as plain get/set pairs with no logic; id starts at 0 and every
 * String at null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * Local browse history of opened content items (FinalDb table).
 */
public class BrowseHistoryBean {

    private int id;
    /**
     * content_id, item_id and content_fromid are independent fields; the class does not check that
     * any of them is present or that they agree.
     */
    private String content_id;
    private String item_id;
    private String content_fromid;
    /**
     * imgUrl and outlink are stored as given, with no check of their form, and either may stay
     * null.
     */
    private String imgUrl;
    private String outlink;
    private String module_id;
    private String title;
    /**
     * publish_time and savetime are both text; the class neither parses nor compares them, so
     * ordering entries by time means parsing them first.
     */
    private String publish_time;
    private String brief;
    private String savetime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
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

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
