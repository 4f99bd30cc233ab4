/*
 * Callbacks that the host's "more" menu invokes, plus one query for its contents.
 */
package com.zenbefen.android.factory.detail.callback;

/**
 * Actions of the host's "more" menu of the live room.
 */
public interface PopHostMoreCallBack {

    void popStartPush();

    void popDeleteActivity();

    /**
     * Whether the menu offers to start the push.
     */
    boolean popShowStart();
}
