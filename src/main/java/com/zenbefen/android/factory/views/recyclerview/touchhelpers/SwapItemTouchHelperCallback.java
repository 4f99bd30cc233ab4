/*
 * ItemTouchHelper callback for drag-to-reorder. Grids may drag in all four directions, linear
 * lists only up and down, and swiping is off. Each move swaps the entries in the caller's list and
 * in the adapter's rows, then reports the move to the adapter. When the drag ends, the whole
 * adapter is rebound.
 */
package com.zenbefen.android.factory.views.recyclerview.touchhelpers;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Long-press drag that reorders a list: each step swaps the dragged item with its neighbour in the
 * data list and in the adapter's rows.
 */
public class SwapItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    /**
     * Not final, so setDatas can point the callback at a replaced list.
     */
    private List<T> datas;
    private final BaseSimpleRecycleAdapter adapter;

    public SwapItemTouchHelperCallback(List<T> datas, BaseSimpleRecycleAdapter adapter) {
        this.datas = datas;
        this.adapter = adapter;
    }

    /**
     * The list to reorder from now on (callers may replace their list).
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // A swipe mask of 0 means ItemTouchHelper never calls onSwiped.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Adapter positions minus getStart() give indexes into both lists. For example, with
        // getStart() 1, dragging adapter row 3 onto row 4 swaps indexes 2 and 3.
        int from = viewHolder.getAdapterPosition() - adapter.getStart();
        int to = target.getAdapterPosition() - adapter.getStart();
        List<Object> rows = adapter.getItems();
        // A move that reaches outside either list, such as onto a row before getStart(), is
        // refused; returning false tells ItemTouchHelper nothing moved.
        if (from < 0 || to < 0 || datas == null || from >= datas.size() || to >= datas.size()
                || rows == null || from >= rows.size() || to >= rows.size()) {
            return false;
        }
        Collections.swap(datas, from, to);
        Collections.swap(rows, from, to);
        // notifyItemMoved takes the adapter positions, not the list indexes.
        adapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Rows keep the positions they were bound with; rebind them in their new order.
        adapter.notifyDataSetChanged();
    }
}
