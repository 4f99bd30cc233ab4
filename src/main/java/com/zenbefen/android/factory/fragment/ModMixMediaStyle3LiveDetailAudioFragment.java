/*
 * Drives a live radio channel page. getContentView wires the views, reads the current state of
 * AudioService, embeds a ModMixMediaStyle3LiveProgramFragment that reports back through the
 * MixMediaListener methods, and then requests the channel data. Every start or pause goes through
 * sendAudioState as an Intent to AudioService. The playing flag is this page's own record of
 * whether the service plays this channel; it is set from the service's static fields when the view
 * is created and changed afterwards only by this fragment's actions. getOutLink identifies this
 * page to the service, and the same value is compared when the page is reopened.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.interfaces.MixMediaListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Live radio page: the channel (API "channel_detail" &channel_id), a listen/pause button that
 * plays the stream through AudioService, and the programme schedule.
 */
public class ModMixMediaStyle3LiveDetailAudioFragment extends BaseSimpleFragment implements MixMediaListener {

    private String id;
    private MixMediaChannelBean bean;
    private ImageView logoView;
    private TextView nameView, programView, playView;
    /**
     * Drives the button label. It is flipped locally on every play or pause the fragment sends.
     */
    private boolean playing;

    public ModMixMediaStyle3LiveDetailAudioFragment() {
        super();
    }

    @SuppressLint("ValidFragment")
    public ModMixMediaStyle3LiveDetailAudioFragment(String id) {
        super();
        this.id = id;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.mixmedia3_live_audio_layout, null);
        logoView = view.findViewById(R.id.live_audio_logo);
        nameView = view.findViewById(R.id.live_audio_name);
        programView = view.findViewById(R.id.live_audio_program);
        playView = view.findViewById(R.id.live_audio_play);
        // The channel that plays now is this one when the service plays its page.
        playing = AudioService.playing && getOutLink().equals(AudioService.outLink);
        updatePlayView();
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the channel reply arrives there is no stream URL, so taps are ignored.
                if (bean == null) {
                    return;
                }
                if (playing) {
                    // A pause sends no URL, so the service gets only the state and the outLink.
                    sendAudioState("pause", null);
                } else {
                    sendAudioState("play", bean.getM3u8());
                }
                // The flag is flipped after the Intent is sent. It does not wait for the service
                // to confirm.
                playing = !playing;
                updatePlayView();
            }
        });
        // The arguments are: an empty channel name, this channel's id, day 0, initial row 0,
        // first-load marking of the on-air row, and audio mode. Audio mode keeps the schedule from
        // posting its adapter to a video player.
        ModMixMediaStyle3LiveProgramFragment programFragment = new ModMixMediaStyle3LiveProgramFragment(module_data, "", id, 0, 0, true, true);
        programFragment.setLiveInteractiveListener(this);
        // Uses commitAllowingStateLoss, so adding the child does not throw if the host's state was
        // already saved.
        getChildFragmentManager().beginTransaction().add(R.id.live_audio_program_layout, programFragment).commitAllowingStateLoss();
        getChannelData();
        return view;
    }

    private void getChannelData() {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                List<MixMediaChannelBean> list = MixMediaJsonParse.getChannelData(response);
                // An empty reply leaves bean null. The header then stays blank and the play button
                // stays inert.
                if (list.isEmpty()) {
                    return;
                }
                bean = list.get(0);
                actionBar.setTitle(bean.getName());
                nameView.setText(bean.getName());
                programView.setText(bean.getCur_program_name());
                ImageLoaderUtil.loadingImg(mContext, bean.getLogo_square(), logoView);
                // Opened with "play" = 1 (from a list's play button): starts listening at once.
                if (!playing && getArguments() != null && "1".equals(getArguments().getString("play"))) {
                    sendAudioState("play", bean.getM3u8());
                    playing = true;
                    updatePlayView();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast appears only when the device is offline. Other request failures are
                // silent.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    private String getOutLink() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return Go2Util.join(sign, "ModMixMediaStyle3LiveDetail1", params);
    }

    private void sendAudioState(String state, String url) {
        // Both the static AudioService.MODE and the "mode" extra are set to "live". The VOD audio
        // page instead sets MODE to "".
        AudioService.MODE = "live";
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", state);
        intent.putExtra("mode", "live");
        if (url != null) {
            intent.putExtra("url", url);
        }
        intent.putExtra("outLink", getOutLink());
        mContext.startService(intent);
    }

    private void updatePlayView() {
        playView.setText(playing ? R.string.mix_media_3_audio_pause : R.string.mix_media_3_audio_play);
    }

    /**
     * Keeps the channel that plays, so the channel list marks its row as playing.
     */
    public void saveSharePre() {
        // An empty string clears the stored id when this channel is not playing.
        mSharedPreferenceService.put("live_play_id", playing ? id : "");
    }

    @Override
    public void setProgramText(String channelName, String programName) {
        programView.setText(programName);
    }

    @Override
    public void loadVideoHandler(PlayBean playBean, ArrayList<VideoRateBean> videoRateList) {
        // A programme of the schedule: its replay (or the stream when it is on air).
        String stream = playBean.isLive() && bean != null ? bean.getM3u8() : playBean.getM3u8();
        sendAudioState("play", stream);
        playing = true;
        updatePlayView();
    }

    @Override
    public void loadVideoHandler(String url, ArrayList<VideoRateBean> videoRateList) {
        sendAudioState("play", url);
        playing = true;
        updatePlayView();
    }

    @Override
    public void loadVideoUrl(String url) {
        // Delegates to the URL overload with no rate list, so a plain URL is also treated as
        // "play".
        loadVideoHandler(url, null);
    }

    @Override
    public void onComplement() {
    }

    @Override
    public void fullScreen() {
    }

    @Override
    public void comment() {
    }

    @Override
    public void share() {
    }

    @Override
    public void finish() {
        // Closing the player leaves the page through goBack.
        goBack();
    }
}
