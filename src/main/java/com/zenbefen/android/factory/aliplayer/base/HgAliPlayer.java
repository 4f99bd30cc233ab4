/*
 * Contract of the live player: start with an address and a callback, then pause, resume, stop,
 * re-prepare or release, with state changes reported to the listener.
 */
package com.zenbefen.android.factory.aliplayer.base;

import android.view.SurfaceView;

import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;

/**
 * Player of live and recorded streams shown on a SurfaceView.
 */
public interface HgAliPlayer {

    /**
     * The callback hears only about this start request; a later start replaces it.
     */
    void onStartPlay(String url, HgAliPlayerCallback callback);

    void onPausePlay();

    void onResumePlay();

    void onStopPlay();

    /**
     * Prepares the last address again and plays it from the start.
     */
    void rePrepareToPlay();

    /**
     * After this, neither the callback nor the listener receives events.
     */
    void releasePlay();

    boolean isPlaying();

    /**
     * @param seconds position in seconds
     */
    void seekTo(int seconds);

    /**
     * @param scaleMode 0 fits the whole picture in the view, 1 fills the view and crops
     */
    void setScaleMode(int scaleMode);

    void setPlayListener(HgAliPlayListener listener);

    /**
     * Moves the picture to another surface, e.g. a floating window.
     */
    void changeSurface(SurfaceView surfaceView);
}
