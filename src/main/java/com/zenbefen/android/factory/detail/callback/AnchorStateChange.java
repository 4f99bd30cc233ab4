/*
 * Declares what a menu page asks of the screen that holds the player and the pusher. Besides the
 * push and refresh actions, the page gets the HgAliPlayer and HgAliLivePusher instances directly
 * and can pause or resume playback.
 */
package com.zenbefen.android.factory.detail.callback;

import com.zenbefen.android.factory.aliplayer.base.HgAliLivePusher;
import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;

/**
 * What the live room's menu pages ask of the screen that holds the player and the pusher.
 */
public interface AnchorStateChange {

    void refresh(boolean isWebSocket);

    void startPush();

    void stopPush(boolean isWebSocketTime);

    HgAliPlayer getPlayer();

    HgAliLivePusher getLivePusher();

    void playerPause();

    void playerPlay();

    /**
     * Shows or hides the menu page over the video.
     */
    void changeMenuState(boolean isShow);
}
