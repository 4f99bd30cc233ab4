/*
 * Plain holder of one special topic's data, filled through its setters and read back through its
 * getters, with no logic of its own. Being Serializable, an instance can be put whole into a
 * Bundle or Intent, so any field added later must itself be serializable, as the Strings here are.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Special topic: title, brief, head picture, page address, time and clicks.
 */
public class SpecialBean implements Serializable {

    private String id;
    private String title;
    private String brief;
    private String imgUrl;
    private String indexpic;
    private String content_url;
    /**
     * Time and click count are kept as the text that was set; nothing here parses or checks them,
     * so a caller needing a date or number must convert it and cope with null or malformed text.
     */
    private String publish_time;
    private String click_num;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }
}
