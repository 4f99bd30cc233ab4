/*
 * Host callbacks fired by VideoPlayerBase's buttons. finish is also fired on every completion, and
 * loadVideoUrl when the error view is tapped.
 */
package com.zenbefen.android.factory.player;

/**
 * Player -> host callbacks for the controls of the player's bars.
 */
public interface VideoPlayListener {

    /**
     * Back button of the player.
     */
    void back();

    /**
     * The player needs the address of the picked rate or line loaded.
     */
    void loadVideoUrl(String url);

    /**
     * Full-screen button in portrait.
     */
    void fullScreen();

    void share();

    void comment();

    void finish();
}
