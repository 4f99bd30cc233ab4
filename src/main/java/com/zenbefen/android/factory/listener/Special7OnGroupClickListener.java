/*
 * One call carries both values; implementers branch on the id and use the position with the list's
 * adapter.
 */
package com.zenbefen.android.factory.listener;

/**
 * Tap on a sticky column header of a special topic: the adapter position of the column's first
 * row and the id of the header view.
 */
public interface Special7OnGroupClickListener {
    void onClick(int position, int id);
}
