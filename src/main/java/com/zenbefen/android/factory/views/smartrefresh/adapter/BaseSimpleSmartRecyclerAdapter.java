/*
 * Typed-item adapter base for the smart refresh list. items holds the data rows, which the header
 * base class places after its header rows. appendData and clearData change the list and then
 * rebind every row.
 */
package com.zenbefen.android.factory.views.smartrefresh.adapter;

import android.content.Context;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseHeaderRecyclerAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

/**
 * Adapter of the smart refresh list stack (SmartRecyclerViewLayout), with typed items. Rows are
 * the header views first, then the data items. Subclasses work with data positions: position 0
 * is items.get(0), whatever number of headers stands before it; getStart() turns a data position
 * into an adapter position.
 */
public abstract class BaseSimpleSmartRecyclerAdapter<T, VH extends RVBaseViewHolder> extends BaseHeaderRecyclerAdapter<VH> {

    /**
     * Protected and not final, so subclasses may replace it or set it to null; the count and the
     * change methods treat null as empty.
     */
    protected ArrayList<T> items = new ArrayList<>();

    public BaseSimpleSmartRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Number of data rows, without headers.
     */
    @Override
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    public void appendData(ArrayList<T> data) {
        if (data == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // New rows go after the existing ones, and every row is rebound, not only the added range.
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return items;
    }

    /**
     * The item at data position.
     */
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getAdapterItemCount() - 1.
        return items.get(position);
    }
}
