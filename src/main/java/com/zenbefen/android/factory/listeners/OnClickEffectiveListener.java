/*
 * Subclasses put their action in onClickEffective, and onClick is final, so no subclass can skip
 * the time check by overriding it.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated taps: a tap within MIN_CLICK_INTERVAL ms of the last
 * accepted tap on this listener is dropped, so a double tap opens a page or sends a request once.
 */
public abstract class OnClickEffectiveListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 500;

    // Starts one interval back, so the very first tap is always accepted.
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The gap is measured from the last accepted tap, not the last tap: taps at 0, 300 and 600
        // ms run at 0 and 600 only, and elapsedRealtime counts from boot, so a changed wall clock
        // has no effect.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClickEffective(v);
    }

    public abstract void onClickEffective(View v);
}
