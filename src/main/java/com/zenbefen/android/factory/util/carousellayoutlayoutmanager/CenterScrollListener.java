/*
 * Snaps a carousel to the nearest centered item once a scroll comes to rest: mAutoSet is cleared
 * when dragging or settling starts, and the next idle state triggers a smooth scroll by the layout
 * manager's center offset along its orientation.
 */
package com.zenbefen.android.factory.util.carousellayoutlayoutmanager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 使item都能居中
 */

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    private boolean mAutoSet = true;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With any other layout manager nothing is corrected and the flag is reset.
        if (!(layoutManager instanceof CarouselLayoutManager)) {
            mAutoSet = true;
            return;
        }

        final CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) layoutManager;
        // 当前滚动状态空闲并且第一次触发scroll事件时的标志
        if (!mAutoSet && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The correction scroll itself passes through SETTLING, which clears the flag again,
            // so its own idle state runs one more alignment with the offset at that moment.
            final int scrollNeed = carouselLayoutManager.getOffsetCenterView();
            int orientation = carouselLayoutManager.getOrientation();
            if (orientation == RecyclerView.HORIZONTAL) {
                recyclerView.smoothScrollBy(scrollNeed, 0);
            }else{
                recyclerView.smoothScrollBy(0, scrollNeed);
            }
            mAutoSet = true;
        }
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {
            mAutoSet = false;
        }
    }
}
