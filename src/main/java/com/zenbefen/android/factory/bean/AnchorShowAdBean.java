/*
 * Holds one ad as seven text fields with plain getters and setters. Unlike most beans here it is
 * not Serializable, so it cannot go into an Intent extra as it stands.
 */
package com.zenbefen.android.factory.bean;

/**
 * An ad of the anchor module (slide, float or popup): picture, link and how long it stays.
 */
public class AnchorShowAdBean {

    private String id;
    private String title;
    private String brief;
    private String link;
    /**
     * The set of values is not defined in this class.
     */
    private String type;
    private String imgUrl;
    /**
     * Kept as text with no unit given here; parse it before using it as a length of time.
     */
    private String duration;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
