/*
 * Maps a transition kind to screen animations and applies them to a finishing activity.
 */
package com.zenbefen.android.factory.animation.transfer;

import android.app.Activity;

import com.zenbefen.android.factory.compbase.R;

/**
 * Screen transitions by kind.
 */
public class ActivityTransferUtil {

    /**
     * Leaving by sliding out to the right.
     */
    public static final int FINISH_SLIDE_RIGHT = 106;

    /**
     * The transition of a screen that finishes; kinds without their own transition keep the
     * system one.
     */
    public static void finishActivity(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        // Only FINISH_SLIDE_RIGHT has animations. The leaving screen slides out to the right and
        // the entering one gets slide_null. Call this right after finish.
        if (type == FINISH_SLIDE_RIGHT) {
            activity.overridePendingTransition(R.anim.slide_null, R.anim.slide_out_right);
        }
    }
}
