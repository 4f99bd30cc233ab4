/*
 * Callback that EventVotingWheelView calls with the old and new current index.
 */
package com.zenbefen.android.factory.widget;

/**
 * Told when the current item of an EventVotingWheelView changes.
 */
public interface EventVotingOnWheelChangedListener {

    void onChanged(EventVotingWheelView wheel, int oldValue, int newValue);
}
