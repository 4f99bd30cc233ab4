/*
 * Callback carrying only the position; the receiver looks the item up itself.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Told that the item at a position is to be deleted.
 */
public interface OnContentDeleteListener {

    void onDelete(int position);
}
