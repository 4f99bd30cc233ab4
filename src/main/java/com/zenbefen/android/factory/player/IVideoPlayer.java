/*
 * Contract for a bare playback view. The host adds getView to its layout, sets an address, calls
 * play, and forwards pause, stop and destroy. Positions are in milliseconds, and events reach the
 * host through the VideoPlayerListener.
 */
package com.zenbefen.android.factory.player;

import android.view.View;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

/**
 * A plain player view without controls, e.g. for videos inside sliders.
 */
public interface IVideoPlayer {

    View getView();

    /**
     * Passing an empty address stores it without opening anything.
     */
    void setUrl(String url);

    void play();

    void onpause();

    void onstop();

    void onDestroy();

    boolean isplay();

    /**
     * @param position milliseconds
     */
    void seek(long position);

    /**
     * @return position in milliseconds
     */
    long getCurrentPos();

    void setLooping(boolean looping);

    void setVolumeMuteMode(boolean mute);

    /**
     * true scales the picture to cover the view, cutting off what overflows.
     */
    void setShowCenterCrop(boolean centerCrop);

    void setPlayerListener(VideoPlayerListener listener);
}
