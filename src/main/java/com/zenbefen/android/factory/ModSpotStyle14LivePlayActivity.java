/*
 * Plays one live-style spot: its m3u8 stream in a VideoPlayerBase sized 16:9 to the screen width,
 * with the chat/reward fragment below. The detail comes from tuwenol_detail by id; getDetail runs
 * on create and again from the failure view's retry. The player is created in onCreate, before the
 * activity's resume, pause and destroy callbacks, and each of those is passed on to it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.fragment.ModSpotStyle14DetailReWardChatFragment;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * A live-style spot (bundle "id"; tuwenol_detail &id): its stream in the player, the spot's
 * messages below it.
 */
public class ModSpotStyle14LivePlayActivity extends BaseSimpleActivity {
    private String id;
    private View content;
    private VideoPlayerBase player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot14_live_play_layout);
        id = bundle == null ? "" : bundle.getString("id");
        content = findViewById(R.id.spot14_play_content);
        player = VideoPlayer.createVideoPlayer(mContext);
        ((ViewGroup) findViewById(R.id.spot14_play_video)).addView(player);
        // 16 and 9 give the aspect ratio and Variable.WIDTH the width the video area is laid out
        // to.
        player.setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH).showWithActionBar(actionBar);
        // The seek bar is hidden before any stream loads, because every spot here is played as
        // live (setLive(true) in showSpot).
        player.hidderSeekBarPlayBack(true);
        initBaseViews();
        mFailureRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDetail();
            }
        });
        getDetail();
    }

    private void getDetail() {
        showProgressView(false, content);
        String url = ConfigureUtils.getUrl(api_data, "tuwenol_detail") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<SpotBean> list = SpotJsonUtil.getSpotList(response);
                // A response with no spots is treated as a failure.
                if (list.isEmpty()) {
                    showLoadingFailureContainer(false, content);
                    return;
                }
                showContentView(false, content);
                // There is no once-only guard here. Each success sets the play bean again and
                // replaces the chat fragment.
                showSpot(list.get(0));
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, content);
            }
        });
    }

    private void showSpot(SpotBean spot) {
        actionBar.setTitle(spot.getTitle());
        PlayBean playBean = new PlayBean();
        playBean.setId(id);
        playBean.setTitle(spot.getTitle());
        playBean.setM3u8(spot.getM3u8());
        playBean.setLive(true);
        player.setUploadData(true, id, spot.getTitle(), null, null);
        player.setPlayBean(playBean);
        // Using replace rather than add means a repeated success swaps the fragment instead of
        // stacking another. commitAllowingStateLoss lets the commit go through if the response
        // arrives after the activity's state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.spot14_play_chat, ModSpotStyle14DetailReWardChatFragment.newInstance(sign, id, spot.getTime_status()))
                .commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is destroyed along with the activity.
        player.onDestroy();
    }
}
