/*
 * Wraps one MediaPlayer at a time. onStartPlay or rePrepareToPlay builds a fresh player through
 * prepare, which releases the old one, and playback starts by itself once asynchronous preparation
 * ends. The prepared flag gates every query on the player, and a Runnable on the main-thread
 * Handler reports progress once a second while playing. A SurfaceHolder callback keeps the current
 * holder in mHolder and hands it to the player as surfaces come and go. Results of a start request
 * go to the HgAliPlayerCallback and state changes go to the HgAliPlayListener; releasePlay drops
 * both.
 */
package com.zenbefen.android.factory.aliplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayListener;
import com.zenbefen.android.factory.aliplayer.listener.HgAliPlayerCallback;

/**
 * Live player over Android's MediaPlayer, drawing into a SurfaceView.
 */
public class HgAliVcMediaPlayerImpl implements HgAliPlayer {

    /**
     * Milliseconds between progress reports.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private final Context mContext;
    private final boolean isMute;
    /**
     * Bound to the main looper, so progress reports run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private SurfaceView mSurfaceView;
    /**
     * Holder of a surface that exists now. It is null until surfaceCreated, and while it is null
     * the player is prepared without a display.
     */
    private SurfaceHolder mHolder;
    /**
     * onPrepared compares its player with this field to ignore a player that has been replaced.
     */
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private HgAliPlayerCallback mCallback;
    private HgAliPlayListener mPlayListener;
    /**
     * 0 fits the whole picture, and any other value fills the parent (see applyScaleMode).
     */
    private int scaleMode;
    /**
     * True only between onPrepared and the next release. MediaPlayer throws IllegalStateException
     * on most queries before it is prepared, so each query checks this first.
     */
    private boolean prepared;
    /**
     * Last size reported by the player. It stays 0 until then, which keeps applyScaleMode from
     * resizing.
     */
    private int videoWidth, videoHeight;

    public HgAliVcMediaPlayerImpl(Context context, SurfaceView surfaceView, boolean isMute) {
        this.mContext = context;
        this.isMute = isMute;
        bindSurface(surfaceView);
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            applyScaleMode();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the holder in use is cleared, so a late callback from a surface that was
            // already replaced does not detach the new one.
            if (mHolder == holder) {
                mHolder = null;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(null);
                }
            }
        }
    };

    private void bindSurface(SurfaceView surfaceView) {
        // Unhooks the old view so its surface events no longer change mHolder.
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(surfaceCallback);
        }
        mSurfaceView = surfaceView;
        mHolder = null;
        if (surfaceView != null) {
            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(surfaceCallback);
            // A surface created before the callback was added will not call surfaceCreated again,
            // so a valid one is taken directly.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mHolder = holder;
            }
        }
    }

    @Override
    public void onStartPlay(String url, HgAliPlayerCallback callback) {
        mUrl = url;
        mCallback = callback;
        // An empty address is reported as a stream error and no player is built. The empty address
        // is still stored, so a later resume or re-prepare also does nothing.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onStreamError(new HgAliPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, "播放地址为空"));
            }
            return;
        }
        prepare(url);
    }

    private void prepare(String url) {
        // Releases any earlier player first, so only one player exists at a time.
        releaseMediaPlayer();
        prepared = false;
        final MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        if (isMute) {
            // Mute is fixed at construction, and the volume is zeroed on each new player.
            player.setVolume(0f, 0f);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Ignores a player that was replaced or released before its preparation finished.
                if (mp != mMediaPlayer) {
                    return;
                }
                prepared = true;
                // Playback starts as soon as preparation ends; there is no separate start call.
                mp.start();
                if (mCallback != null) {
                    mCallback.onPlayStart();
                }
                if (mPlayListener != null) {
                    mPlayListener.onPlay(getInfo());
                }
                startProgress();
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                // Resizes the surface for the new picture size.
                applyScaleMode();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopProgress();
                if (mPlayListener != null) {
                    mPlayListener.onCompletion(getInfo());
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopProgress();
                HgAliPlayerError error = new HgAliPlayerError(what, errorMessage(what, extra));
                if (mCallback != null) {
                    // The extra code decides the callback method: source and connection errors go
                    // to onStreamError, all others go to onError.
                    if (isStreamError(extra)) {
                        mCallback.onStreamError(error);
                    } else {
                        mCallback.onError(error);
                    }
                }
                if (mPlayListener != null) {
                    mPlayListener.onError(error);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // setDataSource can throw for a bad address. The failure is then reported as a stream
        // error to both receivers, and the player stays current but is never prepared, so only
        // onStartPlay, rePrepareToPlay or onStopPlay moves on from it.
        try {
            player.setDataSource(mContext, Uri.parse(url));
            if (mHolder != null) {
                player.setDisplay(mHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            HgAliPlayerError error = new HgAliPlayerError(MediaPlayer.MEDIA_ERROR_UNKNOWN, "无法打开播放地址：" + url);
            if (mCallback != null) {
                mCallback.onStreamError(error);
            }
            if (mPlayListener != null) {
                mPlayListener.onError(error);
            }
        }
    }

    /**
     * Extra codes that point at the source or the connection rather than at the player.
     */
    private static boolean isStreamError(int extra) {
        return extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_MALFORMED
                || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT;
    }

    /**
     * The message follows the extra code first and falls back to the what code. For example,
     * MEDIA_ERROR_SERVER_DIED with an unlisted extra gets its own message, and any other what gets
     * the generic one.
     */
    private static String errorMessage(int what, int extra) {
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                return "网络或文件读取失败";
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return "视频格式不支持";
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return "播放超时";
            default:
                return what == MediaPlayer.MEDIA_ERROR_SERVER_DIED ? "播放服务异常" : "媒体播放失败";
        }
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reports only when a prepared player and a listener exist. The loop itself keeps
            // running either way while playing.
            if (mMediaPlayer != null && prepared && mPlayListener != null) {
                mPlayListener.onUpdateProgress(getInfo());
            }
            // Posts itself again only while playing, so pause, completion or an error ends the
            // loop; startProgress restarts it.
            if (isPlaying()) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private void startProgress() {
        // Removing first keeps a single loop even when playback starts twice.
        mHandler.removeCallbacks(progressRunnable);
        mHandler.post(progressRunnable);
    }

    private void stopProgress() {
        mHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Duration and position are clamped at 0, since getDuration can be negative when no duration
     * is known. An unprepared or released player gives 0 and 0. The title field carries the play
     * address.
     */
    private HgAliPlayerInfo getInfo() {
        int duration = 0;
        int position = 0;
        if (mMediaPlayer != null && prepared) {
            try {
                duration = Math.max(0, mMediaPlayer.getDuration());
                position = Math.max(0, mMediaPlayer.getCurrentPosition());
            } catch (IllegalStateException e) {
                duration = 0;
                position = 0;
            }
        }
        return new HgAliPlayerInfo(duration, position, mUrl);
    }

    @Override
    public void onPausePlay() {
        // Pausing a player that is not playing does nothing and sends no onPause.
        if (mMediaPlayer != null && prepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            stopProgress();
            if (mPlayListener != null) {
                mPlayListener.onPause(getInfo());
            }
        }
    }

    @Override
    public void onResumePlay() {
        // A prepared, paused player resumes in place. A player still preparing is left alone,
        // because onPrepared will start it.
        if (mMediaPlayer != null && prepared) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                if (mPlayListener != null) {
                    mPlayListener.onPlay(getInfo());
                }
                startProgress();
            }
        } else if (mMediaPlayer == null && !TextUtils.isEmpty(mUrl)) {
            // stopped: open the address again
            prepare(mUrl);
        }
    }

    @Override
    public void onStopPlay() {
        if (mMediaPlayer != null) {
            // Taken before release, since getInfo gives only zeros once the player is released.
            HgAliPlayerInfo info = getInfo();
            releaseMediaPlayer();
            if (mPlayListener != null) {
                mPlayListener.onStop(info);
            }
        }
    }

    @Override
    public void rePrepareToPlay() {
        // Starts a new player from the beginning even if one is playing; the old one is released
        // inside prepare.
        if (!TextUtils.isEmpty(mUrl)) {
            prepare(mUrl);
        }
    }

    @Override
    public void releasePlay() {
        releaseMediaPlayer();
        if (mSurfaceView != null) {
            mSurfaceView.getHolder().removeCallback(surfaceCallback);
        }
        // Dropping the callback and listener means no later event reaches the caller.
        mCallback = null;
        mPlayListener = null;
    }

    private void releaseMediaPlayer() {
        stopProgress();
        prepared = false;
        if (mMediaPlayer != null) {
            MediaPlayer player = mMediaPlayer;
            // Cleared before reset and release, so onPrepared of this player finds it is no longer
            // current and returns.
            mMediaPlayer = null;
            try {
                // reset can throw in some states. release still follows, so the player is always
                // released.
                player.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            // The state query can throw on a player in an error state, and that counts as not
            // playing.
            return mMediaPlayer != null && prepared && mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(int seconds) {
        if (mMediaPlayer != null && prepared) {
            // Converts to milliseconds: 90 seconds seeks to 90000 ms.
            mMediaPlayer.seekTo(seconds * 1000);
        }
    }

    @Override
    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        applyScaleMode();
    }

    /**
     * Sizes the surface inside its parent: mode 0 shows the whole picture, mode 1 fills the parent
     * and lets the picture overflow it.
     */
    private void applyScaleMode() {
        // Does nothing until a video size and a laid-out parent are known. surfaceChanged and
        // onVideoSizeChanged call it again later.
        if (mSurfaceView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        View parent = (View) mSurfaceView.getParent();
        if (parent == null || parent.getWidth() <= 0 || parent.getHeight() <= 0) {
            return;
        }
        int parentW = parent.getWidth();
        int parentH = parent.getHeight();
        float scaleW = parentW * 1f / videoWidth;
        float scaleH = parentH * 1f / videoHeight;
        // For example, a 1080x1920 parent and a 1280x720 video give scaleW 0.84375 and scaleH
        // about 2.667. Mode 0 takes the smaller and sizes the surface 1080x608; mode 1 takes the
        // larger and sizes it 3413x1920, wider than the parent.
        float scale = scaleMode == 0 ? Math.min(scaleW, scaleH) : Math.max(scaleW, scaleH);
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = Math.round(videoWidth * scale);
        params.height = Math.round(videoHeight * scale);
        mSurfaceView.setLayoutParams(params);
    }

    @Override
    public void setPlayListener(HgAliPlayListener listener) {
        this.mPlayListener = listener;
    }

    @Override
    public void changeSurface(SurfaceView surfaceView) {
        // The new holder is known only if its surface already exists. Otherwise mHolder is null
        // here, the player loses its display, and surfaceCreated attaches it later.
        bindSurface(surfaceView);
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(mHolder);
        }
        applyScaleMode();
    }
}
