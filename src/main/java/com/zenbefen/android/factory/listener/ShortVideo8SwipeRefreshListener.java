/*
 * One callback serves both cases and passes the list view the request belongs to.
 */
package com.zenbefen.android.factory.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Refresh (isRefresh true) or next page (false) of a short video list.
 */
public interface ShortVideo8SwipeRefreshListener {
    void onRefresh(RecyclerView recyclerView, boolean isRefresh);
}
