/*
 * ScrollView whose three constructors only forward to the superclass; its one change is the
 * touch-interception override.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 从不拦截触摸事件，事件总是传递给子视图
 */
public class EventScrollView extends ScrollView {

    public EventScrollView(Context context) {
        super(context);
    }

    public EventScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false lets a child that handles a drag keep it; the view still scrolls through
     * onTouchEvent when no child consumes the event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }
}
