/*
 * Holds the adapter, the header view and the load listener, and turns the base's loading hook into
 * calls to that listener. The header view is kept here as well as in the adapter, so an adapter
 * set later gets it through setListAdapter. Requests go out as onLoadMore with a refresh flag;
 * without a listener, a refresh or paging request does nothing.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * Recycler list stack: a RecyclerView with pull-to-refresh, paging and the loading, failure and
 * empty views. The RecyclerDataLoadListener set with setListLoadCall is asked for data:
 * onLoadMore(this, true) to refresh, onLoadMore(this, false) for the next page; it answers with
 * showData, showFailure or showEmpty.
 */
public class RecyclerViewLayout extends BaseRefreshRecyclerLayout implements RecyclerListener {

    private RecyclerDataLoadListener mListLoadCall;
    private BaseSimpleRecycleAdapter mAdapter;
    private View mHeaderView;

    public RecyclerViewLayout(Context context) {
        super(context);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.mListLoadCall = listLoadCall;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        // The old adapter and the kept header are passed before the field is replaced, so
        // setListAdapter sees the old adapter, the new one and the header together.
        setListAdapter(mAdapter, adapter, mHeaderView);
        mAdapter = adapter;
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Puts view above the rows, replacing the view set before; kept for an adapter set later.
     */
    public void setHeaderView(View headerView) {
        // The adapter may still be null here; the header is kept in mHeaderView either way for a
        // later setAdapter.
        replaceListHeader(mAdapter, mHeaderView, headerView);
        mHeaderView = headerView;
    }

    public RecyclerView getRecyclerview() {
        return mRecyclerView;
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        mRecyclerView.setItemAnimator(animator);
    }

    /**
     * Asks the listener for the first page (true) or the next page (false).
     */
    public void onRefresh(boolean isRefresh) {
        if (mListLoadCall != null) {
            mListLoadCall.onLoadMore(this, isRefresh);
        }
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // Called by the base when it needs data; it only forwards to onRefresh.
        onRefresh(isRefresh);
    }
}
