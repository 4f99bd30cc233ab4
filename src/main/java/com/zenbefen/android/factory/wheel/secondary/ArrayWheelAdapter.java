/*
 * Holds an array and gives wheel views its length and the text of its items.
 */
package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;

/**
 * Wheel items from an array, shown by their text.
 */
public class ArrayWheelAdapter<T> {

    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItem(int index) {
        // An index out of range gives null, not an exception; a null element gives "null".
        if (index >= 0 && index < items.length) {
            return String.valueOf(items[index]);
        }
        return null;
    }
}
