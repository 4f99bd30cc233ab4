/*
 * Plays one media URL in a started service with its own MediaPlayer, so playback outlives the
 * screen that started it. Each start command replaces the previous player, and onDestroy releases
 * the current one.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Keeps a media ("url" extra) playing after its screen is left, until a screen with its own
 * player stops this service (FloatViewUtil.closeFloatView or stopService).
 */
public class FloatWindowService extends Service {

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent, or an intent without the url extra, stops the service at
        // once.
        String url = intent != null ? intent.getStringExtra("url") : null;
        if (TextUtils.isEmpty(url)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The old player is freed first, so a second start switches to the new URL instead of
        // playing both.
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Preparation runs off the main thread, and playback begins only in onPrepared above.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            stopSelf();
        }
        // START_NOT_STICKY means the service is not recreated after the system kills it.
        return START_NOT_STICKY;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }
}
