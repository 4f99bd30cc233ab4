/*
 * Wheel view fed by an EventVotingWheelAdapter; BaseWheelView does the drawing and dragging and
 * reports each change of the current item, which this class passes on to every listener that has
 * been added.
 */
package com.zenbefen.android.factory.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.views.wheelview.BaseWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items for the voting time picker: the current item in the middle, dragged up
 * or down item by item.
 */
public class EventVotingWheelView extends BaseWheelView {

    private EventVotingWheelAdapter adapter;
    /**
     * Listeners are never removed, and adding the same one twice makes it hear each change twice.
     */
    private List<EventVotingOnWheelChangedListener> changingListeners = new ArrayList<>();

    public EventVotingWheelView(Context context) {
        this(context, null);
    }

    public EventVotingWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(EventVotingWheelAdapter adapter) {
        // A new adapter can change the count and texts, so layout and drawing are redone.
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(EventVotingOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onCurrentItemChanged(int oldValue, int newValue) {
        // Listeners are called in the order they were added.
        for (EventVotingOnWheelChangedListener listener : changingListeners) {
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
