/*
 * Draws its state in onDraw from the single progress field. setProgress clamps the value and asks
 * for a redraw, and onMeasure keeps the view square so the ring stays round. The paints are set up
 * once in the constructor and reused on every draw.
 */
package com.zenbefen.android.factory.communityprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round upload progress: a grey ring, a coloured arc for the part done and the percentage in the
 * middle. Progress runs from 0 to 100.
 */
public class CircleNumberProgressBar extends View {
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;

    public CircleNumberProgressBar(Context context) {
        this(context, null);
    }

    public CircleNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are given in dp and turned into pixels with the density; at density 2.0
        // the ring is 6 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        // #66ffffff is white at alpha 0x66 (102 of 255), so the background shows through the ring.
        ringPaint.setColor(Color.parseColor("#66ffffff"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#ef4850"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so setProgress(150) stores 100 and setProgress(-5) stores 0, and the
        // arc never goes past a full turn.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = (int) (48 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        // The smaller side wins, so offered 200 by 120 the view measures 120 by 120.
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // Strokes are centred on the path, so insetting by the whole stroke width keeps the entire
        // ring inside the padding.
        arcRect.set(getPaddingLeft() + stroke, getPaddingTop() + stroke,
                getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        canvas.drawOval(arcRect, ringPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise by 360 * progress / 100 degrees; a
        // progress of 25 gives a 90 degree arc.
        canvas.drawArc(arcRect, -90, 360f * progress / MAX, false, progressPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this puts the middle of the glyphs on the circle's centre.
        float baseline = arcRect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(progress + "%", arcRect.centerX(), baseline, textPaint);
    }
}
