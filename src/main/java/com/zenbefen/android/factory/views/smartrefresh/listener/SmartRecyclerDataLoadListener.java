package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * Loads the data of a SmartRecyclerViewLayout.
 */
public interface SmartRecyclerDataLoadListener {

    /**
     * @param smartRecyclerListener the list asking
     * @param isRefresh             true to load the first page again (refresh), false for the next
     *                              page
     */
    void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh);
}
