/*
 * Binds one mix-list item as a full-width picture card with a white title, a share button, a
 * column name and an optional column icon. Each method overrides a hook of
 * ModMixListStyle12BaseUI. assignView wires the share button, and setImageSize sizes the picture
 * container and the picture from the screen width. setData fills the title and the column details.
 * setVideoListener sends a picture tap either to the detail page or, for "vod" items that carry a
 * video, through a click report to the video listener.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.MixList12OnVideoClicker;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMix12Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle12UI47 extends ModMixListStyle12BaseUI {
    /**
     * Edge length in pixels of the square column icon. It is set to 23 dp in setImageSize and read
     * by setData, so setImageSize has to run first or the icon is requested at size 0.
     */
    private int columnIconSize;

    public ModMixListStyle12UI47(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui47, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        ImageView share_btn = retrieveView(R.id.share_action);
        if (null != share_btn) {
            share_btn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // The share bundle is built from itemBean at tap time, so a tap before any
                    // item is bound does nothing.
                    if (itemBean != null) {
                        Go2Util.goShareActivity(mContext, sign, ModMix12Util.getShareBundle(itemBean), null);
                    }
                }
            });
        }
    }

    @Override
    public void setImageSize() {
        super.imgWidth = Variable.WIDTH;
        // Keeps a 375:200 aspect ratio, multiplying before dividing to keep integer precision; for
        // example, a width of 1080 gives 200*1080/375 = 576.
        super.imgHeight = 200 * imgWidth / 375;
        // 图片背景容器
        index_layout.getLayoutParams().height = imgHeight;

        // 图片
        index_pic.getLayoutParams().width = imgWidth;
        index_pic.getLayoutParams().height = imgHeight;

        columnIconSize = SizeUtils.dp2px(23);
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        // Returns false for this layout, whose title is given white for both colors in setData.
        return false;
    }

    @Override
    public void setVideoListener(MixList12OnVideoClicker listener, int position) {
        // Only a module id of exactly "vod" takes the video path; every other item opens its
        // detail page through goDetail(true) when the picture is tapped.
        if (!TextUtils.equals("vod", itemBean.getModule_id())) {
            index_pic.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goDetail(true);
                }
            });

        } else {
            // A "vod" item with an empty or null video URL gets no picture listener from this
            // method.
            if (!TextUtils.isEmpty(itemBean.getVideo())) {
                ListVideoBean vb = ModMix12Util.getVideoBean(itemBean, position);
                // The video bean for this position is attached as the picture's tag before the
                // listener is set, so it is already in place when a tap hands the view to
                // listener.onClick.
                index_pic.setTag(vb);
                // A click statistics report is sent when the picture is tapped, before the video
                // listener handles the tap.
                index_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HGLNewsReport.sendNewsReportWithDict
                                (NewsReportDataUtil.getContentDataParams
                                        (mContext, itemBean, String.valueOf(StatsEventType.click)));
                        listener.onClick(v);
                    }
                });
            }
        }
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        super.setData(itemBean, position);
        // Both color arguments are opaque white, so the title is white whichever of the two
        // setTextViewColor applies.
        setTextViewColor(itemBean, title_tv, Color.parseColor("#FFFFFFFF"), Color.parseColor("#FFFFFFFF"));

        // An empty or null column name falls back to the column-info name.
        String title = itemBean.getColumn_name();
        if (TextUtils.isEmpty(title)) {
            title = itemBean.getColumn_infos_name();
        }
        setTextView(R.id.column_name, title);
        String pic_url = itemBean.getColumn_infos_index_pic();
        // The icon is shown only when a URL exists and is hidden otherwise, so a reused view does
        // not keep the previous item's icon.
        if (!TextUtils.isEmpty(pic_url)) {
            setVisibiity(R.id.column_pic, true);
            setImageView(R.id.column_pic, pic_url, columnIconSize, columnIconSize);
        } else {
            setVisibiity(R.id.column_pic, false);
        }
    }

}
