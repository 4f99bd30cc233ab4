package com.zenbefen.android.factory.interfaces;

/**
 * Loads the data of a ListViewLayout.
 */
public interface DataLoadListener {

    /**
     * @param view      the list asking
     * @param isRefresh true to load the first page again (refresh), false for the next page
     */
    void onLoadMore(DataListView view, boolean isRefresh);
}
