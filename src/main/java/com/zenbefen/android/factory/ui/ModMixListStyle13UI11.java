/*
 * Binds a mix-list card with a third-width picture and a bottom line that switches between a
 * subscription header and a plain publish time. The base class fills the common fields first. This
 * class then uses the subscription name and logo to choose which of the header, avatar and bottom
 * text are visible.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle13UI11 extends ModMixListStyle13BaseUI {
    public ModMixListStyle13UI11(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix13_ui11, parent, false));
    }


    @Override
    public void assignView() {
        // Super runs first so the shared views are bound before this layout's own bottom text and
        // picture are looked up.
        super.assignView();
        bottomTv = (TextView) retrieveView(R.id.mix13_bottom_tv);
        index_pic = (ImageView) retrieveView(R.id.index_pic);
    }

    @Override
    public void setImageSize() {
        // Three pictures fit across after 40dp of margins. If dp2px(40) is 120 on a 1080-wide
        // screen, the width is 320 and the height is 320 * 75 / 112 = 214 after truncation.
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(40)) / 3;
        imgHeight = imgWidth * 75 / 112;
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setData(Mix13Bean data, int position, Mix13Bean parentDatas) {
        super.setData(data, position, parentDatas);
        if (!TextUtils.isEmpty(data.getPraise_num()) && !TextUtils.equals("0",data.getPraise_num())) {
            data.getPraise_num();
        }
        // The publish time is always written, but it is only visible when the item has no
        // subscription name.
        bottomTv.setText(DataConvertUtil.standard_MixList(data.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

        if (!TextUtils.isEmpty(data.getSubscribe_name())) {
            if (TextUtils.isEmpty(data.getSubscribe_logo())) {
                avatar.setVisibility(View.GONE);
            } else {
                avatar.setVisibility(View.VISIBLE);
                // Logos load at 17dp square. A missing logo hides the avatar rather than showing
                // the default image.
                ImageLoaderUtil.loadingImg(mContext, data.getSubscribe_logo(), avatar, ImageLoaderUtil.default_avatar, Util.toDip(17), Util.toDip(17));
            }
            ResourceUtils.setVisibility(headerLayout, View.VISIBLE);
            ResourceUtils.setVisibility(bottomTv, View.GONE);
        } else {
            ResourceUtils.setVisibility(bottomTv, View.VISIBLE);
            avatar.setVisibility(View.GONE);
            // Without a subscription, mHarvestInfo shows the formatted subscribe time.
            mHarvestInfo.setText(MXUTimeFormatUtil.getChangeChengTime(data.getSubscribeTime()));
            ResourceUtils.setVisibility(headerLayout, View.GONE);
        }
    }
}
