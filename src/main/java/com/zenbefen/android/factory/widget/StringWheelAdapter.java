/*
 * Wheel adapter that returns each DateObject's list text and the list size as the item count.
 */
package com.zenbefen.android.factory.widget;

import java.util.ArrayList;

/**
 * Wheel items from DateObject texts.
 */
public class StringWheelAdapter {

    private ArrayList<DateObject> list;
    /**
     * Only reported by getMaximumLength; the item count comes from the list itself.
     */
    private int length;

    public StringWheelAdapter(ArrayList<DateObject> list, int length) {
        this.list = list;
        this.length = length;
    }

    public String getItem(int index) {
        // An index out of range gives null instead of throwing.
        if (index >= 0 && index < list.size()) {
            return list.get(index).getListItem();
        }
        return null;
    }

    public int getItemsCount() {
        return list.size();
    }

    public int getMaximumLength() {
        return length;
    }
}
