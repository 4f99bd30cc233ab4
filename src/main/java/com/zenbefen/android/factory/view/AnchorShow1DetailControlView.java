/*
 * A playback control bar that inflates a play/pause button, a seek bar and a time label, shows the
 * progress pushed in through onUpdateProgress, and passes button taps and seek-bar releases to the
 * player given by setVideoPlay. The paused flag and the button's selected state are kept in step:
 * selected means paused. Until setVideoPlay supplies a non-null player, taps and seeks only change
 * the local state.
 */
package com.zenbefen.android.factory.view;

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
import com.zenbefen.android.factory.modanchorshowstyle1.R;

public class AnchorShow1DetailControlView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    protected View root_view;
    private SeekBar detail_video_control_sb;
    public ImageView detail_video_control;
    private TextView detail_video_times;
    private HgAliPlayer videoPlayer;
    /**
     * Set by a pause tap; onUpdateProgress keeps it only while the reported position is 0 and
     * clears it on any later positive position.
     */
    private boolean paused = false;
    protected Context mContext;

    public AnchorShow1DetailControlView(@NonNull Context context) {
        this(context, null);
    }

    public AnchorShow1DetailControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorShow1DetailControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Returns this so it can be chained after construction; a null player is allowed and turns
     * later player calls into no-ops.
     */
    public AnchorShow1DetailControlView setVideoPlay(HgAliPlayer player){
        videoPlayer=player;
        return this;
    }

    protected void init() {
        // Inflating with a null parent ignores the layout root's own layout size attributes, so
        // addView gives it this container's default params.
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_detail_video_control_layout, null);
        addView(root_view);
        initView();

    }

    private void initView() {
        detail_video_control = root_view.findViewById(R.id.anchorshow1_detail_video_control);
        detail_video_control_sb = root_view.findViewById(R.id.anchorshow1_detail_video_control_sb);
        detail_video_times = root_view.findViewById(R.id.anchorshow1_detail_video_times);
        // Starts unselected, which this class treats as the playing state.
        detail_video_control.setSelected(false);
        detail_video_control_sb.setOnSeekBarChangeListener(this);

        detail_video_control.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Log.e("UpdateProgress", " pause or start");
                // Selected means paused, so a tap here resumes; otherwise it pauses and marks the
                // button selected.
                if (detail_video_control.isSelected()) {
                    paused = false;
                    detail_video_control.setSelected(false);
                    if (videoPlayer != null)
                        videoPlayer.onResumePlay();
                } else {
                    paused = true;
                    detail_video_control.setSelected(true);
                    if (videoPlayer != null) {
                        videoPlayer.onPausePlay();
                    }
                }
            }
        });

    }

    public void onUpdateProgress(HgAliPlayerInfo playerInfo) {
        // The division by 1000 and the mm:ss label treat the player's values as milliseconds, e.g.
        // 125400 and 61999 become 125 and 61 and show "01:01/02:05".
        int duration = playerInfo.getDuration() / 1000;
        int curr = playerInfo.getCurrentPosition() / 1000;
        detail_video_control_sb.setMax(duration);

        if (duration > 0) {
            // Any other case, including a user pause followed by an update with a position above
            // 0, clears paused and shows the play state.
            if (paused && curr <= 0) {    //暂停中且当前时间为0时保持暂停状态
                paused = true;
            } else {
                paused = false;
                detail_video_control_sb.setProgress(curr);
                detail_video_times.setText(String.format("%02d:%02d/%02d:%02d", curr / 60, curr % 60, duration / 60, duration % 60));
            }
            detail_video_control.setSelected(paused);
        } else {
            // Zero or negative duration resets the bar and label and leaves paused and the button
            // unchanged.
            detail_video_control_sb.setProgress(0);
            detail_video_times.setText("00:00/00:00");
        }
    }

    /**
     * Shows the paused look without setting paused, then calls rePrepareToPlay on the player if
     * one is set.
     */
    public void onCompletion(HgAliPlayerInfo playerInfo) {
        detail_video_control.setSelected(true);
        if (videoPlayer != null) {
            videoPlayer.rePrepareToPlay();
        }
    }


    /**
     * Dragging does not seek; the position is applied only on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks once on release with the bar's raw progress, whose scale is the duration that
        // onUpdateProgress passed to setMax.
        if (videoPlayer != null)
            videoPlayer.seekTo(seekBar.getProgress());
    }

}
