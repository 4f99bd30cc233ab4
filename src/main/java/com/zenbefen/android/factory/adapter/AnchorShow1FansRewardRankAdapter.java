/*
 * Binds one row for each reward record, reusing the income rank item layout. A row shows the
 * avatar, giver name, gift name, total and an optional fan level badge. Each bind rewrites the
 * name and row layout params and the visibility of the arrow, avatar and badge, so a recycled row
 * carries nothing over from its last use.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowReceivedGiftBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class AnchorShow1FansRewardRankAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowReceivedGiftBean, RVBaseViewHolder> {

    public AnchorShow1FansRewardRankAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isLoadMore) {
        // Inflates the shared income rank row layout for each reward row.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_my_income_rank_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isLoadMore) {
        super.onBindViewHolder(holder, position, isLoadMore);

        AnchorShowReceivedGiftBean data = items.get(position);
        // A null record stops the bind before anything is set, so the row keeps what it showed
        // before.
        if (data == null) {
            return;
        }

        LinearLayout llItem = holder.retrieveView(R.id.ll_anchorshow1_income_rank);
        ImageView ivAvatar = holder.retrieveView(R.id.anchorshow1_my_income_avatar);
        TextView tvNickName = holder.retrieveView(R.id.tv_anchorshow1_my_income_live_name);
        TextView tvSendNum = holder.retrieveView(R.id.tv_anchorshow1_my_income_live_send_num);
        TextView tvTotal = holder.retrieveView(R.id.tv_anchorshow1_live_my_income_live_total);
        ImageView ivArrow = holder.retrieveView(R.id.iv_anchorshow1_live_my_income_live_arrow);

        // INVISIBLE hides the arrow but keeps its space, so the other columns stay where the
        // layout puts them.
        Util.setVisibility(ivArrow, View.INVISIBLE);
        Util.setVisibility(ivAvatar, View.VISIBLE);

        ImageLoaderUtil.loadingImg(mContext, data.getAvatar(), ivAvatar,
                R.drawable.anchorshow1_header_icon,
                Util.dip2px(30), Util.dip2px(30));

        // Builds new LinearLayout params from the current ones so the name wraps its content,
        // capped at 75 dp wide.
        LinearLayout.LayoutParams lpName = new LinearLayout.LayoutParams(tvNickName.getLayoutParams());
        lpName.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lpName.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        tvNickName.setLayoutParams(lpName);
        tvNickName.setMaxWidth(Util.dip2px(75));
        Util.setText(tvNickName, data.getUser_name());
        Util.setText(tvSendNum, data.getRewardGiftName());
        Util.setText(tvTotal, data.getReward_total());

        // 上下边距
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(llItem.getLayoutParams());
        layoutParams.topMargin = Util.dip2px(15);
        layoutParams.bottomMargin = Util.dip2px(15);
        llItem.setLayoutParams(layoutParams);

        // 粉丝等级
        ImageView ivFansLevel = holder.retrieveView(R.id.iv_anchorshow1_my_income_fans_level);
        // The badge is removed with GONE when no icon url is given, and otherwise shown and
        // loaded.
        if (TextUtils.isEmpty(data.getFansLevelIconUrl())) {
            Util.setVisibility(ivFansLevel, View.GONE);
        }else {
            Util.setVisibility(ivFansLevel, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, data.getFansLevelIconUrl(), ivFansLevel);
        }
    }
}
