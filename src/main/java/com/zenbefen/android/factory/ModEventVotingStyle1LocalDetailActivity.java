/*
 * Shows a topic the user has just created, taken from the ModEventVotingDetailBean in the bundle,
 * with pictures, audio and video read from local paths before the upload completes. While
 * localData is true, the superclass's listeners and remote media rendering are skipped. When the
 * upload-success event arrives, it switches to the superclass behaviour and reloads the topic from
 * the server.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.bean.ModEventVotingDetailBean;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModEventVotingImgUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.CommunityAudioViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.io.File;
import java.util.ArrayList;

/*
 * 用于展示用户本地的话题详情，上传成功后再请求数据
 */
public class ModEventVotingStyle1LocalDetailActivity extends ModEventVotingStyle1Detail1Activity {


    /**
     * The topic is read from the bundle instead of the network. localData is set first so that the
     * other overrides take their local branches.
     */
    @Override
    protected void initBundleData() {
        localData=true;
        postId = bundle.getString("id");
        status = bundle.getString("status");
        detailBean = (ModEventVotingDetailBean) bundle.getSerializable("detailBean");
    }

    @Override
    protected void setLocalData() {
        // The bundled bean is rendered immediately, without waiting for a request.
        setDataToView();
        mListView.showData(true);
    }

    @Override
    protected void setLisetents() {
        // No listeners are attached while the topic is local. onEventMainThread calls this again
        // after clearing localData, so the superclass listeners are attached then.
        if (!localData){
            super.setLisetents();
        }
    }

    @Override
    protected void setVideoPics() {
        if (localData){
            // Pictures come from local file paths and are laid out to the screen width minus 24dp.
            ArrayList<String> tempList = detailBean.getPicListLocal();
            if (tempList != null && tempList.size() > 0) {
                Util.setVisibility(header_pic_ll, View.VISIBLE);
                header_pic_ll.removeAllViews();
                ModEventVotingImgUtil.setImgViewWithFile(tempList, Variable.WIDTH - Util.dip2px(24), mContext, sign, header_pic_ll);
            } else {
                Util.setVisibility(header_pic_ll, View.GONE);
            }

            if (!TextUtils.isEmpty(detailBean.getAudioUrl())) {
                header_audio_ll.removeAllViews();
                Util.setVisibility(header_audio_ll, View.VISIBLE);
                View audioView = mLayoutInflater.inflate(R.layout.voting_detail_audio_layout, null);
                audio_layout = (CommunityAudioViewLayout) audioView.findViewById(R.id.community_audio_layout);
                Util.setVisibility(audio_layout, View.VISIBLE);
                audio_layout.setAudioUrl(detailBean.getAudioUrl());
                audio_layout.setTimeText(detailBean.getAudio_duration());
                header_audio_ll.addView(audioView);
                audio_layout.registerReceiver();
            }else{
                // With no audio, the audio layout is hidden and header_audio_ll keeps its current
                // visibility.
                Util.setVisibility(audio_layout, View.GONE);
            }
            if (!TextUtils.isEmpty(detailBean.getVideoUrl())) {
                int width = Variable.WIDTH - Util.dip2px(24);
                // The video frame is 4:3. For example, a 1080 px screen at density 3 gives 1080 -
                // 72 = 1008 wide and 756 high.
                int hight = width * 3 / 4;
                video_item_iv_fl.getLayoutParams().width = width;
                video_item_iv_fl.getLayoutParams().height = hight;

                // The thumbnail loads from video_file when it is set, and otherwise from the video
                // URL read as a local file.
                if (!TextUtils.isEmpty(detailBean.getVideo_file())){
                    ImageLoaderUtil.loadingImg(mContext, new File(detailBean.getVideo_file()), video_item_iv, ImageLoaderUtil.loading_50);
                }else{
                    ImageLoaderUtil.loadingImg(mContext, new File(detailBean.getVideoUrl()), video_item_iv, ImageLoaderUtil.loading_50);
                }
                Util.setVisibility(header_video_ll, View.VISIBLE);
                video_item_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("url", detailBean.getVideoUrl());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle1);
                    }
                });
            }else{
                Util.setVisibility(header_video_ll, View.GONE);
            }
            // getOptions runs after the local media is laid out, just as the remote branch
            // delegates to the superclass.
            getOptions();
        }else{
            super.setVideoPics();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        postId = bundle.getString("id");
        status = bundle.getString("status");
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // localData must be cleared before setLisetents, or that call would do nothing. The page
        // is then refreshed from offset 0 on the server.
        if (EventUtil.isEvent(eventBean, "bbs_sign", "EVENTBUS_ACTION_UPLOAD_SUCCESS")){
            actionBar.hideProgress();
            localData=false;
            setLisetents();
            onLoadMore(mListView, true);
        }
    }
}
