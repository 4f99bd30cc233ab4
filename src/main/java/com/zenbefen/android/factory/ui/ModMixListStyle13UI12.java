/*
 * Binds a full-width mix-list card whose picture click depends on the item's module, and adds a
 * share button. Non-"vod" items open the detail page. "vod" items with a video URL get a fully
 * described video bean as the picture tag and a click that reports before forwarding to the
 * caller's listener. "vod" items with only a channel tag load news details in the background and
 * attach the listener once a video URL is known.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMix13Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import org.json.JSONObject;

public class ModMixListStyle13UI12 extends ModMixListStyle13BaseUI {
    public ModMixListStyle13UI12(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui12, parent, false));
    }


    @Override
    public void assignView() {
        super.assignView();
    }

    @Override
    public void setImageSize() {
        // The picture spans the whole screen at a 0.5217 height ratio: a 1080-wide screen gives
        // (int) 563.436 = 563.
        imgWidth = Variable.WIDTH;
        imgHeight = (int) (imgWidth * 0.5217);
        index_layout.getLayoutParams().height = imgHeight;
        // The detail text visibility is reapplied from showCellDetail each time sizes are set.
        setVisibiity(R.id.mix13_detail_tv, showCellDetail);
    }

    @Override
    public void setVideoListener(final OnClickEffectiveListener listener, int position) {
        if (! TextUtils.equals("vod", itemBean.getModule_id())) {
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(true);
                }
            });
            return;
        }
        if(!TextUtils.isEmpty(itemBean.getVideo())) {
            ListVideoBean videoBean = new ListVideoBean();
            videoBean.setUrl(itemBean.getVideo());
            videoBean.setPosition(position);
            videoBean.setId(itemBean.getId());
            videoBean.setTitle(itemBean.getTitle());
            // Only a video info type of "svideo" marks the video as vertical.
            videoBean.setIsVertical(TextUtils.equals("svideo",itemBean.getVideoInfoType()));
            // The bean and the picture point at each other: the bean holds the picture as its
            // monitor view, and the picture holds the bean as its tag.
            videoBean.setMonitorView(index_pic);
            index_pic.setTag(videoBean);

            // The click report is sent on tap, before the listener handles the click.
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, itemBean, String.valueOf(StatsEventType.click)));
                    listener.onClick(v);
                }
            });

        }else if (!TextUtils.isEmpty(itemBean.getChannelTag())){
            getYouLiaoNewsDetail(listener);
        }
    }

    private void getYouLiaoNewsDetail(final OnClickEffectiveListener listener) {
        // Reference snapshot of the bound item. A response that arrives after the card was rebound
        // to another item is discarded.
        final Object boundItem = itemBean;
        HogeNewsFeedUtil.loadNewsDetails(itemBean.getId(), new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String value) {
                try {
                    JSONObject bean = new JSONObject(value);
                    String video = bean.optString("video");
                    // An empty video field ends the callback before the stale-item check, so in
                    // either case the card is left unchanged.
                    if (TextUtils.isEmpty(video)) return;
                    if (boundItem != itemBean) return;
                    itemBean.setVideo(video);
                    // This bean carries only the URL and the card's position field. It lacks the
                    // id, title, vertical flag and monitor view set on the direct path.
                    ListVideoBean videoBean = new ListVideoBean();
                    videoBean.setUrl(itemBean.getVideo());
                    videoBean.setPosition(position);
                    index_pic.setTag(videoBean);
                    index_pic.setOnClickListener(listener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(String value) {
            }
        });
    }

    @Override
    public void setListener(OnItemRemoveListener listener) {
        super.setListener(listener);
        retrieveView(R.id.share_layout2).setOnClickListener(new OnClickEffectiveListener(){

            @Override
            public void onClickEffective(View v) {
                // itemBean is read at click time, so the share uses whatever item is bound then.
                // The title is put in after getShareBundle builds the bundle, replacing any title
                // it set.
                Bundle bundle = ModMix13Util.getShareBundle(itemBean);
                bundle.putString("title", itemBean.getTitle());
                Go2Util.goShareActivity(mContext, sign, bundle, null);
            }
        });
    }
    @Override
    public boolean isSetReaded() {
        return false;
    }
}
