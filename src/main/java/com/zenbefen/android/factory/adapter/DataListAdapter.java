/*
 * Rows live in a raw ArrayList. appendData grows it and clearData empties it, and both notify the
 * list. A row's position also serves as its id, and selected is a marker that subclasses read
 * while drawing rows.
 */
package com.zenbefen.android.factory.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the list view stack (ListViewLayout). Holds the rows in items; a subclass builds
 * the row views in getView.
 */
public abstract class DataListAdapter extends BaseAdapter {

    /**
     * A subclass may replace or null this list; getCount, appendData and clearData all handle
     * null.
     */
    protected ArrayList items = new ArrayList();

    /**
     * Position of the marked row, -1 for none.
     */
    protected int selected = -1;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    public void appendData(ArrayList data) {
        // Null data is ignored and the list is not notified.
        if (data == null) {
            return;
        }
        if (items == null) {
            items = new ArrayList();
        }
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made to it show after the next
     * notifyDataSetChanged.
     */
    public List getItems() {
        return items;
    }

    /**
     * Marks the row at position and redraws the list.
     */
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }
}
