/*
 * Shows a panorama video flat at a fixed pixel size inside a page or list row, as a thin layer
 * over VideoPlayerBase. Call setFixSize before setVideoLayoutBaseData: the fixed width it stores
 * replaces the width that the ratio call passes on.
 */
package com.zenbefen.android.factory.vr;

import android.content.Context;

import com.zenbefen.android.factory.player.VideoPlayerBase;

/**
 * Player of panorama (VR) videos placed inside pages and lists. The panorama is shown flat: it is
 * the app's video player with a fixed size in pixels instead of a screen-wide one.
 */
public class VRVideoViewLayout extends VideoPlayerBase {

    /**
     * Width given to setFixSize; 0 until then, meaning no fixed width.
     */
    private int fixWidth;

    /**
     * @param type kind of host (1: a page or a list row)
     */
    public VRVideoViewLayout(Context context, int type) {
        super(context);
    }

    /**
     * Keeps the player at width (and the height of its ratio) in portrait.
     */
    public void setFixSize(int width, int height) {
        fixWidth = width;
        // The width goes in twice: as the ratio width and as the fixed width.
        setVideoLayoutBaseData(null, null, width, height, width);
    }

    /**
     * The ratio (or the pixel size) of the picture; the width is the fixed size when one is set,
     * else ratioWidth.
     */
    public VRVideoViewLayout setVideoLayoutBaseData(int ratioWidth, int ratioHeight) {
        // Example: after setFixSize(720, 405), setVideoLayoutBaseData(16, 9) passes 16, 9 and 720.
        setVideoLayoutBaseData(null, null, ratioWidth, ratioHeight, fixWidth > 0 ? fixWidth : ratioWidth);
        return this;
    }

    public void hideVideoCloseBtn() {
        hideCloseBackBtn();
    }

    /**
     * Stops the video and frees the player.
     */
    public void release() {
        onDestroy();
    }
}
