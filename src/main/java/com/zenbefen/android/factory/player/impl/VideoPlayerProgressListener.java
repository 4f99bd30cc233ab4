/*
 * Has one method, so a lambda or method reference can implement it.
 */
package com.zenbefen.android.factory.player.impl;

/**
 * Playback progress of a player, in percent of the duration.
 */
public interface VideoPlayerProgressListener {

    void onProgress(int progress);
}
