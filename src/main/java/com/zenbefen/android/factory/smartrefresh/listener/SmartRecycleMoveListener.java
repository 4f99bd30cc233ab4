/*
 * Callbacks a refresh list sends while its header or footer is pulled or springs back, and when a
 * refresh or load ends. Listeners use them to keep floating views in step with the content.
 */
package com.zenbefen.android.factory.smartrefresh.listener;

import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;

/**
 * Follows the header and footer of a refresh list while they are pulled, so that views floating
 * over the list (for example an inline player) can move with the content.
 */
public interface SmartRecycleMoveListener {
    /**
     * @param isDragging   true while a finger drags, false while the header springs back
     * @param percent      offset / headerHeight
     * @param offset       current header offset in pixels
     * @param headerHeight height of the header
     * @param extendHeight extra pull distance allowed beyond the header height
     */
    void onHeaderMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

    /**
     * Footer counterpart of onHeaderMoving, with footerHeight in place of headerHeight.
     */
    void onFooterMoving(boolean isDragging, float percent, int offset, int footerHeight, int extendHeight);

    /**
     * success tells whether the refresh or load that just ended succeeded.
     */
    void onFinish(RefreshLayout refreshLayout, boolean success);
}
