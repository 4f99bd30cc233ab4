/*
 * Binds one fan row for each AnchorShowUserDetail in the base adapter's items list. A row shows
 * the level badge, avatar, nickname, intimacy value and days followed. The badge is hidden when
 * there is no icon url and otherwise shown and loaded, so a recycled row never keeps the previous
 * fan's badge.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * 粉丝亲密度列表适配器
 */
public class AnchorShow1FansLevelAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowUserDetail, RVBaseViewHolder> {

    public AnchorShow1FansLevelAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isPullRefresh) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_fans_level_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isPullRefresh) {
        // Lets the base adapter bind first, then reads this row's bean from items by position.
        super.onBindViewHolder(holder, position, isPullRefresh);

        AnchorShowUserDetail bean = items.get(position);

        // 粉丝等级以及图标
        ImageView ivLevel = holder.retrieveView(R.id.iv_anchorshow1_fans_level_item_tag);
        // GONE rather than INVISIBLE, so the row gives up the badge's space when there is none.
        if (TextUtils.isEmpty(bean.getFansLevelIconUrl())) {
            Util.setVisibility(ivLevel, View.GONE);
        }else {
            Util.setVisibility(ivLevel, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getFansLevelIconUrl(), ivLevel);
        }

        // 粉丝头像
        CircleImageView ivAvatar = holder.retrieveView(R.id.iv_anchorshow1_fans_level_item_avatar);
        // Uses the default header icon as placeholder for the avatar.
        ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), ivAvatar, R.drawable.anchorshow1_header_icon);

        // 粉丝昵称
        TextView tvNickName = holder.retrieveView(R.id.tv_anchorshow1_fans_level_item_nickname);
        Util.setText(tvNickName, bean.getNickname());

        // 粉丝亲密值
        TextView tvIntimacyValue = holder.retrieveView(R.id.tv_anchorshow1_fans_level_item_intimacy_value);
        // The intimacy field is filled from getAnchorExperience.
        Util.setText(tvIntimacyValue, bean.getAnchorExperience());

        // 关注天数
        TextView tvCaredDayValue = holder.retrieveView(R.id.tv_anchorshow1_fans_level_item_cared_day_value);
        Util.setText(tvCaredDayValue, bean.getCaredDays());
    }
}
