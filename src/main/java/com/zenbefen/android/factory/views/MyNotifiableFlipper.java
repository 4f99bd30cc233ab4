/*
 * Tells the OnFlipListener after each page change, so the listener already sees the new current
 * view. Taps on the flipper itself go to the OnItemClickListener, together with whichever child is
 * current.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * ViewFlipper that tells a listener each time it turns a page and passes taps on a page to an
 * item listener with the page shown.
 */
public class MyNotifiableFlipper extends ViewFlipper {

    public interface OnFlipListener {
        void onShowPrevious(MyNotifiableFlipper viewFlipper);

        void onShowNext(MyNotifiableFlipper viewFlipper);
    }

    public interface OnItemClickListener {
        void onClick(View v);
    }

    private OnFlipListener onFlipListener;
    private OnItemClickListener onItemClickListener;

    public MyNotifiableFlipper(Context context) {
        super(context);
    }

    public MyNotifiableFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFlipListener(OnFlipListener onFlipListener) {
        this.onFlipListener = onFlipListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Registering the item listener replaces any click listener set on the flipper before. The
        // handler reads the field on every tap, so setting null later silences taps without
        // removing the handler.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View current = getCurrentView();
                // current is null when the flipper has no children, and then the tap is dropped.
                if (MyNotifiableFlipper.this.onItemClickListener != null && current != null) {
                    MyNotifiableFlipper.this.onItemClickListener.onClick(current);
                }
            }
        });
    }

    @Override
    public void showNext() {
        // super runs first so that getCurrentView inside the callback already returns the new
        // page.
        super.showNext();
        if (onFlipListener != null) {
            onFlipListener.onShowNext(this);
        }
    }

    @Override
    public void showPrevious() {
        super.showPrevious();
        if (onFlipListener != null) {
            onFlipListener.onShowPrevious(this);
        }
    }
}
