/*
 * A bottom popup holding one slider that changes the screen brightness of the hosting activity's
 * window. The slider starts at the window's current brightness and writes each user move straight
 * back to the window. The window is read, written and shown only when the context is an Activity;
 * with any other context the popup never appears.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;

/**
 * Brightness of the screen while a detail page is shown: a slider from the bottom of the screen.
 */
public class BrightnessPopWindow extends PopupWindow {

    private final Context mContext;

    public BrightnessPopWindow(Context context, INewsDetailCallBack callBack) {
        // The content is a new LinearLayout spanning the screen width; the last argument makes the
        // popup focusable.
        super(new LinearLayout(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mContext = context;
        LinearLayout layout = (LinearLayout) getContentView();
        layout.setPadding(Util.toDip(16), Util.toDip(20), Util.toDip(16), Util.toDip(20));
        SeekBar seekBar = new SeekBar(context);
        // A maximum of 100 makes progress a percentage of full brightness.
        seekBar.setMax(100);
        // Starts from the window's value, e.g. brightness 0.5 gives progress 50.
        seekBar.setProgress((int) (getBrightness() * 100));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user moves write brightness, so the initial setProgress call changes
                // nothing.
                if (fromUser) {
                    // Progress is kept at 5 or more, so the lowest setting is 0.05 and never 0:
                    // progress 3 gives 0.05, progress 60 gives 0.6.
                    setBrightness(Math.max(progress, 5) / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        layout.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    private float getBrightness() {
        if (mContext instanceof Activity) {
            // A negative brightness means the window follows the system setting, whose level is
            // not known here, so the slider starts at the middle, 0.5.
            float value = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
            if (value >= 0) {
                return value;
            }
        }
        return 0.5f;
    }

    private void setBrightness(float value) {
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            // Brightness is set on this window only, so it applies while this activity's window
            // shows and does not change the system setting.
            params.screenBrightness = value;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }

    public void show() {
        if (mContext instanceof Activity) {
            // Anchored to the decor view at the bottom with no offset, so the panel sits on the
            // bottom edge of the screen.
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
