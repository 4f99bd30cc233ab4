/*
 * Holds two play flags as plain booleans with no logic.
 */
package com.zenbefen.android.factory.bean;

/**
 * Play state of one chat row: whether its voice message or the host's voice reply is playing.
 */
public class ComLiveInteractiveAudioBean {

    private boolean play_state;
    /**
     * Both flags start false and are independent; nothing here stops both being true at once, so a
     * caller allowing one playback must clear the other.
     */
    private boolean reply_play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }

    public boolean isReply_play_state() {
        return reply_play_state;
    }

    public void setReply_play_state(boolean reply_play_state) {
        this.reply_play_state = reply_play_state;
    }
}
