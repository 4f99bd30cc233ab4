/*
 * Draws a single filled, rounded rectangle whose left and right edges are interpolated between the
 * current and next tab positions, using the latest scroll position and offset. The navigator
 * supplies the shared PositionData list after layout and forwards pager callbacks. Each callback
 * only stores numbers and invalidates; all geometry and colour work happens in onDraw. Separate
 * start and end interpolators let the two edges move at different rates, which stretches the line
 * during a swipe.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom of the navigator that slides from tab to tab with the pager. Its
 * width follows the mode: the whole title (0), the title's text (1) or a fixed lineWidth centred
 * under the title (2).
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    /**
     * Shared by all instances; ArgbEvaluator keeps no state between calls.
     */
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    private int mMode = MODE_MATCH_EDGE;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    /**
     * How far the line is lifted above the view's bottom edge, in pixels.
     */
    private float mYOffset;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private List<Integer> mColors = new ArrayList<>();
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private int mPosition;
    private float mPositionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults are 3dp tall and 10dp wide, and the width is used only in MODE_EXACTLY. The
        // radius starts at 0, which gives square ends.
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the navigator's first layout has supplied positions.
        if (mPositionDataList.isEmpty()) {
            return;
        }
        computeLine();
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    private void computeLine() {
        int count = mPositionDataList.size();
        // Clamped the same way as the navigator's scroll, so on the last tab next equals current
        // and the line holds still.
        PositionData current = mPositionDataList.get(Math.min(Math.max(mPosition, 0), count - 1));
        PositionData next = mPositionDataList.get(Math.min(Math.max(mPosition + 1, 0), count - 1));
        float currentLeft = lineLeft(current);
        float currentRight = lineRight(current);
        float nextLeft = lineLeft(next);
        float nextRight = lineRight(next);
        // Example with linear interpolators: current edges 0..100 and next edges 120..220 at
        // offset 0.25 give left 30 and right 130. Different interpolators make one edge lead and
        // stretch the line.
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * mStartInterpolator.getInterpolation(mPositionOffset);
        mLineRect.right = currentRight + (nextRight - currentRight) * mEndInterpolator.getInterpolation(mPositionOffset);
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        // With no colours set, the paint keeps its current colour, which is black by default.
        if (!mColors.isEmpty()) {
            // Colours cycle by page. With 2 colours, page 3 uses colour 1 and blends toward colour
            // 0 for page 4.
            int currentColor = mColors.get(Math.abs(mPosition) % mColors.size());
            int nextColor = mColors.get(Math.abs(mPosition + 1) % mColors.size());
            mPaint.setColor((Integer) EVALUATOR.evaluate(mPositionOffset, currentColor, nextColor));
        }
    }

    private float lineLeft(PositionData data) {
        if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentLeft;
        } else if (mMode == MODE_EXACTLY) {
            // MODE_EXACTLY centres a fixed-width line: centre 150 and width 30 give 135..165.
            return data.horizontalCenter() - mLineWidth / 2;
        }
        return data.mLeft;
    }

    private float lineRight(PositionData data) {
        if (mMode == MODE_WRAP_CONTENT) {
            return data.mContentRight;
        } else if (mMode == MODE_EXACTLY) {
            return data.horizontalCenter() + mLineWidth / 2;
        }
        return data.mRight;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Lines move with onPageScrolled; a selection without scrolling jumps straight there.
        if (mPositionOffset == 0f && mPosition != position) {
            // Only at offset 0, so a selection that arrives mid-swipe does not pull the line away
            // from the scroll offsets.
            mPosition = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The line only follows the scroll offsets.
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the navigator's own list, so the next draw sees the navigator's later refills
        // without another call.
        mPositionDataList = dataList;
        invalidate();
    }

    /**
     * Mode, sizes and radius take effect on the next draw; these setters do not invalidate.
     */
    public void setMode(int mode) {
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        // Arrays.asList gives a fixed-size list backed by the arguments. Calling it with no
        // arguments leaves the colours unused.
        mColors = Arrays.asList(colors);
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to linear, so computeLine never sees a null interpolator.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
