/*
 * Binds the monthly income ranking of anchors: rank, avatar, name, this month's total and an
 * optional anchor level badge. checkAndShowRankIcon decides for each row whether a medal replaces
 * the rank number. The same choice also sets the colour of the total, so the top three rows differ
 * from the rest.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class AnchorShow1IncomeRankAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowBean, RVBaseViewHolder> {

    public AnchorShow1IncomeRankAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isPullRefresh) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_income_rank, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isPullRefresh) {
        super.onBindViewHolder(holder, position, isPullRefresh);

        AnchorShowBean bean = items.get(position);

        // 前三名的排行图标
        ImageView ivRankIcon = holder.retrieveView(R.id.iv_item_income_rank_icon);
        // 名次
        TextView tvRank = holder.retrieveView(R.id.tv_item_income_rank_num);
        // 主播头像
        ImageView ivAvatar = holder.retrieveView(R.id.iv_item_income_rank_avatar);
        // 主播昵称
        TextView tvNickName = holder.retrieveView(R.id.tv_item_income_rank_username);
        // 本月累计金额数字
        TextView tvMonthlySum = holder.retrieveView(R.id.tv_item_income_rank_monthly_total);
        // 本月累计
        TextView tvMonthlyTag = holder.retrieveView(R.id.tv_item_income_rank_monthly_sum_tag);
        // 主播等级
        ImageView ivAnchorLevel = holder.retrieveView(R.id.iv_item_income_rank_anchor_level);

        // Rank styling comes before the null check, so even a row with no bean shows its rank.
        boolean isRankShow = checkAndShowRankIcon(position, ivRankIcon);
        if (isRankShow) {
            Util.setVisibility(ivRankIcon, View.VISIBLE);
            Util.setVisibility(tvRank, View.GONE);
            // Top-three totals get one fixed colour and all other rows another; both branches set
            // it because rows are recycled.
            tvMonthlySum.setTextColor(Color.parseColor("#FEAE30"));
        }else {
            Util.setVisibility(ivRankIcon, View.GONE);
            Util.setVisibility(tvRank, View.VISIBLE);
            // 其他情况直接显示名次
            Util.setText(tvRank, String.valueOf(position + 1));
            tvMonthlySum.setTextColor(Color.parseColor("#03A4F6"));
        }
        // With a null bean, the avatar, name, total and badge keep what the row last showed.
        if (bean == null) {
            return;
        }
        // Loads the avatar into a 33 dp square with the header icon as placeholder.
        ImageLoaderUtil.loadingImg(mContext, bean.getAnchorAvatar(), ivAvatar, R.drawable.anchorshow1_header_icon,Util.dip2px(33), Util.dip2px(33));
        Util.setText(tvNickName, bean.getAnchorName());
        Util.setText(tvMonthlySum, bean.getReward_num());
        // The label is set and made visible on every bind instead of relying on the layout.
        Util.setText(tvMonthlyTag, "本月累计");
        Util.setVisibility(tvMonthlyTag, View.VISIBLE);

        // 主播等级
        if (TextUtils.isEmpty(bean.getAnchorLevelIconUrl())) {
            Util.setVisibility(ivAnchorLevel, View.GONE);
        } else {
            Util.setVisibility(ivAnchorLevel, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getAnchorLevelIconUrl(), ivAnchorLevel);
        }
    }

    /**
     * 展示前三名的图标
     */
    private boolean checkAndShowRankIcon(int position, ImageView ivRankIcon) {
        // Without the icon view there is nothing to draw, so the caller shows the rank number
        // instead.
        if (ivRankIcon == null) {
            return false;
        }
        // Only positions 0, 1 and 2 set an image and return true. Any other position returns false
        // and leaves the icon's image unchanged, and the caller then hides it.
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
