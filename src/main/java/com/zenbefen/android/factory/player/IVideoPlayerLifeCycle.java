/*
 * Lets a screen relay resume, pause, stop and destroy to players it owns.
 */
package com.zenbefen.android.factory.player;

/**
 * Lifecycle calls a screen forwards to the players it holds.
 */
public interface IVideoPlayerLifeCycle {

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
