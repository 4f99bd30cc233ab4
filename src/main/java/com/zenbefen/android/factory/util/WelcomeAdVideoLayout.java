/*
 * Full-screen view that plays a welcome ad video and calls a DoNextListener when playback
 * completes, fails or is skipped. init inflates the player and the mute and skip controls;
 * setAdUrl sizes everything to the screen and starts playback. The MediaPlayer passed to
 * onPrepared is kept so the mute button can change its volume. resume and pause forward to the
 * player and do nothing once destory has released it.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.player.NormalPlayer;
import com.zenbefen.android.factory.variable.Variable;

public class WelcomeAdVideoLayout extends RelativeLayout {

    private Context mContext;
    private TextView adJumpTv;
    private ImageView mVoiceMute;
    private NormalPlayer mVideoView;
    /**
     * Starts false, so the first mute tap silences the sound.
     */
    private boolean isMute;
    /**
     * Null until the player is prepared; mute taps before then are ignored.
     */
    private MediaPlayer mMediaPlayer;
    private DoNextListener completeListener;

    public WelcomeAdVideoLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WelcomeAdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Inflated with a null root and then added, so the inflated root's own XML layout params are
     * not applied.
     */
    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.welcome_ad_video_layout, null);
        mVoiceMute = view.findViewById(R.id.ad_mute);
        mVideoView = view.findViewById(R.id.video_view);
        adJumpTv = view.findViewById(R.id.ad_jump);
        mVideoView.setShowCenterCrop(true);
        addView(view);

        mVoiceMute.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (mMediaPlayer == null) {
                    return;
                }
                if (isMute) {//正常播放
                    mMediaPlayer.setVolume(1, 1);
                } else {//静音
                    mMediaPlayer.setVolume(0, 0);
                }
                isMute = !isMute;
            }
        });

        adJumpTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Skipping does nothing unless a listener is set; when one is, it signals the next
                // step and then stops and releases the player.
                if (completeListener != null) {
                    completeListener.doNext();
                    destory();
                }
            }
        });
    }

    public void setCompleteListener(DoNextListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Must not be called after destory, which nulls mVideoView. The view and the player are both
     * sized to Variable.WIDTH by Variable.HEIGHT, and the center-crop set in init fills that area.
     */
    public void setAdUrl(String adUrl) {
        setLayoutParams(new LayoutParams(Variable.WIDTH, Variable.HEIGHT));
        mVideoView.getLayoutParams().width = Variable.WIDTH;
        mVideoView.getLayoutParams().height = Variable.HEIGHT;
        mVideoView.setUrl(adUrl);
        mVideoView.start();

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion only signals the next step; unlike the skip button, it does not
                // release the player.
                if (completeListener != null) {
                    completeListener.doNext();
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors also lead to doNext, so a video that fails to play still lets the flow
                // move on.
                if (completeListener != null) {
                    completeListener.doNext();
                }
                return false;
            }
        });
    }

    public void resume() {
        if (mVideoView != null) {
            mVideoView.resume();
        }
    }

    public void pause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * Stops playback and drops the player reference; a second call does nothing.
     */
    public void destory() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }
    }
}
