/*
 * Reports the start and end of touches on a ViewPager to one optional listener, then hands every
 * event on to the pager unchanged. The listener only observes; it can't consume or alter the
 * event.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that tells a listener when a finger goes down on it and when it is lifted.
 */
public class SlideViewPager extends ViewPager {

    /**
     * Null until set; with no listener the pager behaves like a plain ViewPager.
     */
    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.onDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onDispatchTouchEventListener != null) {
            // The masked action drops pointer-index bits, so a second finger's events do not
            // appear as down or up here.
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                onDispatchTouchEventListener.onTouchDown();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                onDispatchTouchEventListener.onTouchUp();
            }
        }
        // Dispatch runs before any interception, so the listener hears every touch even when a
        // child view or the pager's swipe handles it.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchTouchEventListener {
        void onTouchDown();

        void onTouchUp();
    }
}
