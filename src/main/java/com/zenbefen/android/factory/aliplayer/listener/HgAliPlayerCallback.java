/*
 * Set anew by each onStartPlay call and dropped on release.
 */
package com.zenbefen.android.factory.aliplayer.listener;

import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;

/**
 * Result of one onStartPlay call.
 */
public interface HgAliPlayerCallback {

    /**
     * The player failed while preparing or playing.
     */
    void onError(HgAliPlayerError code);

    /**
     * The stream itself can not be opened (empty, unreachable or unsupported address).
     */
    void onStreamError(HgAliPlayerError code);

    /**
     * Called once preparation has finished and playback has begun.
     */
    void onPlayStart();
}
