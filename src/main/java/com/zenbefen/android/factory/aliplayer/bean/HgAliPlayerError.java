/*
 * Value object built by the player for both the start callback and the play listener.
 */
package com.zenbefen.android.factory.aliplayer.bean;

/**
 * Error reported by the live player: the media player's error code and a readable message.
 */
public class HgAliPlayerError {

    /**
     * MediaPlayer's what code, or MEDIA_ERROR_UNKNOWN when the address is empty or cannot be
     * opened.
     */
    private final int code;
    private final String message;

    public HgAliPlayerError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
