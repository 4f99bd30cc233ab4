package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads the data of a RecyclerViewLayout.
 */
public interface RecyclerDataLoadListener {

    /**
     * @param recyclerListener the list asking
     * @param isRefresh        true to load the first page again (refresh), false for the next page
     */
    void onLoadMore(RecyclerListener recyclerListener, boolean isRefresh);
}
