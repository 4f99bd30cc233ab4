/*
 * Contract between a list view and the loader that fills it: the loader reaches the adapter, turns
 * paging on or off, and ends each load with showData or showFailure.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * The list a RecyclerDataLoadListener loads into (RecyclerViewLayout).
 */
public interface RecyclerListener {

    /**
     * The adapter whose rows showData shows.
     */
    BaseSimpleRecycleAdapter getAdapter();

    /**
     * Turns paging (loading more at the end of the list) on or off.
     */
    void setPullLoadEnable(boolean enable);

    /**
     * Ends refreshing and loading and shows the rows, or the empty view when there are none.
     */
    void showData(boolean isRefresh);

    /**
     * Ends refreshing and loading and shows the failure view, which retries when tapped.
     */
    void showFailure();
}
