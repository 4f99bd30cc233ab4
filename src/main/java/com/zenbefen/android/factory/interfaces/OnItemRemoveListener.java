/*
 * The owner removes the item itself; the caller passes only its position.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Asks the owner of a list to remove the item at a position.
 */
public interface OnItemRemoveListener {

    void removeItem(int position);
}
