/*
 * Fills the same hooks as style 1 with its own fixed colours. applyStyle sets the button and text
 * colours and then resetBg applies the in-page background, while setBg switches to the docked one.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;

import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Audio player of a page, style 2: dark bar with a light button.
 */
public class NewAudioViewStyle2Layout extends NewAudioViewLayout {

    public NewAudioViewStyle2Layout(Context context, SharedPreferenceService service, String id) {
        super(context, service, id);
    }

    @Override
    protected void applyStyle() {
        playView.setBackgroundColor(0xff4a90e2);
        nameView.setTextColor(0xffffffff);
        timeView.setTextColor(0xffcccccc);
        resetBg();
    }

    @Override
    public void setBg() {
        setBackgroundColor(0xff222222);
    }

    @Override
    public void resetBg() {
        setBackgroundColor(0xff333333);
    }
}
