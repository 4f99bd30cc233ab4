/*
 * Serializable holder for one channel row that plays alongside another, carrying an id, an
 * audio-only flag and an outside link. Each value is a string kept exactly as it was set and read
 * back unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live channel that plays at the same time as another one.
 */
public class LiveBaseBean implements Serializable {

    private String id;
    private String audio_only;
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
