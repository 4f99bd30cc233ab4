/*
 * Reports rows coming on screen and leaving it, with their adapter positions.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Told when a row of the list comes on screen or leaves it, with its adapter position.
 */
public interface RecyclerChildAttachedListener {

    void onChildAttachedToWindow(int position);

    void onChildDetachedFromWindow(int position);
}
