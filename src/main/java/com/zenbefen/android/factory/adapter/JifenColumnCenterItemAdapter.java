/*
 * Binds rows of a credit record or ranking list from MyJiFenItemBean items, with the layout picked
 * by the mode fixed in the constructor. Each bind sets the rank, avatar and date views for that
 * mode, then fills the title, the avatar image and a credit amount whose color follows its sign.
 * The mode never changes, so every row of one adapter takes the same branch, and a recycled view
 * only needs the values that branch sets. In ranking mode the rank comes from the row position, so
 * items must already be in rank order.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MyJiFenItemBean;
import com.zenbefen.android.factory.bean.PicBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class JifenColumnCenterItemAdapter extends BaseSimpleSmartRecyclerAdapter<MyJiFenItemBean, RVBaseViewHolder> {
    private int mType = 0;//0:没有头像和排名,1:没有排名有头像并且头像左移和日期靠左,2:排名、头像、名字、积分的排行

    public JifenColumnCenterItemAdapter(Context context, int mType) {
        super(context);
        this.mType = mType;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    /**
     * Inflating against the parent without attaching lets the row take its layout params from the
     * RecyclerView.
     */
    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int mtype, boolean mpotion) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ji_fen_column_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean potion) {
        MyJiFenItemBean bean = items.get(position);
        ImageView rankImageview = (ImageView) holder.retrieveView(R.id.iv_jifen_column_item_rank);
        TextView rankTextview = (TextView) holder.retrieveView(R.id.tv_jifen_column_item_rank);
        CircleImageView avatarImageview = (CircleImageView) holder.retrieveView(R.id.iv_jifen_column_item_avatar);
        TextView nameTextview = (TextView) holder.retrieveView(R.id.tv_jifen_column_item_name);
        TextView dateTextview = (TextView) holder.retrieveView(R.id.tv_jifen_column_item_date);
        TextView contentTextview = (TextView) holder.retrieveView(R.id.tv_jifen_column_item_content);
        // Any mType other than 0 or 1 is treated as the ranking layout.
        if (mType == 0) {
            Util.setVisibility(rankImageview, View.GONE);
            Util.setVisibility(rankTextview, View.GONE);
            Util.setVisibility(avatarImageview, View.GONE);
            Util.setVisibility(dateTextview, View.VISIBLE);
            nameTextview.setTextSize(15f);
            Util.setText(dateTextview, bean.getOperationTime());
        } else if (mType == 1) {
            Util.setVisibility(rankImageview, View.GONE);
            Util.setVisibility(rankTextview, View.GONE);
            Util.setVisibility(avatarImageview, View.VISIBLE);
            Util.setVisibility(dateTextview, View.VISIBLE);
            nameTextview.setTextSize(13f);
            // Removes the avatar's start margin so it sits at the row's start edge; a layout
            // without these params is left as it is.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarImageview.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.setMarginStart(0);
            }
            Util.setText(dateTextview, bean.getOperationTime());
        } else {
            Util.setVisibility(avatarImageview, View.VISIBLE);
            Util.setVisibility(dateTextview, View.GONE);
            nameTextview.setTextSize(13f);
            // Positions 0, 1 and 2 get medal images; from position 3 on, a number is shown
            // instead, so position 3 reads "4".
            if (position == 0) {
                Util.setVisibility(rankImageview, View.VISIBLE);
                Util.setVisibility(rankTextview, View.GONE);
                ThemeUtil.setImageResource(rankImageview, R.drawable.jifen_rank_first);
            } else if (position == 1) {
                Util.setVisibility(rankImageview, View.VISIBLE);
                Util.setVisibility(rankTextview, View.GONE);
                ThemeUtil.setImageResource(rankImageview, R.drawable.jifen_rank_second);
            } else if (position == 2) {
                Util.setVisibility(rankImageview, View.VISIBLE);
                Util.setVisibility(rankTextview, View.GONE);
                ThemeUtil.setImageResource(rankImageview, R.drawable.jifen_rank_third);
            } else {
                Util.setVisibility(rankImageview, View.GONE);
                Util.setVisibility(rankTextview, View.VISIBLE);
                // positions are zero-based, ranks start at 1
                Util.setText(rankTextview, (position + 1) + "");
            }
        }
        Util.setText(nameTextview, bean.getTitle());
        PicBean picBean = bean.getIcon();
        // With no icon bean an empty URL is passed; the avatar still loads at 34 dp square even in
        // mode 0, where it is hidden.
        ImageLoaderUtil.loadingImg(mContext, picBean != null ? picBean.getUrl() : "", avatarImageview, Util.dip2px(34), Util.dip2px(34));
        String content = bean.getCredit1();
        // An empty credit value shows as "+0", which then takes the plus color below.
        if (TextUtils.isEmpty(content)) {
            content = "+0";
        }
        // A value such as "+5" gets one color and "-5" another; the '+' check runs first, so a
        // value holding both signs gets the plus color.
        if (content.contains("+")) {
            contentTextview.setTextColor(Color.parseColor("#FF7206"));
        } else if (content.contains("-")) {
            contentTextview.setTextColor(Color.parseColor("#218AF4"));
        }
        //邀请赚积分记录专用
        if (bean.getStatus() == 2) {
            // Status 2 overrides both the sign color and the amount text, whatever the credit
            // value was.
            contentTextview.setTextColor(Color.parseColor("#333333"));
            content = "邀请中...";
        }
        Util.setText(contentTextview, content);
    }
}
