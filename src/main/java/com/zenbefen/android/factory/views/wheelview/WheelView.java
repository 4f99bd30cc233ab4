package com.zenbefen.android.factory.views.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * A wheel of text items: the current item in the middle (with the label after it), dragged up or
 * down item by item.
 */
public class WheelView extends BaseWheelView {

    /**
     * Text size in px; 0 keeps the default.
     */
    public int TEXT_SIZE = 0;

    private WheelAdapter adapter;
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (getCount() > 0 && currentItem >= getCount()) {
            moveTo(getCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected String getItemText(int index) {
        return adapter.getItem(index);
    }

    @Override
    protected String getCurrentText(String text) {
        return label != null ? text + label : text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TEXT_SIZE > 0 && getCount() > 0) {
            textPaint.setTextSize(TEXT_SIZE);
        }
        super.onDraw(canvas);
    }
}
