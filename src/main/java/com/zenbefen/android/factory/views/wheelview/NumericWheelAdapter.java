/*
 * Maps index i to the number minValue + i, written with String.format when a format is given; the
 * range 5..10 gives 6 items, with index 0 as 5.
 */
package com.zenbefen.android.factory.views.wheelview;

/**
 * Wheel items of the numbers from min to max, each written with the format.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public int getMaximumLength() {
        int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
        int length = Integer.toString(max).length();
        // A negative minimum adds one character for the minus sign: -12..5 gives 2 digits plus 1,
        // so length 3.
        if (minValue < 0) {
            length++;
        }
        return length;
    }
}
