/*
 * Immutable snapshot that the player builds in getInfo at each event it reports.
 */
package com.zenbefen.android.factory.aliplayer.bean;

/**
 * Snapshot of the live player handed to listeners; times are in milliseconds.
 */
public class HgAliPlayerInfo {

    /**
     * 0 when the player is not prepared or reports no duration.
     */
    private final int duration;
    private final int currentPosition;
    /**
     * Filled with the play address by HgAliVcMediaPlayerImpl.
     */
    private final String title;

    public HgAliPlayerInfo(int duration, int currentPosition, String title) {
        this.duration = duration;
        this.currentPosition = currentPosition;
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public String getTitle() {
        return title;
    }
}
