/*
 * Stateless static helpers for the live screens: a fade-in animation, filling a status tag's views
 * and raising the soft keyboard. Each method checks its own arguments and does nothing for a
 * missing view or activity.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Small view helpers shared by the live-show screens.
 */
public class AnchorShowUtil {

    /**
     * Fade-in used when a popup or panel appears.
     *
     * @param duration milliseconds
     */
    public static Animation getShowAlphaAnimation(int duration) {
        // A new animation is built on every call, running from fully transparent to fully opaque
        // over the given duration.
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Shows a live status tag: the tag view, its sign (preview, live or replay picture) and the
     * status text.
     */
    public static void setItemStatus(View statusView, View statusSign, TextView statusTv, String statusText, int signRes) {
        // Each of the three views may be null and is skipped on its own, so a layout missing the
        // sign or the text still shows the rest.
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }
        if (statusSign != null) {
            statusSign.setBackgroundResource(signRes);
        }
        if (statusTv != null) {
            // A null text becomes empty, so text left over from an earlier item is cleared.
            statusTv.setText(statusText == null ? "" : statusText);
        }
    }

    /**
     * Brings up the soft keyboard for the screen's input.
     */
    public static void showViewSoftkeyborad(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // showSoftInput needs a focused view to type into; without one the keyboard is toggled
        // with a forced show instead.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
