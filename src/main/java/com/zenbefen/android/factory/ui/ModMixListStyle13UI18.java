/*
 * Lays out a three-image collage, with one large image beside two small ones, from the bean's
 * child image URLs. assignView works out all sizes from the screen width. setData applies those
 * sizes and the corner radius, then loads up to three URLs. A missing second or third image is
 * hidden while keeping its space, so the layout keeps its shape.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

public class ModMixListStyle13UI18 extends ModMixListStyle13BaseUI {

    private RoundImageView index_pic1,index_pic2,index_pic3;
    private int smallWidth,bigWidth,smallHeight,bigHeight;

    public ModMixListStyle13UI18(final Context mContext, final ViewGroup parentView) {
        super(mContext,LayoutInflater.from(mContext).inflate(R.layout.mix13_ui18, parentView, false));
    }

    @Override
    public void assignView() {
        super.assignView();

        index_pic1 = (RoundImageView) retrieveView(R.id.index_pic_1);
        index_pic2 = (RoundImageView) retrieveView(R.id.index_pic_2);
        index_pic3 = (RoundImageView) retrieveView(R.id.index_pic_3);

        // The small width is a third of the screen minus 30dp, and the large width is two small
        // widths. The large height keeps a 232:156 ratio, and each small height is half the large
        // height minus a 5dp gap. For example, 990px usable gives 330, 660, 443 and, with 5dp =
        // 15px, (443-15)/2 = 214.
        smallWidth = (Variable.WIDTH - SizeUtils.dp2px(30))/3;
        bigWidth = smallWidth *2;
        bigHeight = bigWidth * 156 / 232;
        smallHeight = (bigHeight - SizeUtils.dp2px(5))/2;
    }

    @Override
    public void setData(Mix13Bean data, int position, Mix13Bean upBean) {
        super.setData(data, position, upBean);
        if(index_pic1.getLayoutParams() != null){
            index_pic1.getLayoutParams().width = bigWidth;
            index_pic1.getLayoutParams().height = bigHeight;

            // The corner radius follows the base class's isPicCorner flag: COMMON_CORNER when set,
            // square otherwise.
            index_pic1.setCornerRadius(isPicCorner? COMMON_CORNER:0);
        }
        if(index_pic2.getLayoutParams() != null){
            index_pic2.getLayoutParams().width = smallWidth;
            index_pic2.getLayoutParams().height = smallHeight;

            index_pic2.setCornerRadius(isPicCorner? COMMON_CORNER:0);
        }
        if(index_pic3.getLayoutParams() != null){
            index_pic3.getLayoutParams().width = smallWidth;
            index_pic3.getLayoutParams().height = smallHeight;

            index_pic3.setCornerRadius(isPicCorner? COMMON_CORNER:0);
        }

        // Reads itemBean, which super.setData has just set from data.
        List<String> child_datas = itemBean.getChild_datas();
        if (child_datas != null && child_datas.size() != 0) {
            String url1 = child_datas.get(0);
            String url2;
            String url3;
            index_pic1.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, url1, index_pic1, bigWidth, bigHeight);

            if(child_datas.size() > 1){
                url2 = child_datas.get(1);
                index_pic2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, url2, index_pic2, smallWidth, smallHeight);
            }else {
                // INVISIBLE keeps the empty slot's space, so the large image does not stretch.
                index_pic2.setVisibility(View.INVISIBLE);
            }

            if (child_datas.size() > 2) {
                url3 = child_datas.get(2);
                index_pic3.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, url3, index_pic3, smallWidth, smallHeight);
            } else {
                index_pic3.setVisibility(View.INVISIBLE);
            }
        }else {
            // With no URLs at all, every image collapses with GONE instead.
            index_pic1.setVisibility(View.GONE);
            index_pic2.setVisibility(View.GONE);
            index_pic3.setVisibility(View.GONE);
        }
    }
}
