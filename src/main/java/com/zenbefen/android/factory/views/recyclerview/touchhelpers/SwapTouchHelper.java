/*
 * Holds a list view and an ItemTouchHelper built from the swap callback; rows can only be dragged
 * once attachRecyclerView has been called.
 */
package com.zenbefen.android.factory.views.recyclerview.touchhelpers;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Joins a SwapItemTouchHelperCallback to a list view, so that its rows can be dragged into a new
 * order.
 */
public class SwapTouchHelper<T> {

    private final RecyclerView recyclerView;
    private final ItemTouchHelper itemTouchHelper;

    public SwapTouchHelper(RecyclerView recyclerView, SwapItemTouchHelperCallback<T> callback) {
        this.recyclerView = recyclerView;
        this.itemTouchHelper = new ItemTouchHelper(callback);
    }

    public void attachRecyclerView() {
        // Calling this again with the same list has no further effect in ItemTouchHelper.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
}
