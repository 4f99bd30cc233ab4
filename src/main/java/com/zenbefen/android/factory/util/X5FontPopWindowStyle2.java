/*
 * Replaces the row of labels with a label above a four-step SeekBar. Dragging only updates the
 * label. Lifting the finger passes the position to the inherited choose, which stores it, informs
 * the page and closes the popup.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.callbacks.INewsDetailCallBack;

/**
 * Font size of the detail pages, style 2: a slider with the four sizes.
 */
public class X5FontPopWindowStyle2 extends X5FontPopWindow {

    public X5FontPopWindowStyle2(Context context, INewsDetailCallBack callBack) {
        super(context, callBack);
        // Vertical, so the label sits above the slider.
        layout.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void show(int fontSize) {
        layout.removeAllViews();
        final TextView label = new TextView(mContext);
        label.setGravity(Gravity.CENTER);
        // The label index is clamped; e.g. a stored 7 shows the biggest name and -1 the smallest.
        label.setText(SIZE_NAMES[Math.max(0, Math.min(fontSize, SIZE_NAMES.length - 1))]);
        layout.addView(label);
        SeekBar seekBar = new SeekBar(mContext);
        // Steps 0 to 3 match the four size names.
        seekBar.setMax(SIZE_NAMES.length - 1);
        seekBar.setProgress(fontSize);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                label.setText(SIZE_NAMES[progress]);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Choosing only on release avoids storing and notifying on every step of a drag.
                choose(bar.getProgress());
            }
        });
        layout.addView(seekBar);
        if (mContext instanceof Activity) {
            showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
