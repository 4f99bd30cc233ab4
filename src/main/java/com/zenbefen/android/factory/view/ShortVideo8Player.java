/*
 * Wraps a VideoView that fills the frame and plays one looping video at a time, with a repeating
 * task that reports progress. The caller stores a URL with setVideoUrl, and play then loads and
 * starts it. The VideoView's prepared callback turns on looping and notifies the
 * VideoPreparedListener. onPause and onResume stop and restart the progress task on the view's
 * message queue. resetState stops playback before the player is reused, and onDestroy also forgets
 * the stored URLs. The listeners are called from the UI thread, through post or the VideoView's
 * callback.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.zenbefen.android.factory.player.impl.VideoPlayerProgressListener;

/**
 * Full-screen player of the short video feed (over Android's VideoView). One player is moved from
 * row to row; each video loops until the next one is set.
 */
public class ShortVideo8Player extends FrameLayout {

    public interface VideoPreparedListener {
        void onPrepared();
    }

    /**
     * Milliseconds between progress reports; the task reposts itself at this delay until its
     * callbacks are removed.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private final VideoView videoView;
    private String url;
    private String pastUrl, nextUrl;
    /**
     * Set true by the prepared callback, and set false again when a new URL is stored or playback
     * is stopped.
     */
    private boolean prepared;
    private VideoPreparedListener preparedListener;
    private VideoPlayerProgressListener progressListener;

    /**
     * Reports a whole-number percentage: at position 15000 ms of a 60000 ms video it reports
     * 15000*100/60000 = 25. While the duration is still unknown (0 or less), the report is skipped
     * to avoid dividing by zero, but the task still reposts itself so reports begin once the
     * duration is known.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            int duration = videoView.getDuration();
            if (progressListener != null && duration > 0) {
                progressListener.onProgress(videoView.getCurrentPosition() * 100 / duration);
            }
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public ShortVideo8Player(Context context) {
        super(context);
        videoView = new VideoView(context);
        // The VideoView fills the frame, centred, until setVideoLayoutData gives it a fixed size.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Looping is a setting of each MediaPlayer, so every newly prepared video repeats
                // until another one replaces it.
                mp.setLooping(true);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    /**
     * Size of the video area (the screen).
     */
    public void setVideoLayoutData(int width, int height) {
        videoView.setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public void setVideoPreparedListener(VideoPreparedListener listener) {
        this.preparedListener = listener;
    }

    public void setVideoProgressListener(VideoPlayerProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * The video to play next; direction is positive when the user went back, negative when forward.
     */
    public void setVideoUrl(String url, int direction) {
        // Only stores the URL; nothing is loaded until play is called.
        this.url = url;
        prepared = false;
    }

    /**
     * The videos before and after the one that plays.
     */
    public void setPrepared(String pastUrl, String nextUrl) {
        this.pastUrl = pastUrl;
        this.nextUrl = nextUrl;
    }

    public void play() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Setting the URI starts asynchronous preparation; a start issued before preparation is
        // remembered by VideoView and takes effect once the video is prepared.
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        // Removing the task before posting it keeps a single progress loop running when play is
        // called repeatedly.
        removeCallbacks(progressTask);
        post(progressTask);
    }

    public boolean isPlay() {
        return videoView.isPlaying();
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // Progress stops while paused, so the listener receives no reports until onResume or play
        // posts the task again.
        removeCallbacks(progressTask);
    }

    /**
     * Goes on with the video set last.
     */
    public void onResume() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        videoView.start();
        removeCallbacks(progressTask);
        post(progressTask);
    }

    /**
     * Stops the video before the player moves to another row.
     */
    public void resetState() {
        removeCallbacks(progressTask);
        // Releases the MediaPlayer. The next play call sets the URI again, which loads the video
        // afresh.
        videoView.stopPlayback();
        prepared = false;
    }

    public void onDestroy() {
        resetState();
        // With url cleared, later calls to play and onResume return at once.
        url = null;
        pastUrl = null;
        nextUrl = null;
    }
}
