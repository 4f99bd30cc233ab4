/*
 * A RecyclerView layout manager that lays out only the first few items, each centred at its
 * measured size, and tilts the cards below the top one. Every layout pass scraps all views and
 * builds the stack again from item 0, so removing the top card and notifying the adapter brings
 * the next card up. There is no scrolling; the cards move only through the swipe callback.
 */
package com.zenbefen.android.factory.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the daily cards out as a stack: the first item on top, centred, and under it at most two
 * more cards, each turned 3° further to the left (the swipe callback turns them back while the top
 * card is dragged away).
 */
public class OverLayCardLayoutManagerStyle13 extends RecyclerView.LayoutManager {

    private static final int STACK_DEPTH = 3;
    private static final float ROTATION_STEP = -3f;

    /**
     * Can be set lower than three to show fewer cards; values above three still show three.
     */
    private int maxCount = STACK_DEPTH;

    /**
     * The number of cards of the stack; at most three show.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped first so that each pass reuses them instead of adding a second
        // copy.
        detachAndScrapAttachedViews(recycler);
        // Example: 10 items with maxCount 5 lay out 3 cards; 2 items lay out 2; 0 items lay out
        // none.
        int count = Math.min(getItemCount(), Math.min(maxCount, STACK_DEPTH));
        // the deepest card first, so the first item is drawn on top
        for (int position = count - 1; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);
            int left = (getWidth() - width) / 2;
            int top = (getHeight() - height) / 2;
            // Every card gets the same centred frame, so the cards differ only in rotation and
            // drawing order.
            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
            // Position 0 stays upright, position 1 turns to -3° and position 2 to -6°.
            view.setRotation(ROTATION_STEP * position);
        }
    }
}
