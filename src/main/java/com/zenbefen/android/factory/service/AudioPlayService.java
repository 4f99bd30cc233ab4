/*
 * Bound service that plays one audio file at a time through MediaPlayer and reports state changes
 * as local broadcasts. startPlay requests transient audio focus, records the current stop counter
 * and hands preparation to a single background thread. playOperation then installs the prepared
 * player only if no stopPlay ran in between. The service's own lock guards the mediaPlayer field
 * and the counter; stopPlay, isPlaying, releasePlayer and the install step all take it.
 * Completion, errors and focus changes go out on BROADCAST with a STATE extra holding COMPLETE,
 * ERROR, PAUSE or CONTINUE.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.util.LogUtil;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioPlayService extends Service implements MediaPlayer.OnCompletionListener {

    private final IBinder binder = new AudioBinder();
    private MediaPlayer mediaPlayer;
    /**
     * Every stopPlay increments this, and a play request whose captured value no longer matches is
     * discarded. Example: startPlay captures 3, the user stops so the counter becomes 4, prepare
     * finishes, and since 3 != 4 the new player is released without starting.
     */
    private int mStopGeneration;
    /**
     * One thread runs play requests in order, so two quick startPlay calls prepare one after the
     * other and the later replaces the earlier.
     */
    private ExecutorService mExecutorService;
    public static final String BROADCAST = "com.zenbefen.android.audioservice";
    public static final String STATE = "STATE";
    public static final int COMPLETE = 100;
    public static final int ERROR = 101;
    public static final int PAUSE = 102;
    public static final int CONTINUE = 103;
    private AudioManager mAudioManager;
    private OnAudioFocusChangeListener mListener;


    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager = (AudioManager) getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        mExecutorService = Executors.newSingleThreadExecutor();
        mListener = new OnAudioFocusChangeListener();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopPlay runs before shutdown, so its counter bump makes any prepare already running
        // discard its player; shutdownNow then drops queued requests.
        stopPlay();
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        sendLocalBroadcast(COMPLETE);
        releasePlayer();
    }

    class OnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.e("focusChange: " + focusChange);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Regaining focus only announces CONTINUE; playback is not resumed here.
                    sendLocalBroadcast(CONTINUE);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Permanent loss stops and releases the player; transient losses are ignored.
                    stopPlay();
                    sendLocalBroadcast(PAUSE);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    }

    public void startPlay(final String filePath) {
        int res = mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // The result is only logged; playback is queued whether or not focus was granted.
        if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtil.d("requestAudioFocus successfully." );
        }else{
            LogUtil.d("requestAudioFocus failed.");
        }

        final int generation;
        synchronized (this) {
            // Read under the lock so it pairs with the increment in stopPlay.
            generation = mStopGeneration;
        }
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                playOperation(filePath, generation);
            }
        });
    }

    public synchronized void stopPlay() {
        mStopGeneration++;
        mAudioManager.abandonAudioFocus(mListener);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        releasePlayer();
    }

    public synchronized boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    private synchronized void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playOperation(String filePath, int generation) {
        // Each call releases a previous player before its own starts; a stop after the request
        // (while it waits or prepares) discards the new one.
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(this);
        try {
            player.setDataSource(filePath);
            player.prepare();
            synchronized (this) {
                if (generation != mStopGeneration) {
                    player.release();
                    return;
                }
                releasePlayer();
                mediaPlayer = player;
                mediaPlayer.start();
            }
        } catch (IOException e) {
            // Only an IOException from setDataSource or prepare is handled here: the unused player
            // is released and listeners get ERROR.
            player.release();
            e.printStackTrace();
            sendLocalBroadcast(ERROR);
        }
    }

    private void sendLocalBroadcast(int state) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST);
        intent.putExtra(STATE, state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public class AudioBinder extends Binder {
        public AudioPlayService getService() {
            return AudioPlayService.this;
        }
    }
}
