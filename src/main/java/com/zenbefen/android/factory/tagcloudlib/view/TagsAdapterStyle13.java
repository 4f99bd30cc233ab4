/*
 * Base class a tag cloud's adapter extends to supply tag views, their weights and their depth
 * styling. notifyDataSetChanged calls the single listener set by setOnDataSetChangeListener. A new
 * registration replaces the old one, and with no listener the call does nothing.
 */
package com.zenbefen.android.factory.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of a tag cloud: the tags' views, their weight (popularity) and how a tag looks at a
 * given depth (alpha 1 in front, towards 0 behind). The cloud view listens for data changes.
 */
public abstract class TagsAdapterStyle13 {

    /**
     * Told by notifyDataSetChanged that the tags changed.
     */
    public interface OnDataSetChangeListener {
        void onChange();
    }

    private OnDataSetChangeListener onDataSetChangeListener;

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    /**
     * alpha runs from 1 for a tag in front towards 0 for one behind.
     */
    public abstract void onThemeColorChanged(View view, int position, float alpha);

    /**
     * Final, so subclasses cannot skip informing the listener.
     */
    public final void notifyDataSetChanged() {
        if (onDataSetChangeListener != null) {
            onDataSetChangeListener.onChange();
        }
    }

    public void setOnDataSetChangeListener(OnDataSetChangeListener listener) {
        this.onDataSetChangeListener = listener;
    }
}
