/*
 * Wraps VideoView so that a player without controls can be driven through IVideoPlayer. init
 * registers its own MediaPlayer listeners with the superclass once. The overridden setOn*Listener
 * methods only store the caller's listener, which the internal ones call after reporting to the
 * VideoPlayerListener. The MediaPlayer received in onPrepared is kept so that looping and mute can
 * be applied at once, or at preparation when they were set earlier. onMeasure grows the view past
 * its bounds for center crop once the video size is known.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;

/**
 * Plain video view without controls: plays one address, optionally looping, muted or scaled to
 * cover its whole area (center crop).
 */
public class NormalPlayer extends VideoView implements IVideoPlayer {

    /**
     * Non-null only from onPrepared until the next setUrl, onstop or onDestroy; until then,
     * looping and volume are only stored.
     */
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private boolean showCenterCrop;
    private boolean looping;
    private boolean mute;
    /**
     * Set by onstop and onDestroy; it tells play that the address must be opened again.
     */
    private boolean stopped;
    /**
     * Stays 0 until the first onPrepared, and onMeasure falls back to VideoView's own sizing while
     * it is 0.
     */
    private int videoWidth, videoHeight;

    private VideoPlayerListener playerListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;

    public NormalPlayer(Context context) {
        super(context);
        init();
    }

    public NormalPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Uses super so the internal listener is installed on VideoView; the overrides below would
        // only store it.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                // Looping and volume are applied here because calls made before preparation could
                // only store the flags.
                mp.setLooping(looping);
                applyVolume();
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (playerListener != null) {
                            playerListener.seekCompleted();
                        }
                    }
                });
                // Now that the video size is known, measuring again lets center crop take effect.
                requestLayout();
                if (playerListener != null) {
                    playerListener.prepared();
                    // The size is reported right after prepared, so the listener can lay itself
                    // out before playback shows.
                    playerListener.getVideoSize(videoWidth, videoHeight);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playerListener != null) {
                    playerListener.completed();
                }
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playerListener != null) {
                    playerListener.error(mUrl, what, extra);
                }
                if (errorListener != null) {
                    // The caller's listener decides whether VideoView treats the error as handled.
                    return errorListener.onError(mp, what, extra);
                }
                // handled here, so no system error dialog pops up
                return true;
            }
        });
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (playerListener != null) {
                    playerListener.info(mUrl, what, extra);
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        // The buffer percentage is reported only when buffering ends.
                        playerListener.buffered(mUrl, getBufferPercentage());
                    }
                }
                // The info counts as consumed only when the caller's listener returns true.
                return infoListener != null && infoListener.onInfo(mp, what, extra);
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // Stored only; the internal listener installed in init stays in place and forwards to it.
        preparedListener = l;
        // already prepared before the listener came
        if (l != null && mMediaPlayer != null) {
            l.onPrepared(mMediaPlayer);
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without center crop or a known video size, VideoView measures itself as usual.
        if (!showCenterCrop || videoWidth <= 0 || videoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        // cover the whole area and let the overflow be cut off
        float scale = Math.max(width * 1f / videoWidth, height * 1f / videoHeight);
        setMeasuredDimension(Math.round(videoWidth * scale), Math.round(videoHeight * scale));
    }

    private void applyVolume() {
        if (mMediaPlayer != null) {
            try {
                // Mute sets both channels to 0, otherwise to full volume.
                float volume = mute ? 0f : 1f;
                mMediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setUrl(String url) {
        mUrl = url;
        // Drops the old media player so later settings wait for the new onPrepared.
        mMediaPlayer = null;
        stopped = false;
        if (!TextUtils.isEmpty(url)) {
            setVideoPath(url);
        }
    }

    @Override
    public void play() {
        // Reopening is needed because stopPlayback releases VideoView's media player, and start
        // alone would play nothing.
        if (stopped && !TextUtils.isEmpty(mUrl)) {
            // stopPlayback released the player: open the address again
            stopped = false;
            setVideoPath(mUrl);
        }
        // VideoView accepts start before preparation and begins playing once prepared.
        start();
    }

    @Override
    public void onpause() {
        pause();
    }

    @Override
    public void onstop() {
        // Unlike onDestroy, this does not notify the player listener.
        stopPlayback();
        mMediaPlayer = null;
        stopped = true;
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        mMediaPlayer = null;
        stopped = true;
        if (playerListener != null) {
            // close is reported only on destroy.
            playerListener.close();
        }
    }

    @Override
    public boolean isplay() {
        return isPlaying();
    }

    @Override
    public void seek(long position) {
        // The position is narrowed to int, so it has to stay within the int range of milliseconds.
        seekTo((int) position);
    }

    @Override
    public long getCurrentPos() {
        return getCurrentPosition();
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        // Before preparation the flag is only stored, and onPrepared applies it.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.setLooping(looping);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVolumeMuteMode(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    @Override
    public void setShowCenterCrop(boolean centerCrop) {
        this.showCenterCrop = centerCrop;
        // Measuring again switches between normal sizing and center crop.
        requestLayout();
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
        this.playerListener = listener;
    }
}
