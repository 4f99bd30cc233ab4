// Stand-in for the XRefreshView pull-to-refresh library (not served): its header-move callback.
package com.andview.refreshview.listener;

/**
 * Follows the refresh header of a list while it is pulled and tells when the refresh is over.
 */
public interface RecyclerHeaderMoveListener {

    /**
     * @param percent         offset / maxHeaderHeight
     * @param offset          current header offset in pixels
     * @param maxHeaderHeight height of the header
     */
    void onHeaderMove(double percent, int offset, int maxHeaderHeight);

    /**
     * The refresh has finished and the header went back.
     */
    void onStateFinish();
}
