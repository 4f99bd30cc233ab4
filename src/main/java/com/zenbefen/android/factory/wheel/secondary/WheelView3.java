package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.wheelview.BaseWheelView;

/**
 * A wheel of text items: the current item in the middle, dragged up or down item by item.
 * Not cyclic: out of range is ignored.
 */
public class WheelView3 extends BaseWheelView {

    private ArrayWheelAdapter<?> adapter;

    public WheelView3(Context context) {
        this(context, null);
    }

    public WheelView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        if (getCount() > 0 && currentItem >= getCount()) {
            moveTo(getCount() - 1);
        }
        requestLayout();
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
}
