/*
 * Binds one mix-list card whose picture is sized to a 16:9 box and whose picture click depends on
 * the bound item. Items from a module other than "vod" open the detail page. "vod" items with a
 * video URL get a video bean tag and a click that first sends a click report, then forwards to the
 * caller's listener. "vod" items with only a channel tag fetch news details in the background and
 * attach the same listener once a video URL arrives.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import org.json.JSONObject;

public class ModMixListStyle12UI7 extends ModMixListStyle12BaseUI{
    public ModMixListStyle12UI7(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui7, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
    }

    @Override
    public void setImageSize() {
        // The picture spans the screen width less Util.toDip(30). If that returns 90 on a
        // 1080-wide screen, the width is 990 and the height is 990 * 9 / 16 = 556 after integer
        // truncation.
        imgWidth = Variable.WIDTH - Util.toDip(30);
        imgHeight = imgWidth * 9 / 16;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setVideoListener(final MixList12OnVideoClicker listener, int position) {
        // The module check comes first, so a non-"vod" item never reaches the video or fetch
        // branches. A "vod" item with neither a video URL nor a channel tag gets no click listener
        // here.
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
            ListVideoBean videoBean = ModMix12Util.getVideoBean(itemBean , position);
            // The bean rides on the picture's tag so it can be read back from the view passed to
            // the listener.
            index_pic.setTag(videoBean);
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click report is sent when the user actually taps.
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, itemBean, String.valueOf(StatsEventType.click)));
                    listener.onClick(v);
                }
            });

        }else if (!TextUtils.isEmpty(itemBean.getChannelTag())){
            getYouLiaoNewsDetail(listener);
        }
    }

    private void getYouLiaoNewsDetail(final MixList12OnVideoClicker listener) {
        // Reference snapshot of the bound item. The callback compares it with itemBean and drops
        // the response if the card was bound to another item while the request was running.
        final Object boundItem = itemBean;
        HogeNewsFeedUtil.loadNewsDetails(itemBean.getId(), new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String value) {
                if (itemBean != boundItem) {
                    return;
                }
                try {
                    JSONObject bean = new JSONObject(value);
                    String video = bean.optString("video");
                    if (!TextUtils.isEmpty(video)) {
                        itemBean.setVideo(video);
                        ListVideoBean videoBean = new ListVideoBean();
                        videoBean.setUrl(itemBean.getVideo());
                        // position is the card's own field, because setVideoListener's position
                        // argument is not passed into this method.
                        videoBean.setPosition(position);
                        videoBean.setTitle(itemBean.getTitle());
                        // Only an infoType of "svideo" marks the video as vertical. Any other or
                        // missing value gives a horizontal video.
                        videoBean.setIsVertical(TextUtils.equals("svideo",bean.optString("infoType")));
                        index_pic.setTag(videoBean);
                        index_pic.setOnClickListener(listener);
                    }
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
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
