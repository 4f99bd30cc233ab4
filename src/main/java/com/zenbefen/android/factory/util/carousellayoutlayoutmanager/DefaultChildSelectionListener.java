/*
 * Wires click handling for carousel children: a click listener is set on each child as it attaches
 * and removed as it detaches. Each click compares the child's position with the layout manager's
 * middle item, then either reports the click or scrolls the child to the middle by the distance
 * getOffsetForView gives.
 */
package com.zenbefen.android.factory.util.carousellayoutlayoutmanager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Taps on a carousel's items: the item in the middle is reported to the listener, another item
 * scrolls into the middle.
 */
public class DefaultChildSelectionListener {

    public interface OnCenterItemClickListener {
        void onCenterItemClicked(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager carouselLayoutManager,
                                 @NonNull View v);
    }

    /**
     * Only the static initCenterItemListener is meant to be used.
     */
    private DefaultChildSelectionListener() {
    }

    public static void initCenterItemListener(@NonNull final OnCenterItemClickListener listener,
                                              @NonNull final RecyclerView recyclerView,
                                              @NonNull final CarouselLayoutManager layoutManager) {
        final View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = recyclerView.getChildLayoutPosition(v);
                // Compares the child's layout position with the last middle position the layout
                // manager reported.
                if (position == layoutManager.getCenterItemPosition()) {
                    listener.onCenterItemClicked(recyclerView, layoutManager, v);
                } else if (layoutManager.getOrientation() == CarouselLayoutManager.HORIZONTAL) {
                    // The offset puts the tapped child's centre on the view's centre; at the ends
                    // of a linear carousel the layout clamps any overshoot.
                    recyclerView.smoothScrollBy(layoutManager.getOffsetForView(v), 0);
                } else {
                    recyclerView.smoothScrollBy(0, layoutManager.getOffsetForView(v));
                }
            }
        };
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // This replaces any click listener the adapter set on the item view.
                view.setOnClickListener(onClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Cleared on detach, so a detached or recycled view no longer reacts to clicks.
                view.setOnClickListener(null);
            }
        });
    }
}
