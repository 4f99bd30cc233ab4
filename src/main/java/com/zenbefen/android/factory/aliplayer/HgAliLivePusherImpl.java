/*
 * Implements the pusher interface by keeping state only. Camera side and mute sit in fields, and
 * the mirror flag and beauty levels are written into the HgAliPusherConfig. The mirror flag is the
 * one setting shown on screen, by flipping the preview SurfaceView. Each change is logged under
 * the tag.
 */
package com.zenbefen.android.factory.aliplayer;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.zenbefen.android.factory.aliplayer.base.HgAliLivePusher;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPusherConfig;

/**
 * Pusher of the anchor's camera. The camera and the streaming device are not part of this
 * program; the pusher keeps the settings the anchor changes and shows the mirror setting on the
 * preview surface.
 */
public class HgAliLivePusherImpl implements HgAliLivePusher {

    private static final String TAG = "HgAliLivePusher";

    private final SurfaceView mSurfaceView;
    private final HgAliPusherConfig mConfig;
    /**
     * Starts on the front camera, and each switchCamera call flips it.
     */
    private boolean frontCamera = true;
    private boolean mute;

    public HgAliLivePusherImpl(Context context, SurfaceView surfaceView, HgAliPusherConfig config) {
        this.mSurfaceView = surfaceView;
        // A null config is replaced by a fresh one with every setting off, so mConfig is never
        // null.
        this.mConfig = config != null ? config : new HgAliPusherConfig();
        // Shows the config's initial mirror setting on the preview right away.
        applyMirror();
    }

    @Override
    public void switchCamera() {
        frontCamera = !frontCamera;
        Log.d(TAG, "switchCamera front=" + frontCamera);
    }

    @Override
    public void setMirror(boolean mirror) {
        mConfig.setMirror(mirror);
        applyMirror();
    }

    @Override
    public void beautyFilter(int buffing, int whiten, int ruddy) {
        // The filter counts as on when any level is above 0: levels 0, 20, 0 turn it on, and 0, 0,
        // 0 turn it off.
        mConfig.setBeautyON(buffing > 0 || whiten > 0 || ruddy > 0);
        mConfig.setBuffingLevel(buffing);
        mConfig.setWhitenLevel(whiten);
        mConfig.setRuddyLevel(ruddy);
        Log.d(TAG, "beautyFilter " + buffing + "/" + whiten + "/" + ruddy);
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        Log.d(TAG, "setMute " + mute);
    }

    private void applyMirror() {
        if (mSurfaceView != null) {
            // A scale of -1 flips the preview horizontally around its centre, and 1 restores it.
            mSurfaceView.setScaleX(mConfig.isMirror() ? -1f : 1f);
        }
    }
}
