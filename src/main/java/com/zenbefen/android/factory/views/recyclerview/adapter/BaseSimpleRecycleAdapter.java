/*
 * Keeps the data rows in a raw list and appends or clears them with a full notifyDataSetChanged.
 * Headers and position mapping come from BaseHeaderRecyclerAdapter; subclasses bind
 * items.get(position) from the data position they are given.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Adapter of the recycler list stack (RecyclerViewLayout). Rows are the header views first,
 * then the data items. Subclasses work with data positions: position 0 is items.get(0), whatever
 * number of headers stands before it; getStart() turns a data position into an adapter position.
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RVBaseViewHolder> extends BaseHeaderRecyclerAdapter<VH> {

    /**
     * Raw and protected, so subclasses may replace it or set it to null; every method here handles
     * null.
     */
    protected ArrayList items = new ArrayList();

    public BaseSimpleRecycleAdapter(Context context) {
        super(context);
    }

    /**
     * Number of data rows, without headers.
     */
    @Override
    public int getAdapterItemCount() {
        // Header rows are not counted, so getItemCount is getStart() plus this.
        return items == null ? 0 : items.size();
    }

    @SuppressWarnings("unchecked")
    public void appendData(ArrayList data) {
        if (data == null) {
            return;
        }
        // Recreated when a subclass has set it to null, so appending never fails on a null list.
        if (items == null) {
            items = new ArrayList();
        }
        items.addAll(data);
        // Runs even for an empty list, redrawing the whole list each time.
        notifyDataSetChanged();
    }

    public void clearData() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return items;
    }
}
