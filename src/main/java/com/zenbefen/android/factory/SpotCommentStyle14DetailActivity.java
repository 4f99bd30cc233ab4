/*
 * Comment detail variant that only changes avatar loading: SpotUtil loads each image into a 27dp
 * by 27dp box and is passed the spot14_user_icon_2x drawable.
 */
package com.zenbefen.android.factory;

import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;

public class SpotCommentStyle14DetailActivity extends SpotCommentDetailActivity {
    @Override
    public void setImage(ImageData imageUrl, ImageView imageView) {
        SpotUtil.loadImage(mContext, imageUrl, imageView, Util.dip2px(27), Util.dip2px(27),R.drawable.spot14_user_icon_2x);

    }
}
