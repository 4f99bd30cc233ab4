/*
 * Carries one boolean play state, false until setPlay_state runs, and read back through
 * isPlay_state.
 */
package com.zenbefen.android.factory.bean;

public class EventAudioPlayBean {

    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }
}
