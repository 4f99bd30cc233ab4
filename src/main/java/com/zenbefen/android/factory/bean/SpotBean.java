/*
 * Holds one live spot through getters and setters, with no logic. Both indexPic and picurl with
 * its size describe a cover picture, and nothing here converts one into the other or keeps them in
 * step. Code that moves a spot between its two uses must therefore copy the cover across itself.
 * Being Serializable, a spot can be passed whole in a Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live spot (picture-and-text or video live topic). Also the row of the local table of saved\nlives, which keeps the cover as picurl with its size and the member as login_user_id.
 */
public class SpotBean implements Serializable {

    private String id;
    private String title;
    private String brief;
    /**
     * clickCount is text, while time_status and type are ints that read 0 until set, so a 0 there
     * cannot be told apart from a missing value.
     */
    private String clickCount;
    private String start_time;
    private int time_status;
    private int type;
    private String style;
    private String outlink;
    private ImageData indexPic;
    private String picurl;
    /**
     * Width and height default to 0, so code that derives an aspect ratio must guard against a
     * zero height before dividing; for example, 640 by 360 gives 1.78.
     */
    private int imgwidth;
    private int imgheight;
    /**
     * A primitive false until set; it holds only what the last setter call stored and is never
     * checked against the local table here.
     */
    private boolean collect;
    /**
     * Plain text that this class never fills from a session, so the caller saving a row must set
     * it.
     */
    private String login_user_id;
    private String content_url;
    private String share_url;
    // the live's stream
    private String m3u8;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getLogin_user_id() {
        return login_user_id;
    }

    public void setLogin_user_id(String login_user_id) {
        this.login_user_id = login_user_id;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
