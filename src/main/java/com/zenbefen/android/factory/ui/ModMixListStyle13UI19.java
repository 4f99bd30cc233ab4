/*
 * Large-image card variant whose click handling depends on the module id. Non-"vod" items open the
 * detail when the image is tapped. "vod" items attach a ListVideoBean tag to the play icon. When a
 * "vod" item has no video URL but has a channel tag, the URL is fetched from the news feed. The
 * play icon is wired only after the URL arrives and only if the card still shows the same bean.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.SizeUtils;

import org.json.JSONObject;

public class ModMixListStyle13UI19 extends ModMixListStyle13BaseUI {

    public ModMixListStyle13UI19(Context mContext, ViewGroup parentView) {
        super(mContext, LayoutInflater.from(mContext).inflate(
                R.layout.mix13_ui19, parentView, false));
    }

    @Override
    public void assignView() {
        super.assignView();
    }

    @Override
    public void setImageSize() {
        // Width is the screen width minus 30dp, and height keeps a 351:175 ratio. For example,
        // 702px gives 350px, which is applied to index_layout.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
        imgHeight = imgWidth * 175 / 351;
        index_layout.getLayoutParams().height = imgHeight;
    }
    @Override
    public void setVideoListener(final OnClickEffectiveListener ocel, final int position) {
        if (!TextUtils.equals("vod", itemBean.getModule_id())) {
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // goDetail is called with true for every non-"vod" item.
                    goDetail(true);
                }
            });
        } else {
            if (!TextUtils.isEmpty(itemBean.getVideo())) {
                // The click listener receives play_icon. Its tag carries the URL, position, id,
                // title and index_pic as the monitor view.
                ListVideoBean beanV = new ListVideoBean();
                beanV.setUrl(itemBean.getVideo());
                beanV.setPosition(position);
                beanV.setId(itemBean.getId());
                beanV.setTitle(itemBean.getTitle());
                beanV.setMonitorView(index_pic);
                play_icon.setTag(beanV);
                // The click report is sent when the play button is pressed.
                play_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, itemBean, String.valueOf(StatsEventType.click)));
                        // The listener is forwarded only after the report is sent.
                        ocel.onClick(view);
                    }
                });
            } else if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
                getYouLiaoNewsDetail(ocel);
            }
        }
    }
    // Fetches the video url from the news feed and wires up the play button once it arrives
    private void getYouLiaoNewsDetail(final OnClickEffectiveListener ocel){
        // Captures the bound bean so that a response arriving after this holder was rebound is
        // dropped by the identity check below.
        final Object boundBean = itemBean;
        HogeNewsFeedUtil.loadNewsDetails(itemBean.getId(), new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String result) {
                if (itemBean != boundBean) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // optString yields an empty string for a missing key, so the emptiness check
                    // also covers an absent "video".
                    String video = object.optString("video");
                    if (!TextUtils.isEmpty(video)) {
                        // Storing the URL on the bean means a later bind takes the direct path
                        // that checks getVideo.
                        itemBean.setVideo(video);
                        ListVideoBean beanV = new ListVideoBean();
                        beanV.setMonitorView(index_pic);
                        beanV.setUrl(itemBean.getVideo());
                        beanV.setPosition(position);
                        play_icon.setTag(beanV);
                        play_icon.setOnClickListener(ocel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(String errMsg) {

            }
        });
    }
}
