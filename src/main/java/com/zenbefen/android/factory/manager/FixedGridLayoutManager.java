/*
 * Extends GridLayoutManager only to guard layout: onLayoutChildren runs the normal pass inside a
 * try, and predictive item animations are switched off.
 */
package com.zenbefen.android.factory.manager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid layout manager for refresh lists whose data is swapped while a layout pass may still run:
 * an inconsistency found during layout is logged instead of crashing the screen.
 */
public class FixedGridLayoutManager extends GridLayoutManager {

    public FixedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Predictive animations keep stale positions across a data swap, the usual source of the
        // inconsistency above.
        return false;
    }
}
