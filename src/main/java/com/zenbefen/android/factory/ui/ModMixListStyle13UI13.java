/*
 * Binds an event card showing the title, column name and avatar, picture, publish date and a
 * colored status label. setData fills everything without calling the base class's setData. It
 * works out whether the event has not started, is ongoing or has ended by comparing its start and
 * end dates with today. A tap anywhere on the card opens the detail page.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ModMixListStyle13UI13 extends ModMixListStyle13BaseUI {

    private TextView tvTitle;
    private TextView tvName;
    private TextView tvDate;
    private TextView tvStatus;
    private ImageView ivAvatar;
    private ImageView index_img;
    /**
     * Status text colors for not started, ongoing and ended, in that order.
     */
    private int STATE_UN_STARTED = Color.parseColor("#24AAFF");
    private int STATE_ING = Color.parseColor("#FF9C00");
    private int STATE_OVER = Color.parseColor("#999999");


    public ModMixListStyle13UI13(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui13, parent, false));
    }


    @Override
    public void assignView() {
        // Only this layout's six views are bound; super.assignView is not called.
        tvTitle = (TextView) retrieveView(R.id.tv_title);
        tvName = (TextView) retrieveView(R.id.tv_name);
        tvDate = (TextView) retrieveView(R.id.tv_date);
        tvStatus = (TextView) retrieveView(R.id.tv_status);
        ivAvatar = (ImageView) retrieveView(R.id.avatar);
        index_img = (ImageView) retrieveView(R.id.index_img);
    }

    @Override
    public void setData(Mix13Bean data, int position, Mix13Bean parentDatas) {
        // Since super.setData is bypassed, the item and position are stored here directly.
        this.itemBean = data;
        this.position = position;
        tvTitle.setText(data.getTitle());
        tvName.setText(data.getColumn_info_name());

        ImageLoaderUtil.loadingImg(mContext, data.getImgUrl(), index_img, ImageLoaderUtil.loading_50);
        ImageLoaderUtil.loadingImg(mContext,data.getColumn_info_index_pic(), ivAvatar);
        tvDate.setText(DataConvertUtil.standard_MixList(data.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));


        // The defaults are color 0 and the ongoing label. If a date is null or not in yyyy-MM-dd
        // form, parsing throws, and the catch clears the label while leaving the color at 0.
        int color = 0;
        String status = "进行中";
        try {
            String startTime = data.getStart_time();
            String endTime = data.getEnd_time();
            long now = System.currentTimeMillis();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String dateString_now = formatter.format(new Date(now));
            // A one-day event dated today counts as ongoing; otherwise the end date is compared
            // with the start of today, so an event ending today still reads as ongoing.
            if (TextUtils.equals(startTime, dateString_now) && TextUtils.equals(endTime, dateString_now)) {
                color = STATE_ING;
                status = "进行中";
            }else{
                // Parsed dates fall at local midnight, so an event starting today already has a
                // start time at or before now and is not counted as unstarted.
                long startTime_ = formatter.parse(startTime).getTime();
                long endTime_ = formatter.parse(endTime).getTime();
                if(startTime_ > now){
                    color = STATE_UN_STARTED;
                    status = "未开始";
                }else if(endTime_ < formatter.parse(dateString_now).getTime()){
                    color = STATE_OVER;
                    status = "已结束";
                }else{
                    color = STATE_ING;
                    status = "进行中";
                }
            }
        } catch (Exception e) {
            status = "";
        }
        tvStatus.setText(status);
        tvStatus.setTextColor(color);

    }

    @Override
    public void setImageSize() {
        // Only the size fields are set here; no view's layout params are changed.
        imgWidth = Variable.WIDTH;
        imgHeight = (int) (imgWidth * 0.5217);
    }
    @Override
    public void setListener(OnItemRemoveListener listener) {
        // super.setListener is not called and the remove listener goes unused in this method. A
        // click anywhere on the card opens the detail page.
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(true);
            }
        });
    }
}
