/*
 * Plain holder for one pre-content ad, filled by ADJsonUtil.getAdBean. That method returns it
 * typed as AdBaseBean, so reaching these fields needs a cast back to VideoAdBean.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.AdBaseBean;

/**
 * Ad shown by the player before the content starts: a picture, its link and how many seconds it
 * stays.
 */
public class VideoAdBean extends AdBaseBean {

    private String adId;
    private String adTitle;
    /**
     * Never empty when built by getAdBean, since an ad without a picture is dropped there.
     */
    private String imageUrl;
    private String link;
    /**
     * Seconds on screen; getAdBean always stores a value above zero, falling back to 5.
     */
    private int duration;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
