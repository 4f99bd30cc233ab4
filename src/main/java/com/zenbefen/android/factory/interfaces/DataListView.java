/*
 * What a loader needs from a list to fill it and report progress: it reaches the rows through the
 * adapter, then calls showData or showFailure, and may switch paging and set the refresh time.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * The list a DataLoadListener loads into (ListViewLayout).
 */
public interface DataListView {

    /**
     * Rows are changed through this adapter; showData then chooses between them and the empty
     * view.
     */
    DataListAdapter getAdapter();

    /**
     * Shows the rows, or the empty view when there are none.
     *
     * @param isFinish true when loading has ended; false when cached rows are shown while the
     *                 request is still running, so the refresh indicator stays
     */
    void showData(boolean isFinish);

    /**
     * Ends refreshing and loading and shows the failure view, which retries when tapped.
     */
    void showFailure();

    /**
     * Turns paging (loading more at the end of the list) on or off.
     */
    void setPullLoadEnable(boolean enable);

    /**
     * Time of the last refresh shown in the pull header: milliseconds or seconds since 1970, or
     * a text shown as it is.
     */
    void setRefreshTime(String time);

    /**
     * Marks now as the time of the last refresh.
     */
    void updateRefreshTime();

    /**
     * Shows the pull header refreshing, height pixels high.
     */
    void showRefreshProgress(int height);
}
