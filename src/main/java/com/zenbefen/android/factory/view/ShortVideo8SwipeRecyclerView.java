/*
 * Places a vertical RecyclerView inside a SwipeRefreshLayout and forwards the pull gesture to a
 * ShortVideo8SwipeRefreshListener, passing the list and true. The owner fills the list through
 * getRecyclerView and calls showData when loading ends to hide the spinner.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.listener.ShortVideo8SwipeRefreshListener;

/**
 * Vertical list of short videos with pull-to-refresh.
 */
public class ShortVideo8SwipeRecyclerView extends SwipeRefreshLayout {

    private final RecyclerView recyclerView;
    private ShortVideo8SwipeRefreshListener listener;

    public ShortVideo8SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public ShortVideo8SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Calls super because this class's own setOnRefreshListener takes a different listener
        // type. The internal listener is registered once and forwards to whichever listener is
        // current, so replacing the listener needs no new registration.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no listener set, the spinner keeps showing until showData is called.
                if (listener != null) {
                    listener.onRefresh(recyclerView, true);
                }
            }
        });
    }

    public void setOnRefreshListener(ShortVideo8SwipeRefreshListener listener) {
        this.listener = listener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Data arrived: the refresh ends.
     */
    public void showData() {
        setRefreshing(false);
    }
}
