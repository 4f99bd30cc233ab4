/*
 * Controls on an anchor's camera pusher; HgAliLivePusherImpl keeps these settings in fields and a
 * HgAliPusherConfig.
 */
package com.zenbefen.android.factory.aliplayer.base;

/**
 * Camera pusher of an anchor's live room.
 */
public interface HgAliLivePusher {

    void switchCamera();

    void setMirror(boolean mirror);

    /**
     * Beauty levels 0-100; all 0 turns the beauty filter off.
     */
    void beautyFilter(int buffing, int whiten, int ruddy);

    void setMute(boolean mute);
}
