/*
 * Lets the parts of a player screen ask it to load a stream, go full screen, open comments or
 * sharing, or close, and tell it which channel is shown.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * What a mix media player screen offers to its parts (programme list, controls).
 */
public interface MixMediaListener {

    void loadVideoUrl(String url);

    void onComplement();

    void fullScreen();

    void comment();

    void share();

    void finish();

    /**
     * Two overloads: by plain url or by a PlayBean, each with a list of VideoRateBean.
     */
    void loadVideoHandler(String url, ArrayList<VideoRateBean> videoRateList);

    void loadVideoHandler(PlayBean playBean, ArrayList<VideoRateBean> videoRateList);

    /**
     * The channel and programme now shown.
     */
    void setProgramText(String channelName, String programName);
}
