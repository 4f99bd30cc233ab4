/*
 * Shows the popularity ranking list. Each row gets a rank marker, the anchor's avatar and name,
 * the fans count and an optional level icon. checkAndShowRankIcon chooses between an image badge
 * for the first three positions and a plain number for the rest, and that choice also sets the
 * text colour of the count. Rank styling is applied before the null check, so a null entry still
 * shows its rank.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * @描述 人气榜单排行适配器
 */
public class AnchorShow1PopularityRankAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowBean, RVBaseViewHolder> {

    public AnchorShow1PopularityRankAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_income_rank, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        AnchorShowBean bean = items.get(position);
        ImageView ivRankIcon = (ImageView) holder.retrieveView(R.id.iv_item_income_rank_icon);
        TextView tvRankNum = (TextView) holder.retrieveView(R.id.tv_item_income_rank_num);
        ImageView ivAvatar = (ImageView) holder.retrieveView(R.id.iv_item_income_rank_avatar);
        TextView tvAnchorName = (TextView) holder.retrieveView(R.id.tv_item_income_rank_username);
        LinearLayout llSumContainer = (LinearLayout) holder.retrieveView(R.id.ll_item_income_rank_monthly_container);
        TextView tvSumNum = (TextView) holder.retrieveView(R.id.tv_item_income_rank_monthly_total);
        TextView tvSumTag = (TextView) holder.retrieveView(R.id.tv_item_income_rank_monthly_sum_tag);
        ImageView ivType = (ImageView) holder.retrieveView(R.id.iv_item_income_rank_anchor_level);

        // Example: position 1 sets the second badge and hides the number, while position 5 hides
        // the icon and shows "6".
        boolean isShownIcon = checkAndShowRankIcon(position, ivRankIcon);
        if (isShownIcon) {
            Util.setVisibility(ivRankIcon, View.VISIBLE);
            Util.setVisibility(tvRankNum, View.GONE);
            // Badge rows and numbered rows use different count colours. Both branches set one, so
            // a recycled row never keeps the other colour.
            tvSumNum.setTextColor(Color.parseColor("#FEAE30"));
        } else {
            Util.setVisibility(ivRankIcon, View.GONE);
            Util.setVisibility(tvRankNum, View.VISIBLE);
            Util.setText(tvRankNum, String.valueOf(position + 1));
            tvSumNum.setTextColor(Color.parseColor("#03A4F6"));
        }

        // A null bean keeps its rank marker but leaves the avatar, name and count as they were.
        if (bean == null) {
            return;
        }

        ImageLoaderUtil.loadingImg(mContext, bean.getAnchorAvatar(), ivAvatar, R.drawable.anchorshow1_header_icon, Util.dip2px(33), Util.dip2px(33));

        // A 20dp right padding is set on every bind. The sum tag is hidden, so only the fans count
        // shows.
        llSumContainer.setPadding(0, 0, Util.dip2px(20), 0);
        Util.setText(tvAnchorName, bean.getAnchorName());
        Util.setText(tvSumNum, bean.getFansNum());
        Util.setVisibility(tvSumTag, View.GONE);
        // The level icon is shown only for a non-empty URL, and TextUtils.isEmpty treats null as
        // empty.
        if(TextUtils.isEmpty(bean.getAnchorLevelIconUrl())) {
            Util.setVisibility(ivType, View.GONE);
        } else {
            Util.setVisibility(ivType, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getAnchorLevelIconUrl(), ivType);
        }
    }

    /**
     * Sets the badge image and returns true for positions 0, 1 and 2. It returns false for any
     * other position, or when the icon view is missing, and the caller then shows the number
     * instead.
     */
    private boolean checkAndShowRankIcon(int position, ImageView ivRankIcon) {
        if (ivRankIcon == null) return false;
        switch (position) {
            case 0:
                ivRankIcon.setImageResource(R.drawable.anchorshow1_icon_no1);
                return true;
            case 1:
                ivRankIcon.setImageResource(R.drawable.anchorshow1_icon_no2);
                return true;
            case 2:
                ivRankIcon.setImageResource(R.drawable.anchorshow1_icon_no3);
                return true;
            default:
                return false;
        }
    }

}
