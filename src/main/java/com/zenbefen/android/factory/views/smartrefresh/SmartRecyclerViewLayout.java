/*
 * Bridges BaseRefreshRecyclerLayout to typed adapters and outside listeners. The base class drives
 * refresh and paging and calls loadData, which is passed on to the data load listener. Pull
 * movement and the end of a refresh go to the move listener. One empty view serves both a plain
 * empty state and a search state, so every show method first restores its text and click handling
 * or switches it to the search form.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.smartrefresh.listener.SmartRecycleMoveListener;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.recyclerview.BaseRefreshRecyclerLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * Smart refresh list stack: a RecyclerView with pull-to-refresh, paging and the loading,
 * failure and empty views, for typed adapters. The SmartRecyclerDataLoadListener is asked for
 * data: onLoadMore(this, true) to refresh, onLoadMore(this, false) for the next page; it answers
 * with showData, showFailure or showEmpty (and stopRefresh).
 */
public class SmartRecyclerViewLayout extends BaseRefreshRecyclerLayout implements SmartRecyclerListener {

    private SmartRecyclerDataLoadListener mDataLoadListener;
    /**
     * Kept so the next setAdapter or header change can hand the previous adapter to the base
     * class.
     */
    private BaseSimpleSmartRecyclerAdapter mAdapter;
    private View mHeaderView;
    private SmartRecycleMoveListener mMoveListener;
    private OnSearchContentListener mSearchContentListener;
    /**
     * The tip restored after a search result, read from the view in the constructors and updated
     * by setEmpty_tip.
     */
    private CharSequence mEmptyTipText;

    public SmartRecyclerViewLayout(Context context) {
        super(context);
        // Read after super, by which point the base class has created mEmptyTip.
        mEmptyTipText = mEmptyTip.getText();
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmptyTipText = mEmptyTip.getText();
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        this.mDataLoadListener = listener;
    }

    public void setSmartRecycleMoveListener(SmartRecycleMoveListener listener) {
        this.mMoveListener = listener;
    }

    /**
     * Told when the "nothing found" view of a search (see showDataSearch) is tapped.
     */
    public void setOnSearchContentListener(OnSearchContentListener listener) {
        this.mSearchContentListener = listener;
    }

    public void setAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        // The old adapter and the current header go to the base before mAdapter changes, so the
        // header can move over to the new adapter.
        setListAdapter(mAdapter, adapter, mHeaderView);
        mAdapter = adapter;
    }

    @Override
    public BaseSimpleSmartRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Puts view above the rows, replacing the view set before; kept for an adapter set later.
     */
    public void setHeaderView(View headerView) {
        // The old header is passed before mHeaderView changes, so the base can take it out.
        replaceListHeader(mAdapter, mHeaderView, headerView);
        mHeaderView = headerView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void removeHeaderView() {
        replaceListHeader(mAdapter, mHeaderView, null);
        mHeaderView = null;
    }

    /**
     * Refreshes with the header showing, as if pulled.
     */
    public void autoRefresh() {
        autoRefreshWithHeader();
    }

    /**
     * Shows the loading view in place of the rows.
     */
    public void showLoading() {
        showLoadingState();
    }

    @Override
    public void showData(boolean isRefresh) {
        // An earlier showDataSearch may have left the search text and click handler on the shared
        // empty view; they are undone before the base chooses between rows and empty view.
        restoreEmptyView();
        super.showData(isRefresh);
    }

    @Override
    public void showEmpty() {
        restoreEmptyView();
        super.showEmpty();
    }

    /**
     * As showData; with no rows the empty view says nothing was found, and tapping it tells the
     * OnSearchContentListener.
     */
    @Override
    public void showDataSearch(boolean isRefresh) {
        // The search text and handler are set before the base may show the empty view, and they
        // stay until the next showData or showEmpty.
        mEmptyTip.setText(R.string.base_list_search_empty);
        mEmptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchContentListener != null) {
                    mSearchContentListener.setOnSearchContentListener();
                }
            }
        });
        super.showData(isRefresh);
    }

    private void restoreEmptyView() {
        mEmptyTip.setText(mEmptyTipText);
        // Android's setOnClickListener makes a view clickable even when given null, so
        // setClickable(false) is needed to stop the empty view taking taps.
        mEmptyLayout.setOnClickListener(null);
        mEmptyLayout.setClickable(false);
    }

    public void setEmptyImg(int resId) {
        mEmptyImage.setImageResource(resId);
        // Setting an image also makes it visible.
        mEmptyImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEmpty_tip(String tip) {
        // Remembered so that restoreEmptyView brings this text back rather than the original one.
        mEmptyTipText = tip;
        super.setEmpty_tip(tip);
    }

    public void setEmpty_tip(int resId) {
        setEmpty_tip(getResources().getString(resId));
    }

    public void setEmptyTipColor(int color) {
        mEmptyTip.setTextColor(color);
    }

    public void setEmptyLayoutBackgroundColor(int color) {
        mEmptyLayout.setBackgroundColor(color);
    }

    @Override
    protected void onContentMoving(boolean isDragging, int offset, int headerHeight, int footerHeight) {
        if (mMoveListener == null) {
            return;
        }
        // The pull may go up to twice the header (footer) height.
        if (offset >= 0) {
            // The fraction is the offset over the height; for example, offset 150 with a header of
            // 100 gives 1.5. A negative offset is a footer pull, made positive, so -50 with a
            // footer of 100 gives 0.5.
            mMoveListener.onHeaderMoving(isDragging, offset / (float) headerHeight, offset, headerHeight, headerHeight);
        } else {
            mMoveListener.onFooterMoving(isDragging, -offset / (float) footerHeight, -offset, footerHeight, footerHeight);
        }
    }

    @Override
    protected void onRefreshFinish(boolean success) {
        if (mMoveListener != null) {
            // This layout is not the library's RefreshLayout, so none is passed.
            mMoveListener.onFinish(null, success);
        }
    }

    @Override
    protected void loadData(boolean isRefresh) {
        if (mDataLoadListener != null) {
            // Without a data listener, the request is dropped.
            mDataLoadListener.onLoadMore(this, isRefresh);
        }
    }
}
