/*
 * Static factory for VideoPlayerBase. The private constructor prevents instances, and callers must
 * handle the null result.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * Creates the player used by detail and live screens.
 */
public final class VideoPlayer {

    private VideoPlayer() {
    }

    /**
     * Returns null when there is no context to build the player in.
     */
    public static VideoPlayerBase createVideoPlayer(Context context) {
        if (context == null) {
            return null;
        }
        return new VideoPlayerBase(context);
    }
}
