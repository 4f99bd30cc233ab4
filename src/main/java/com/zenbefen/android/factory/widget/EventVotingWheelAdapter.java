/*
 * Supplies the item texts and count for an EventVotingWheelView.
 */
package com.zenbefen.android.factory.widget;

/**
 * Items of an EventVotingWheelView.
 */
public interface EventVotingWheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
