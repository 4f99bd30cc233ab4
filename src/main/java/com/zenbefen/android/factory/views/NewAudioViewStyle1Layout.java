/*
 * Fills the three style hooks with fixed colours. applyStyle ends with resetBg, so a new player
 * starts with the in-page background. setBg and resetBg then switch between the docked and in-page
 * backgrounds.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Audio player of a page, style 1: light grey bar with a red button.
 */
public class NewAudioViewStyle1Layout extends NewAudioViewLayout {

    public NewAudioViewStyle1Layout(Context context, SharedPreferenceService service, String id) {
        super(context, service, id);
    }

    @Override
    protected void applyStyle() {
        playView.setBackgroundColor(0xffe64340);
        nameView.setTextColor(0xff333333);
        timeView.setTextColor(0xff999999);
        resetBg();
    }

    @Override
    public void setBg() {
        setBackgroundColor(0xffffffff);
    }

    @Override
    public void resetBg() {
        setBackgroundColor(0xfff5f5f5);
    }
}
