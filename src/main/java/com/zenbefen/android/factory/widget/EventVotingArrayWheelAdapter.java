/*
 * Wheel adapter over a fixed array. Each entry shows as its element's toString, the item count is
 * the array length, and the maximum length is the value the caller passed, -1 by default.
 */
package com.zenbefen.android.factory.widget;

import com.zenbefen.android.factory.views.wheelview.WheelAdapter;

public class EventVotingArrayWheelAdapter<T> implements WheelAdapter {

    public static final int DEFAULT_LENGTH = -1;

    private T items[];

    private int length;

    public EventVotingArrayWheelAdapter(T[] items) {
        this(items, DEFAULT_LENGTH);
    }

    public EventVotingArrayWheelAdapter(T[] items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public String getItem(int index) {
        // An index outside the array returns null rather than throwing.
        if (index >= 0 && index < items.length) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
