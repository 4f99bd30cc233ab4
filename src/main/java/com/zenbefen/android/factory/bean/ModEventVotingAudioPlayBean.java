/*
 * Holds a single play-state flag, which stays false until setPlay_state is called.
 */
package com.zenbefen.android.factory.bean;

public class ModEventVotingAudioPlayBean {

    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }
}
