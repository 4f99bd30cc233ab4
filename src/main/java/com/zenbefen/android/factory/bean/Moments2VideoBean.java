/*
 * Holds one media attachment: a time string, an audio flag, two separate images (videoImg and
 * img), a source, an mtype and an m3u8 string. Each value is stored and returned unchanged by its
 * accessors.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class Moments2VideoBean implements Serializable {
    private String time;
    private String is_audio;
    /**视频封面图*/
    private IndexPicBean videoImg;
    private String source;
    private String mtype;
    /**
     * img is a second IndexPicBean, independent of videoImg; setting one leaves the other null.
     */
    private IndexPicBean img;
    private String m3u8;
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public IndexPicBean getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(IndexPicBean videoImg) {
        this.videoImg = videoImg;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public IndexPicBean getImg() {
        return img;
    }

    public void setImg(IndexPicBean img) {
        this.img = img;
    }
    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
