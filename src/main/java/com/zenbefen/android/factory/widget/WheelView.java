/*
 * Wheel view fed by a StringWheelAdapter; BaseWheelView does the drawing and dragging, and each
 * change of the current item is passed to every added listener, as DatePicker uses to report the
 * chosen date.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.wheelview.BaseWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the current item in the middle, dragged up or down item by item.
 */
public class WheelView extends BaseWheelView {

    private StringWheelAdapter adapter;
    /**
     * Listeners are never removed; one added twice is called twice per change.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(StringWheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter can change the count and texts, so layout and drawing are redone.
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onCurrentItemChanged(int oldValue, int newValue) {
        // Called in the order added, each with this wheel as the source.
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected int getCount() {
        // Without an adapter the wheel has no items; getItemText needs one set.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected String getItemText(int index) {
        return adapter.getItem(index);
    }
}
