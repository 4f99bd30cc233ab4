/*
 * Binds a half-screen video row in the mixed list, sizing its picture area and wiring the play or
 * picture tap according to the item's module. Items from the "vod" module play inline: a known
 * video URL is packed into a ListVideoBean tagged on the play icon. If the URL is missing but a
 * channel tag exists, the detail is fetched asynchronously and the tag is attached when the
 * response arrives. Items from any other module open their detail page on picture tap, and the
 * passed listener is not used for them.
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
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import org.json.JSONObject;

/**
 * @title: 半屏视频
 */
public class ModMixListStyle13UI4 extends ModMixListStyle13BaseUI {

    public ModMixListStyle13UI4(Context mContext, ViewGroup container) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix13_ui4, container, false));
    }

    @Override
    public void assignView() {
        super.assignView();
    }

    @Override
    public void setImageSize() {
        // Picture width is the screen width minus Util.toDip(30), and height keeps a 0.5217 ratio.
        // For example, a WIDTH of 1080 and a toDip(30) of 90 give 990 by (int)(990 * 0.5217) =
        // 516.
        imgWidth = Variable.WIDTH - Util.toDip(30);
        imgHeight = (int) (imgWidth * 0.5217);

        // Only the container height is forced; its width comes from the layout.
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setVideoListener(OnClickEffectiveListener listener, int position) {
        // 点播模块的视频
        if (TextUtils.equals("vod", itemBean.getModule_id())) {
            // A vod item with neither a video nor a channel tag gets no play listener or tag at
            // all.
            if (!TextUtils.isEmpty(itemBean.getVideo())) {
                ListVideoBean videoBean = new ListVideoBean();
                videoBean.setUrl(itemBean.getVideo());
                videoBean.setPosition(position);
                videoBean.setId(itemBean.getId());
                videoBean.setTitle(itemBean.getTitle());
                videoBean.setMonitorView(index_pic);
                play_icon.setTag(videoBean);
                // The parameter is copied into a final local so the anonymous listener below can
                // capture it.
                final OnClickEffectiveListener clickListener = listener;
                // A click statistics event is sent when the user actually taps.
                play_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report is sent before delegating, so it goes out even if the
                        // delegate opens another screen.
                        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext,itemBean,String.valueOf(StatsEventType.click)));
                        clickListener.onClick(v);
                    }
                });
            } else if (!TextUtils.isEmpty(itemBean.getChannelTag())) {
                getYouLiaoNewsDetail(listener);
            }
        } else {
            // 其他模块直接跳详情
            index_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goDetail(true);
                }
            });
        }
    }

    private void getYouLiaoNewsDetail(final OnClickEffectiveListener listener) {
        // Snapshots taken at request time; by callback time the holder may have been rebound and
        // its fields replaced.
        final Object requestedItem = itemBean;
        final int requestedPosition = position;
        INewsFeedsCallBack iNewsFeedsCallBack = new INewsFeedsCallBack() {
            @Override
            public void onResponseSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String videoid = object.optString("video");
                    // Reference equality with the snapshot, not an id comparison, decides whether
                    // the holder still shows the requested item.
                    if (!TextUtils.isEmpty(videoid) && itemBean == requestedItem) {
                        // Writing the URL back into the bean means a later bind of this same bean
                        // finds a non-empty video and takes the direct branch without another
                        // request.
                        itemBean.setVideo(videoid);
                        ListVideoBean videoBean = new ListVideoBean();
                        videoBean.setMonitorView(index_pic);
                        videoBean.setUrl(itemBean.getVideo());
                        // This uses the position captured when the request was made; a row
                        // rebound to another item while the request was in flight is skipped.
                        videoBean.setPosition(requestedPosition);
                        play_icon.setTag(videoBean);
                        // Unlike the direct branch, the listener is attached as-is, so no click
                        // statistics event is sent for these fetched videos.
                        play_icon.setOnClickListener(listener);
                    }
                } catch (Exception e) {
                    // A malformed response is logged and dropped, leaving the row without a play
                    // listener.
                    e.printStackTrace();
                }
            }

            // Failures are ignored; the play icon keeps whatever tag and listener it had.
            @Override
            public void onResponseError(String error) {

            }
        };
        HogeNewsFeedUtil.loadNewsDetails(itemBean.getId(), iNewsFeedsCallBack);
    }

}
