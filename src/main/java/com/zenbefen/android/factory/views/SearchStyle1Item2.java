/*
 * Row for a search result using an 87×69 dp picture, a play icon for "vod" items, a column label,
 * a share button and a special-topic mark. Items whose bundle id starts with "special" show the
 * mark and keep the picture area even without an image; the share button sends getShareBundle
 * output with an empty outlink.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.SizeUtils;

public class SearchStyle1Item2 extends SearchStyle1BaseItem {

    private ImageView action_more, history_play_img, left_mark_icon;
    private TextView left_click_num_tv;
    private RelativeLayout index_layout;

    public SearchStyle1Item2(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.search1_result_item2,
                viewGroup, false));
        picWidth = SizeUtils.dp2px(87);
        picHeight = SizeUtils.dp2px(69);
    }

    public void assignView() {
        super.assignView();
        index_layout = (RelativeLayout) retrieveView(R.id.index_layout);
        history_play_img = (ImageView) retrieveView(R.id.history_play_img);
        left_mark_icon = (ImageView) retrieveView(R.id.left_mark_icon);
        action_more = (ImageView) retrieveView(R.id.action_more);
        left_click_num_tv = (TextView) retrieveView(R.id.left_click_num_tv);
    }


    public void setData(final SearchResultBean bean, int position) {
        super.setData(bean, position);

        // The play overlay depends only on the module id being exactly "vod".
        if (TextUtils.equals("vod", bean.getModule_id())) {
            Util.setVisibility(history_play_img, View.VISIBLE);
        } else {
            Util.setVisibility(history_play_img, View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getClick_num())) {
            Util.setText(left_click_num_tv, bean.getClick_num() + "阅读");
        }

        // The label ends up showing the column name and is made visible; the special branch below
        // may hide it again.
        Util.setText(left_click_num_tv, bean.getColumn_name());
        Util.setVisibility(left_click_num_tv, View.VISIBLE);

        // Special items show the mark icon, force the picture area visible and hide the label.
        if (bean.getBundle_id().startsWith("special")) {
            Util.setVisibility(left_mark_icon, View.VISIBLE);
            ThemeUtil.setImageResource(left_mark_icon, R.drawable.default_list_special);
            Util.setVisibility(index_layout, View.VISIBLE);
            Util.setVisibility(left_click_num_tv, View.GONE);
        } else {
            Util.setVisibility(left_mark_icon, View.GONE);
        }

        action_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Go2Util.goShareActivity(mContext, sign, getShareBundle(bean, "", false), null);
            }
        });

        // The picture area is hidden only when there is no image and the item is not special, so
        // special rows keep it even without a picture.
        if (TextUtils.isEmpty(bean.getImg_url()) && !bean.getBundle_id().startsWith("special")) {
            Util.setVisibility(index_layout, View.GONE);
        } else {
            Util.setVisibility(index_layout, View.VISIBLE);
        }
    }


}
