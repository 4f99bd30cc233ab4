/*
 * Click listener base that drops any click within 500 ms of the last accepted one and passes
 * accepted clicks to onClickEffective, with the clicked view in both arguments.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;

public abstract class MixList12OnVideoClicker implements View.OnClickListener {

    /**
     * Static, so one timestamp throttles every instance; only accepted clicks move it, e.g. taps
     * at 0, 300 and 600 ms fire at 0 and 600.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View v) {
        if (isFastDoubleClick()) {
            return;
        }

        onClickEffective(v, v);
    }

    public abstract void onClickEffective(View v, View btnClick);
}
