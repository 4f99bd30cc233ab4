/*
 * Supplies a wheel's items by index, giving each item's text and the total count.
 */
package com.zenbefen.android.factory.views.wheelview;

/**
 * Items of a wheel: the text of each and how many there are.
 */
public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    /**
     * Length of the longest item, -1 when not fixed.
     */
    int getMaximumLength();
}
