/*
 * Adds no behaviour of its own: all three constructors pass their arguments straight to
 * EventAudioViewLayout, so this row plays and updates exactly as that class does.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Audio row of the voting detail screens: the same play row as the events' EventAudioViewLayout
 * (playback in AudioService, icon and state kept in step by its broadcasts).
 */
public class CommunityAudioViewLayout extends EventAudioViewLayout {

    public CommunityAudioViewLayout(Context context) {
        super(context);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityAudioViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
