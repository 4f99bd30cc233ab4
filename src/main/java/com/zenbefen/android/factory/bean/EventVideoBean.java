/*
 * Describes one clip of an event: its source, a text is_audio flag, its time as text and a cover
 * picture. mtype can be set but not read back here.
 */
package com.zenbefen.android.factory.bean;

public class EventVideoBean {

    private String mtype;
    private String source;
    /**
     * A String, not a boolean, so callers compare its text value.
     */
    private String is_audio;
    private String time;
    private ImageData videoImg;

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }
}
