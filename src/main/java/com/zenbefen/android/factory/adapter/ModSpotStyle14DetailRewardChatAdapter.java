/*
 * Chat list adapter for live spot messages. appendDateForRefresh puts older pages in front of the
 * messages already shown. Each bind fills the avatar, name, time and content, marks red packets,
 * and sets a tap that branches on the same red-packet test.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.popupwindos.ModSpotStyle14getReWardWXDialog;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

/**
 * Messages of a live spot, oldest first: comments, rewards and red packets. A red packet opens the
 * grab page, any other message its comment detail.
 */
public class ModSpotStyle14DetailRewardChatAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private final String sign;

    public ModSpotStyle14DetailRewardChatAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    /**
     * Older messages, oldest first, put before the ones shown.
     */
    @SuppressWarnings("unchecked")
    public void appendDateForRefresh(ArrayList<Spot4LiveMessageBean> data) {
        // Null or empty input changes nothing.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The page keeps its own order in front: shown [c, d] plus data [a, b] gives [a, b, c, d].
        // Every position shifts, so the whole list is redrawn.
        items.addAll(0, data);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.spot14_reward_chat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        // The base bind runs first, before the row is filled.
        super.onBindViewHolder(holder, position, isItem);
        final Spot4LiveMessageBean bean = (Spot4LiveMessageBean) items.get(position);
        ImageView avatar = holder.retrieveView(R.id.reward_chat_avatar);
        // The avatar is loaded at 36dp square, with the user icon as the default drawable.
        SpotUtil.loadImage(mContext, bean.getAvatar(), avatar, Util.dip2px(36), Util.dip2px(36), R.drawable.spot14_user_icon_2x);
        holder.setTextView(R.id.reward_chat_name, bean.getUser_name());
        // create_time is read with the "yyyy-MM-dd HH:mm:ss" pattern before it is shown.
        holder.setTextView(R.id.reward_chat_time, DataConvertUtil.standard_MixList(bean.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        holder.setTextView(R.id.reward_chat_content, bean.getContent());
        // A message counts as a red packet exactly when wallet_id is non-empty; the same final
        // flag drives both the marker and the tap, so the two always agree.
        final boolean isRedPacket = !Util.isEmpty(bean.getWallet_id());
        holder.setVisibiity(R.id.reward_chat_packet, isRedPacket);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (isRedPacket) {
                    // A new dialog is created on each tap, keyed by this message's wallet id.
                    new ModSpotStyle14getReWardWXDialog(mContext, sign).show(bean.getWallet_id());
                } else {
                    Bundle bundle = new Bundle();
                    // The bean is put whole into the bundle, which requires Spot4LiveMessageBean
                    // to be Serializable.
                    bundle.putSerializable("comment", bean);
                    Go2Util.startDetailActivity(mContext, sign, "SpotCommentStyle14Detail", null, bundle);
                }
            }
        });
    }
}
