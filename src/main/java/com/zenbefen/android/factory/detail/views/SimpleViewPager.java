/*
 * Lets the owner turn swiping on and off at runtime. When swiping is off, the pager neither
 * intercepts nor consumes touches, so they pass on to the pages and their parents.
 */
package com.zenbefen.android.factory.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off.
 */
public class SimpleViewPager extends ViewPager {

    /**
     * Starts true, so the pager behaves like a normal ViewPager until setEnableScroll(false) is
     * called.
     */
    private boolean enableScroll = true;

    public SimpleViewPager(Context context) {
        super(context);
    }

    public SimpleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so when scrolling is disabled the superclass never sees the event
        // and cannot begin a drag.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }
}
