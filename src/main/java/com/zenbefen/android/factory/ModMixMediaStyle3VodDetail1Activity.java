/*
 * Plays one VOD episode and lists the other episodes of the same column beneath it. The VodBean
 * passed in the bundle supplies the title, the play data and the column id. The player is created
 * in code and added to a container, and the activity forwards its resume, pause and destroy calls
 * to it. The episode list is filled once, from a single request that is skipped when the column id
 * is empty.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixMediaStyle3VodPlayerListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * VOD episode: plays the episode of "vod_bean" and lists the other episodes of its column
 * (API "vod_list" &column_id).
 */
public class ModMixMediaStyle3VodDetail1Activity extends BaseSimpleActivity {

    private VodBean vodBean;
    private VideoPlayerBase mVideoPlayer;
    private ModMixMediaStyle3VodPlayerListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixmedia3_vod_detail1_layout);
        // "vod_bean" must be present; its title is read on the next line.
        vodBean = (VodBean) bundle.getSerializable("vod_bean");
        actionBar.setTitle(vodBean.getTitle());
        ((TextView) findViewById(R.id.vod_title)).setText(vodBean.getTitle());

        mVideoPlayer = VideoPlayer.createVideoPlayer(mContext);
        // Sets the player to a 16:9 box at width Variable.WIDTH, with upload data taken from the
        // episode, starting in portrait.
        mVideoPlayer.showWithActionBar(actionBar)
                .setVideoLayoutBaseData(sign, module_data, 16, 9, Variable.WIDTH)
                .setUploadData(false, vodBean.getId(), vodBean.getTitle(), vodBean.getColumn_id(), "")
                .onOrientationPortrait();
        ((FrameLayout) findViewById(R.id.vod_video_container)).addView(mVideoPlayer);
        PlayBean playBean = new PlayBean();
        playBean.setId(vodBean.getId());
        playBean.setTitle(vodBean.getTitle());
        playBean.setCanplay(true);
        // The episode's video address is set as the m3u8 source, and the episode is marked
        // playable.
        playBean.setM3u8(vodBean.getVideo());
        mVideoPlayer.setPlayBean(playBean);

        adapter = new ModMixMediaStyle3VodPlayerListAdapter(mContext, module_data);
        ((ListView) findViewById(R.id.vod_list)).setAdapter(adapter);
        loadEpisodes();
    }

    private void loadEpisodes() {
        // Without a column id no request is made and the list stays empty.
        if (TextUtils.isEmpty(vodBean.getColumn_id())) {
            return;
        }
        String url = ConfigureUtils.getUrl(api_data, "vod_list") + "&column_id=" + vodBean.getColumn_id();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    return;
                }
                ArrayList<VodBean> others = new ArrayList<>();
                // The playing episode is dropped by id, so only the others appear.
                for (VodBean bean : MixMediaJsonParse.getVodList(response)) {
                    if (!TextUtils.equals(bean.getId(), vodBean.getId())) {
                        others.add(bean);
                    }
                }
                // Appended once; the activity never requests a second page.
                adapter.appendData(others);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Only a lost connection is reported; other errors leave the list silently empty.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Player lifecycle calls follow the activity's, so playback pauses and resumes with the
        // page.
        mVideoPlayer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoPlayer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is destroyed after the activity's own onDestroy.
        mVideoPlayer.onDestroy();
    }
}
