/*
 * Draws an image view's picture through a rounded-rectangle clip path that covers the whole view.
 * The path depends on both the radius and the view size, so it is rebuilt when either changes.
 * While the path is empty, meaning no radius yet or no size yet, the picture is drawn plainly.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture with rounded corners. No rounding until a radius is set.
 */
public class RoundImageView extends ImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Corner radius in pixels, never negative; 0 means no clipping.
     */
    private int radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Corner radius in pixels; 0 gives square corners.
     */
    public void setCornerRadius(int radius) {
        // A negative radius is treated as 0, giving square corners with no clip path.
        this.radius = Math.max(0, radius);
        // Setting the radius before layout leaves the path empty because the size is still 0;
        // onSizeChanged builds it later.
        updatePath();
        invalidate();
    }

    /**
     * Corner radius in dp, as the module attributes give it; 0 gives square corners.
     */
    public void setBorderRadius(int radiusDp) {
        // dp times screen density, rounded: 4 dp on a density-3 screen gives 12 pixels.
        setCornerRadius(Math.round(radiusDp * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
    }

    private void updatePath() {
        clipPath.reset();
        // The path stays empty unless there is a radius and a laid-out size, which is the signal
        // onDraw uses to skip clipping.
        if (radius > 0 && getWidth() > 0 && getHeight() > 0) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
