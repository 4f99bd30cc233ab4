/*
 * Keeps one slide as strings for the content and where it sits, an int video status, a boolean ad
 * flag, string styling for the ad label and an untyped response object. There is no logic: every
 * value goes through a plain getter and setter. Nothing here ties the ad fields to the flag, so
 * setting ad to true does not fill them, and they can hold values while ad stays false.
 */
package com.zenbefen.android.factory.bean;

/**
 * Slide of a slider: content fields, video status and ad fields.
 */
public class SliderDataBean {

    private String id;
    private String module_id;
    /**
     * The content, source, site, bundle, column and module ids are separate strings; none is
     * derived from id or from one another.
     */
    private String content_id;
    private String content_fromid;
    private String site_id;
    private String bundle_id;
    private String column_id;
    private String column_name;
    private String title;
    private String imgUrl;
    private String outlink;
    private String publish_time;
    /**
     * The comment count is text, so a caller showing or adding to it must parse it first.
     */
    private String num_comment;
    /**
     * An int that reads 0 when never set; nothing here gives meaning to any other value.
     */
    private int video_status;
    /**
     * Starts false; isAd is its getter.
     */
    private boolean ad;
    private String ad_id;
    /**
     * The click tracker is kept as a single string; nothing here splits it or calls it.
     */
    private String clktracker;
    private String ad_text;
    /**
     * Font size, text colour, background colour and corner are all strings, so a view using them
     * must parse each one, for example turning a size of "14" into a number, and must handle a
     * null or badly formed value itself.
     */
    private String ad_textFontSize;
    private String ad_textColor;
    private String ad_bgColor;
    private String ad_bgCorner;
    /**
     * Typed as Object, so a reader must check its type and cast before use; the getter returns
     * whatever was set, or null.
     */
    private Object response;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getNum_comment() {
        return num_comment;
    }

    public void setNum_comment(String num_comment) {
        this.num_comment = num_comment;
    }

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public String getAd_text() {
        return ad_text;
    }

    public void setAd_text(String ad_text) {
        this.ad_text = ad_text;
    }

    public String getAd_textFontSize() {
        return ad_textFontSize;
    }

    public void setAd_textFontSize(String ad_textFontSize) {
        this.ad_textFontSize = ad_textFontSize;
    }

    public String getAd_textColor() {
        return ad_textColor;
    }

    public void setAd_textColor(String ad_textColor) {
        this.ad_textColor = ad_textColor;
    }

    public String getAd_bgColor() {
        return ad_bgColor;
    }

    public void setAd_bgColor(String ad_bgColor) {
        this.ad_bgColor = ad_bgColor;
    }

    public String getAd_bgCorner() {
        return ad_bgCorner;
    }

    public void setAd_bgCorner(String ad_bgCorner) {
        this.ad_bgCorner = ad_bgCorner;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
