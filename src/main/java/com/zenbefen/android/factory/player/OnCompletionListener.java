/*
 * Single callback that VideoPlayerBase fires when its video finishes.
 */
package com.zenbefen.android.factory.player;

/**
 * Playback of the player's content reached its end.
 */
public interface OnCompletionListener {

    void onComplement();
}
