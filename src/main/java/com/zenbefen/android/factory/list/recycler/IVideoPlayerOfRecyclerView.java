/*
 * Contract of a player floating over a list: create it with initVideoView, hand it its container
 * and layout manager with setParams, give it the item with setPlayInfo, then place it with
 * startMoveFloatContainer. The host wires the returned scroll listener into its list and forwards
 * lifecycle and configuration changes.
 */
package com.zenbefen.android.factory.list.recycler;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.ui.views.SystemBarTintManager;

import java.util.Map;

/**
 * A player floating over a list, laid over the item it plays and moved along while the list
 * scrolls.
 */
public interface IVideoPlayerOfRecyclerView {

    /**
     * Creates the player with the size of the item's picture.
     */
    void initVideoView(Context context, Map<String, String> map, int width, int height);

    /**
     * Puts the player into the container that floats over the list; call after initVideoView.
     */
    void setParams(ViewGroup videoFloatContainer, LinearLayoutManager layoutManager);

    /**
     * Gives the player the status bar tint it recolours when switching to and from full screen.
     */
    void setFragmentParent(SystemBarTintManager tintManager, View topBarView);

    /**
     * sign names the screen that the player's events are posted to.
     */
    void setPlayInfo(ListVideoBean bean, String sign);

    /**
     * Lays the container over currentArea when b is true, else moves it by the pending scroll.
     */
    void startMoveFloatContainer(View currentArea, boolean b);

    /**
     * Shifts the container by moved pixels from where it stands now, without measuring the item
     * again.
     */
    void moveFloatContainer(int moved);

    /**
     * In VideoPlayerOfRecyclerView this is null before initVideoView and after onDestroy.
     */
    VideoPlayerBase getVideoPlayer();

    VideoPlayerOfRecyclerView.IListScrollListener getScrollListener();

    /**
     * Scroll listener of a VR player (a VRPlayerOfRecyclerView.IListScrollListener); null for
     * players without a VR view.
     */
    Object getVRScrollListener();

    void showLoading();

    void onConfigurationChanged(Configuration configuration);

    void onResume();

    void onPause();

    void onStop();

    /**
     * In VideoPlayerOfRecyclerView a second call does nothing.
     */
    void onDestroy();
}
