/*
 * Plays audio in a started, unbound service that owns at most one MediaPlayer. onStartCommand maps
 * each intent to play, resume or pause. play releases the old player and prepares a new one
 * asynchronously; onPrepared starts playback only if playing is still true, so a pause that
 * arrives during preparation keeps the track from starting. Audio focus is requested on play and
 * resume and abandoned on completion and destroy; losing it pauses playback and sends a broadcast.
 * outLink, playing and MODE are public statics that other classes can read; this class reads MODE
 * but never writes it.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Background audio player, driven by start intents:
 * <ul>
 * <li>"state" = "play": plays "url" from the start; "outLink" is the page that plays it.</li>
 * <li>"state" = "pause": pauses; with "mode" = "live" the pause is temporary (e.g. a voice clip
 * plays) and a later "playing" with "mode" = "live" resumes.</li>
 * <li>"state" = "playing": resumes (a different "url" is played from the start).</li>
 * </ul>
 * It broadcasts, to this app only, &lt;package&gt;.media.state with "state" = playing / pause / stop,
 * &lt;package&gt;.complete when a track ends and &lt;package&gt;.telephone when a call takes the sound.
 */
public class AudioService extends Service {

    private static final String STATE_PLAY = "play";
    private static final String STATE_PLAYING = "playing";
    private static final String STATE_PAUSE = "pause";
    private static final String MODE_LIVE = "live";

    /**
     * Page of the audio that plays now.
     */
    public static String outLink;
    /**
     * Means "should be playing": it becomes true before preparation finishes, so it can differ
     * from MediaPlayer.isPlaying.
     */
    public static boolean playing;
    /**
     * "live": the audio is a live stream, so resuming opens the stream again instead of going on
     * from the paused point.
     */
    public static String MODE = "";

    /**
     * Replaced on every play, and null after an error, a failed data source, an empty URL or
     * destroy.
     */
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private String mUrl;
    /**
     * True only between onPrepared of the current player and the next releasePlayer.
     */
    private boolean prepared;
    /**
     * Set only when a live-mode pause actually stopped something; it lets a later live-mode
     * playing resume.
     */
    private boolean pausedForLive;

    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only transient and permanent focus losses are handled; a regain does not resume
            // playback, and other focus changes are ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // a call or another app speaks for a while
                if (pause()) {
                    sendBroadcast(newBroadcast(".telephone"));
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // Each loss broadcasts only if something was playing, because pause reports the
                // earlier playing state.
                if (pause()) {
                    sendState(STATE_PAUSE);
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // START_NOT_STICKY keeps the system from recreating the service after killing it, so
            // nothing resumes without a new intent.
            return START_NOT_STICKY;
        }
        String state = intent.getStringExtra("state");
        String url = intent.getStringExtra("url");
        String mode = intent.getStringExtra("mode");
        // Any command that carries outLink updates it; a play without one clears it.
        if (intent.hasExtra("outLink")) {
            outLink = intent.getStringExtra("outLink");
        }
        if (STATE_PLAY.equals(state)) {
            if (!intent.hasExtra("outLink")) {
                outLink = null;
            }
            pausedForLive = false;
            play(url);
        } else if (STATE_PLAYING.equals(state)) {
            // A playing command with a new non-empty URL starts that URL from the beginning, while
            // the same or an empty URL resumes. In live mode it resumes only after a live pause:
            // pause(live) while playing sets pausedForLive, and the next playing(live) resumes,
            // but a playing(live) without that pause does nothing.
            if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, mUrl)) {
                pausedForLive = false;
                play(url);
            } else if (!MODE_LIVE.equals(mode) || pausedForLive) {
                pausedForLive = false;
                resume();
            }
        } else if (STATE_PAUSE.equals(state)) {
            boolean paused = pause();
            if (paused && MODE_LIVE.equals(mode)) {
                pausedForLive = true;
            }
            // The pause state is broadcast even when nothing was playing.
            sendState(STATE_PAUSE);
        }
        return START_NOT_STICKY;
    }

    private void play(String url) {
        // The old player is released first; any of its late callbacks are ignored because
        // onPrepared compares against mMediaPlayer.
        releasePlayer();
        mUrl = url;
        // mUrl is set to the empty URL before returning, so a later resume does not replay the
        // previous track.
        if (TextUtils.isEmpty(url)) {
            playing = false;
            sendState("stop");
            return;
        }
        requestFocus();
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores preparation of a player already replaced by a newer play.
                if (mp != mMediaPlayer) {
                    return;
                }
                prepared = true;
                // If a pause arrived during preparation, playing is false and the player stays
                // prepared but silent until resume starts it.
                if (playing) {
                    mp.start();
                    sendState(STATE_PLAYING);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The player stays prepared after completion, so a later resume calls start, which
                // plays the track again from the beginning.
                playing = false;
                abandonFocus();
                sendBroadcast(newBroadcast(".complete"));
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                releasePlayer();
                sendState("stop");
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
        try {
            player.setDataSource(this, Uri.parse(url));
            // playing becomes true only after setDataSource succeeds and just before preparation
            // begins.
            playing = true;
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            playing = false;
            releasePlayer();
            sendState("stop");
        }
    }

    private void resume() {
        // With no player, for example after an error, resume replays mUrl from the start; with no
        // URL it does nothing.
        if (mMediaPlayer == null) {
            if (!TextUtils.isEmpty(mUrl)) {
                play(mUrl);
            }
            return;
        }
        if (MODE_LIVE.equals(MODE)) {
            // a paused live stream is behind: open it again
            play(mUrl);
            return;
        }
        requestFocus();
        // Set even when not yet prepared, so onPrepared will start playback once preparation
        // finishes.
        playing = true;
        if (prepared) {
            mMediaPlayer.start();
            sendState(STATE_PLAYING);
        }
    }

    /**
     * @return whether something was playing
     */
    private boolean pause() {
        // Reports the intended state, so pausing during preparation returns true and also prevents
        // the start.
        boolean wasPlaying = playing;
        playing = false;
        if (mMediaPlayer != null && prepared) {
            try {
                // Pausing happens only on a prepared player; an IllegalStateException is logged,
                // not thrown.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return wasPlaying;
    }

    private void requestFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    private void abandonFocus() {
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(focusChangeListener);
        }
    }

    private void releasePlayer() {
        prepared = false;
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            // The field is cleared before reset and release, so code reading mMediaPlayer no
            // longer sees this player.
            mMediaPlayer = null;
            try {
                player.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
        }
    }

    private Intent newBroadcast(String suffix) {
        // The action is the package name plus the suffix, for example a.b.media.state for package
        // a.b; setPackage limits delivery to this app.
        Intent intent = new Intent(getPackageName() + suffix);
        intent.setPackage(getPackageName());
        return intent;
    }

    private void sendState(String state) {
        Intent intent = newBroadcast(".media.state");
        intent.putExtra("state", state);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        boolean wasPlaying = playing;
        playing = false;
        releasePlayer();
        abandonFocus();
        // A stop state is broadcast only if something was playing.
        if (wasPlaying) {
            sendState("stop");
        }
        super.onDestroy();
    }
}
