/*
 * Playback controls for an HgAliPlayer: a play/pause toggle, a seek bar in whole seconds and a
 * "mm:ss/mm:ss" time label. The toggle's selected state means paused; tapping it flips the state
 * and calls onPausePlay or onResumePlay. onUpdateProgress takes the player's progress info and
 * updates the bar and label, and releasing the bar calls seekTo with its progress. setVideoPlay
 * must be called before the toggle is tapped or onCompletion runs, because those paths use
 * videoPlayer without a null check.
 */
package com.zenbefen.android.factory.detail.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.aliplayer.base.HgAliPlayer;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowbase.R;

public class AnchorDetailControlView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    protected Context mContext;
    protected View root_view;

    private HgAliPlayer videoPlayer;

    public ImageView detail_video_control;
    private SeekBar detail_video_control_sb;
    private TextView detail_video_times;

    /**
     * Set when the user pauses with the toggle. onUpdateProgress keeps it only while the reported
     * position is zero or below.
     */
    private boolean paused = false;

    public AnchorDetailControlView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorDetailControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorDetailControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public AnchorDetailControlView setVideoPlay(HgAliPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        return this;
    }

    protected void init() {
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchor_detail_layout_video_control, null);
        addView(root_view);
        initView();
    }

    private void initView() {
        detail_video_control = root_view.findViewById(R.id.anchorshow1_detail_video_control);
        detail_video_control_sb = root_view.findViewById(R.id.anchorshow1_detail_video_control_sb);
        detail_video_times = root_view.findViewById(R.id.anchorshow1_detail_video_times);

        detail_video_control.setSelected(false);
        detail_video_control_sb.setOnSeekBarChangeListener(this);

        detail_video_control.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Log.e("UpdateProgress", " pause or start");
                if (detail_video_control.isSelected()) {
                    paused = false;
                    detail_video_control.setSelected(false);
                    videoPlayer.onResumePlay();
                } else {
                    paused = true;
                    detail_video_control.setSelected(true);
                    videoPlayer.onPausePlay();
                }
            }
        });
    }

    public void onUpdateProgress(HgAliPlayerInfo info) {
        // Milliseconds are turned into whole seconds by integer division, so 125900 ms becomes 125
        // s.
        int duration = info.getDuration() / 1000;
        int current = info.getCurrentPosition() / 1000;

        detail_video_control_sb.setMax(duration);

        // The label uses two-digit minutes and seconds without an hour field. For example, current
        // 125 and duration 3600 give "02:05/60:00".
        if (duration > 0) {
            if (paused && current <= 0) {
                paused = true;
            } else {
                paused = false;
                detail_video_control_sb.setProgress(current);
                detail_video_times.setText(String.format("%02d:%02d/%02d:%02d", current / 60, current % 60, duration / 60, duration % 60));
            }
            detail_video_control.setSelected(paused);
        } else {
            // A zero or negative duration resets the bar and shows "00:00/00:00".
            detail_video_control_sb.setProgress(0);
            detail_video_times.setText("00:00/00:00");
        }
    }

    /**
     * Marks the toggle as selected, so the next tap takes the resume branch, and stops the player.
     */
    public void onCompletion(HgAliPlayerInfo mediaplayer) {
        detail_video_control.setSelected(true);
        videoPlayer.onStopPlay();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks only when the user lets go of the bar, passing the bar's progress, which is in whole
     * seconds.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(seekBar.getProgress());
        }
    }
}
