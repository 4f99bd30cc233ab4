/*
 * The calls a SmartRecyclerDataLoadListener may make on the list it loads into: reach the adapter,
 * turn paging on or off, and end a load with showData, showDataSearch, showFailure or stopRefresh.
 */
package com.zenbefen.android.factory.views.smartrefresh.listener;

import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * The list a SmartRecyclerDataLoadListener loads into (SmartRecyclerViewLayout).
 */
public interface SmartRecyclerListener {

    /**
     * A raw adapter type, so items come back untyped through this interface.
     */
    BaseSimpleSmartRecyclerAdapter getAdapter();

    /**
     * Turns paging (loading more at the end of the list) on or off.
     */
    void setPullLoadEnable(boolean enable);

    /**
     * Ends refreshing and loading and shows the rows, or the empty view when there are none.
     */
    void showData(boolean isRefresh);

    /**
     * As showData, but an empty result shows the "nothing found" view of a search.
     */
    void showDataSearch(boolean isRefresh);

    /**
     * Ends refreshing and loading and shows the failure view, which retries when tapped.
     */
    void showFailure();

    /**
     * Ends the refresh and load-more indicators, leaving the shown view as it is.
     */
    void stopRefresh();
}
