/*
 * The state arrives as one int, so implementers compare it with View.VISIBLE rather than testing
 * for a single hidden value.
 */
package com.zenbefen.android.factory.listener;

/**
 * Told when the list page holding a view is shown (View.VISIBLE) or hidden (any other value), so
 * scrolling views such as marquees run only while seen.
 */
public interface OnWindowVisibilityChangedListener {

    void setOnWindowVisibilityChangedListener(int visibility);
}
