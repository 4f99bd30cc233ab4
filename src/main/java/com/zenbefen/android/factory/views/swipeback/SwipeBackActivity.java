/*
 * Runs the edge swipe inside dispatchTouchEvent. A press within the left edge starts tracking, and
 * a mostly horizontal move past the touch slop becomes a drag. The drag shifts the content view
 * and cancels the gesture for the views below. Touches that never become a drag pass through as
 * usual.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * Screen that can be dragged off to the right from its left edge: the page follows the finger,
 * and let go beyond a third of its width it calls left2Right (which leaves by default); else it
 * slides back.
 */
public class SwipeBackActivity extends BaseSimpleActivity {

    /**
     * Edge width in dp, turned into pixels in onCreate.
     */
    private static final int EDGE_SIZE_DP = 24;

    private int mEdgeSize;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;
    private boolean mDragging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For example, density 3 gives an edge of 72 pixels.
        mEdgeSize = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View page = findViewById(android.R.id.content);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                // Raw coordinates are used because the content view itself moves during the drag.
                mTracking = mDownX < mEdgeSize;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking || page == null) {
                    break;
                }
                float dx = ev.getRawX() - mDownX;
                // The drag starts only once the finger has moved right more than the slop and more
                // than it moved vertically. For example, with slop 24, dx 30 and dy 10 start it,
                // while dx 30 and dy 40 do not.
                if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getRawY() - mDownY)) {
                    mDragging = true;
                    // The views below stop tracking this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    // Moving back left of the start is clamped at 0, so the page never moves left
                    // of its place.
                    page.setTranslationX(Math.max(0, dx));
                    // Consumed, so the views below see no more of the gesture.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging && page != null) {
                    mDragging = false;
                    mTracking = false;
                    // For example, on a 1080 pixel page the release must be beyond 360 pixels; a
                    // cancel never calls left2Right.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && page.getTranslationX() > page.getWidth() / 3f) {
                        left2Right();
                    }
                    // When the activity is finishing by now, the page is left where it was
                    // released.
                    if (!isFinishing()) {
                        page.animate().translationX(0).setDuration(200).start();
                    }
                    return true;
                }
                mTracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
