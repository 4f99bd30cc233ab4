/*
 * Three callbacks: one sets the overlay text, and two overloads start playback, either from an
 * address, a type and rates or from a parsed programme.
 */
package com.zenbefen.android.factory.live.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * Told by the programme list of a live interaction channel what to show and play.
 */
public interface ComLiveInteractiveListener {

    /**
     * Shows the channel and programme name over the player.
     */
    void setProgramText(String channel, String program);

    /**
     * Plays the address, type "1" being a live stream, with the streams of other rates.
     */
    void loadVideoHandler(String url, String type, ArrayList<VideoRateBean> rate);

    /**
     * Plays a programme given as a PlayBean, such as those LiveInteractiveJsonParse builds.
     */
    void loadVideoHandler(PlayBean playBean);
}
