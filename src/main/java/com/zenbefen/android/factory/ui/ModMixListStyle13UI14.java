/*
 * Binds a card holding a horizontally scrolling row of child items followed by a "more" link.
 * setData serializes the item to JSON and rebuilds the row only when that JSON differs from the
 * last one bound. Each rebuild clears the row, then inflates one sub view per child. The outer
 * list's scroll can also drive the row's horizontal scroll through onListScrolled.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

public class ModMixListStyle13UI14 extends ModMixListStyle13BaseUI{
    private HorizontalScrollView itemHorizon;
    /**
     * JSON of the last item whose children were laid out, used to skip the rebuild when the same
     * data is bound again.
     */
    private String               itemCacheKey;

    public ModMixListStyle13UI14(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix13_ui14, parent, false));
    }

    @Override
    public void assignView() {
        itemHorizon = (HorizontalScrollView) retrieveView(R.id.list_item_horizon);
        itemHorizon.setFocusableInTouchMode(false);
        // Child pictures take 228/375 of the screen width at a 228:80 ratio. On a 1080-wide screen
        // that is 1080 * 228 / 375 = 656 wide and 656 * 80 / 228 = 230 tall after truncation.
        imgWidth    = Variable.WIDTH * 228 / 375;
        imgHeight   = imgWidth * 80 / 228;
    }

    @Override
    public void setData(Mix13Bean data, int position, Mix13Bean parentDatas) {
        // itemBean is updated even when the row is not rebuilt, and the more link reads it at
        // click time, so that link acts on the current item.
        itemBean = data;
        String cacheKey = "";
        try {
            cacheKey = JsonUtil.getJsonString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!(TextUtils.equals(itemCacheKey, cacheKey))) {
            itemCacheKey = cacheKey;
            setListDataToView(data.getChild_list_datas());
        }
    }

    @Override
    public void onListScrolled(int dy, int dx) {
        if (null != itemHorizon) {
            // dx is scaled by WIDTH / HEIGHT when the height is known. For example, dx 100 on a
            // 1080 by 1920 screen scrolls 100 * 1080 / 1920 = 56; dy is passed through unchanged.
            int dxScaled = Variable.HEIGHT > 0 ? dx * Variable.WIDTH / Variable.HEIGHT : dx;
            itemHorizon.smoothScrollBy(dxScaled, dy);
        }
    }

    private void setListDataToView(List<Mix13Bean> data) {
        // An empty or missing child list clears any row left over from a previous item.
        if (null == data || data.size() == 0) {
            ((LinearLayout) (retrieveView(R.id.list_item_layout))).removeAllViews();
            return;
        }

        if (null != retrieveView(R.id.list_item_layout)) {

            ((LinearLayout) (retrieveView(R.id.list_item_layout))).removeAllViews();

            for (int i = 0; i < data.size(); i++) {
                final Mix13Bean bean = data.get(i);
                // Sub views are inflated without a parent, so their width and right margin come
                // from the params built below when each is added to the row.
                View view            = LayoutInflater.from(mContext).inflate(R.layout.mix13_ui14_sub, null);
                LinearLayout itemLay = (LinearLayout) view.findViewById(R.id.sub_item_layout);
                ImageView pic        = (ImageView) view.findViewById(R.id.sub_item_pic);
                pic.getLayoutParams().width  = imgWidth;
                pic.getLayoutParams().height = imgHeight;
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), pic, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
                final TextView tvTitle = (TextView) view.findViewById(R.id.sub_item_title);
                tvTitle.setText(bean.getTitle());
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.rightMargin = SizeUtils.dp2px(12);
                itemLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goSubDetail(mContext, bean);
                        // After the child is opened, it is recorded as read through the database
                        // from Util.getFinalDb, with its title view passed along.
                        readedHistoryUtil.setReaded(mContext, Util.getFinalDb(), bean, tvTitle);
                    }
                });

                ((LinearLayout) (retrieveView(R.id.list_item_layout))).addView(view, params);
            }

            View linkView              = LayoutInflater.from(mContext).inflate(R.layout.mix13_ui14_more, null);
            ImageView more             = (ImageView) linkView.findViewById(R.id.sub_item_more);
            more.getLayoutParams().height = imgHeight;
            // The more link is 30dp wide, as tall as the child pictures, and always added last in
            // the row.
            LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(30), imgHeight);

            linkView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    if (itemBean != null) {
                        // A "special" item opens its own sub detail; otherwise a non-empty outlink
                        // is followed. With neither, the click does nothing.
                        if (TextUtils.equals(itemBean.getModule_id(), "special")) {
                            goSubDetail(mContext, itemBean);
                        } else if (!TextUtils.isEmpty(itemBean.getOutlink())) {
                            Go2Util.goTo(mContext, null, itemBean.getOutlink(), null, null);
                        }
                    }
                }
            });
            ((LinearLayout) (retrieveView(R.id.list_item_layout))).addView(linkView, linkParams);
        }
    }
}
