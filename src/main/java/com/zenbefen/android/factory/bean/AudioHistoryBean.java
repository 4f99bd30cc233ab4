/*
 * Holds one listened-audio row as plain fields with no logic.
 */
package com.zenbefen.android.factory.bean;

/**
 * Audio the member listened to (kept in FinalDb): the audio id and whether it is a live stream.
 */
public class AudioHistoryBean {

    private int id;
    private String audioid;
    /**
     * A boolean, so a new instance reports false from isLiveAudio until setLiveAudio(true) is
     * called; there is no separate unknown state.
     */
    private boolean liveAudio;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public boolean isLiveAudio() {
        return liveAudio;
    }

    public void setLiveAudio(boolean liveAudio) {
        this.liveAudio = liveAudio;
    }
}
