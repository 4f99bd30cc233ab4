/*
 * Called from VideoPlayerOfRecyclerView.onDestroy once per tear-down, before the player itself is
 * destroyed.
 */
package com.zenbefen.android.factory.list;

/**
 * A list's floating player was torn down.
 */
public interface OnDestoryListener {

    void destory();
}
