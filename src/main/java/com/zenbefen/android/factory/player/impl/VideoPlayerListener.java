/*
 * Callbacks through which a player reports its lifecycle; those carrying a url name the media the
 * event concerns, and error and info pass numeric codes.
 */
package com.zenbefen.android.factory.player.impl;

/**
 * State of an IVideoPlayer.
 */
public interface VideoPlayerListener {

    void prepared();

    /**
     * @param start buffered percentage
     */
    void buffered(String url, int start);

    void error(String url, int what, int status);

    void completed();

    void info(String url, int what, int extra);

    void seekCompleted();

    void close();

    void getVideoSize(int width, int height);
}
