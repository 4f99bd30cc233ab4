/*
 * Receiver of the player's state changes, set with setPlayListener; every call carries a snapshot
 * built at that moment.
 */
package com.zenbefen.android.factory.aliplayer.listener;

import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;

/**
 * Playback state of the live player; onUpdateProgress comes once a second while playing.
 */
public interface HgAliPlayListener {

    /**
     * Called for errors during both preparation and playback, alongside the start callback.
     */
    void onError(HgAliPlayerError code);

    void onCompletion(HgAliPlayerInfo info);

    void onPlay(HgAliPlayerInfo info);

    void onPause(HgAliPlayerInfo info);

    /**
     * The snapshot is taken before the player is released, so it still holds the last position.
     */
    void onStop(HgAliPlayerInfo info);

    void onUpdateProgress(HgAliPlayerInfo info);
}
