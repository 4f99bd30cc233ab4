/*
 * Extends PagerSnapHelper so a fling moves by at most one row. It reports the fling's target
 * through getPosition as soon as that target is computed, and reports the settled row through next
 * each time scrolling goes idle. attachToRecyclerView moves the scroll listener along with the
 * helper, so only the current list is observed.
 */
package com.zenbefen.android.factory.view.help;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list one row (one full-screen video) at a time and reports the row that settles.
 */
public class ShortVideo8SnapHelper extends PagerSnapHelper {

    public interface onPageChangedListener {
        /**
         * The row view at position settled on the screen.
         */
        void next(View view, int position);

        /**
         * The position a fling goes to.
         */
        void getPosition(int position);
    }

    private onPageChangedListener listener;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            // Only the idle state is handled. Every return to idle reports again, so the same
            // position can be reported twice, for example after a small drag that springs back.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || listener == null || rv.getLayoutManager() == null) {
                return;
            }
            // The snap view is the row whose centre lies nearest the list's centre.
            View view = findSnapView(rv.getLayoutManager());
            if (view != null) {
                int position = rv.getLayoutManager().getPosition(view);
                // A row view that has no adapter position is skipped instead of reported.
                if (position != RecyclerView.NO_POSITION) {
                    listener.next(view, position);
                }
            }
        }
    };

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView rv) throws IllegalStateException {
        // Removes the listener from the previous list first, so that list stops reporting once the
        // helper moves away.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        // super throws IllegalStateException when rv already has another fling listener. In that
        // case the field below keeps its old value.
        super.attachToRecyclerView(rv);
        recyclerView = rv;
        if (rv != null) {
            rv.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Called when a fling ends. When there is no target (NO_POSITION), nothing is reported.
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.getPosition(position);
        }
        return position;
    }

    public void setOnPageChangedListener(onPageChangedListener listener) {
        this.listener = listener;
    }
}
