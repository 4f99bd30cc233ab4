/*
 * Horizontal scroll view driven by its own linear Scroller, so scrolls move at constant speed over
 * a duration chosen by the caller. The scroll methods start that scroller and invalidate; the
 * framework then calls computeScroll on each frame, which moves the view and reports to the
 * listener whether the scroller is still running.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class SlowScrollView extends HorizontalScrollView {
    private Scroller mScroller;
    private Interpolator interpolator;

    public SlowScrollView(Context context) {
        super(context);
        // getInterpolator creates the linear interpolator on first use, so each constructor gets
        // one before building the scroller.
        mScroller = new Scroller(context, getInterpolator());
    }

    public SlowScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, getInterpolator());
    }

    public SlowScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, getInterpolator());
    }

    private Interpolator getInterpolator() {
        if (interpolator == null) {
            interpolator = new LinearInterpolator();
        }

        return interpolator;
    }

    public void smoothScrollToSlow(int destX, int destY, int duration) {
        int scrollX = getScrollX();
        // Turns absolute targets into offsets: with scrollX 100 and destX 400, the scroll moves by
        // 300 px.
        int delta = destX - scrollX;
        int desY = destY - getScrollY();
        smoothScrollBySlow(delta, desY, duration);
    }

    public void smoothScrollBySlow(int dx, int dy, int duration) {
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    public void stopScroll() {
        mScroller.forceFinished(true);
    }

    @Override
    public void computeScroll() {
        // While the scroller is running, the view scrolls to its current point and posts another
        // invalidate so the next frame continues. The listener gets true then, and gets false on
        // every call once the scroller has stopped.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (scrollStateChange != null) {
                scrollStateChange.onStateChanged(true);
            }
        } else if (scrollStateChange != null) {
            scrollStateChange.onStateChanged(false);
        }
    }

    private OnScrollStateListener scrollStateChange;

    public void setOnScrollStateListener(OnScrollStateListener scrollStateChange) {
        this.scrollStateChange = scrollStateChange;
    }

    public interface OnScrollStateListener {
        void onStateChanged(boolean isVisible);
    }
}
