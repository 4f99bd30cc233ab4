/*
 * Two callbacks: onComment passes the row's bean, which names the video to comment on, while
 * onShare passes nothing.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;

/**
 * Actions of a short video row handed to its screen.
 */
public interface ShortVideo8ActionListener {

    void onComment(ShortVideo8Bean videoBean);

    /**
     * The share page is about to open.
     */
    void onShare();
}
