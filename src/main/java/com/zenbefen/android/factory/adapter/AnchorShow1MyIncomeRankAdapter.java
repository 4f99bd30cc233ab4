/*
 * Shows the income ranking list. There is one row per AnchorShowReceiveRewardBean, showing its
 * title, the number of rewarding users and the reward total. Tapping a row opens the fans reward
 * ranking detail page and passes it the row's id and title plus the anchor id set through
 * setAnchorId. The anchor id is read when the row is tapped, not when it is bound.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowReceiveRewardBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * @描述 我的直播收益里的收益排行适配器。
 */
public class AnchorShow1MyIncomeRankAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowReceiveRewardBean, RVBaseViewHolder> {

    private String sign;
    /**
     * Anchor id forwarded to the detail page. It stays null until setAnchorId is called, and until
     * then the bundle carries null.
     */
    private String mAnchorId;

    public AnchorShow1MyIncomeRankAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_my_income_rank_layout, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base binding runs first, before the null check below.
        super.onBindViewHolder(holder, position, isItem);
        final AnchorShowReceiveRewardBean bean = items.get(position);
        if (bean == null) {
            return;
        }

        LinearLayout llRankItem = (LinearLayout) holder.retrieveView(R.id.ll_anchorshow1_income_rank);
        TextView tvLiveName = (TextView) holder.retrieveView(R.id.tv_anchorshow1_my_income_live_name);
        ImageView ivFansLevel = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_my_income_fans_level);
        TextView tvSendNum = (TextView) holder.retrieveView(R.id.tv_anchorshow1_my_income_live_send_num);
        TextView tvSendTotal = (TextView) holder.retrieveView(R.id.tv_anchorshow1_live_my_income_live_total);
        ImageView ivArrow = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_live_my_income_live_arrow);

        // This list always hides the fans level icon and always shows the arrow. Both are reset on
        // every bind, so recycled rows stay consistent.
        Util.setVisibility(ivFansLevel, View.GONE);
        Util.setVisibility(ivArrow, View.VISIBLE);
        Util.setText(tvLiveName, bean.getTitle());
        Util.setText(tvSendNum, bean.getRewardUserNum());
        Util.setText(tvSendTotal, bean.getRewardNum());

        // The new params copy the current ones, so other settings are kept. Only the top and
        // bottom margins change, to 15dp each.
        LinearLayout.LayoutParams llItemLayoutParams = new LinearLayout.LayoutParams(llRankItem.getLayoutParams());
        llItemLayoutParams.topMargin = Util.dip2px(15);
        llItemLayoutParams.bottomMargin = Util.dip2px(15);
        llRankItem.setLayoutParams(llItemLayoutParams);

        llRankItem.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //榜单排行点击跳转
                Bundle bundle = new Bundle();
                // The detail page receives three entries in this bundle: "id", the Constants.Title
                // key and "anchor_id".
                bundle.putString("id", bean.getId());
                bundle.putString(Constants.Title, bean.getTitle());
                // mAnchorId is read at tap time, so calling setAnchorId later also affects rows
                // that are already bound.
                bundle.putString("anchor_id", mAnchorId);
                Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1FansRewardRank", null, bundle);
            }
        });
    }

    public String getAnchorId() {
        return mAnchorId;
    }

    public void setAnchorId(String mAnchorId) {
        this.mAnchorId = mAnchorId;
    }
}
