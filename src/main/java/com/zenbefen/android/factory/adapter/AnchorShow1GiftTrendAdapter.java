/*
 * Binds a ranked list of gift givers. The first three rows show medal icons and later rows a
 * number, followed by the name, total, avatar and optional fan level badge. Tapping a row opens
 * the anchor center when the record's anchor id is valid and the user's page otherwise. Both
 * routes pass along the sign given at construction.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Anchor1GiftTrendBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class AnchorShow1GiftTrendAdapter extends BaseSimpleSmartRecyclerAdapter<Anchor1GiftTrendBean, RVBaseViewHolder> {
    /**
     * The context given at construction, used to inflate rows, load images and navigate.
     */
    private Context mContext;
    /**
     * Passed unchanged to each navigation call made from a row tap.
     */
    private String sign;

    public AnchorShow1GiftTrendAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isPullRefresh) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_gift_trend, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isPullRefresh) {
        super.onBindViewHolder(holder, position, isPullRefresh);

        Anchor1GiftTrendBean item = items.get(position);

        // A null record stops the bind before anything is set, so the row keeps what it showed
        // before.
        if (item == null) {
            return;
        }

        ImageView giftTrendIcon = holder.retrieveView(R.id.gift_trend_icon);
        TextView giftTrendRank = holder.retrieveView(R.id.gift_trend_rank);
        CircleImageView giftTrendUserProfile = holder.retrieveView(R.id.gift_trend_user_avatar);

        // Positions 0 to 2 swap the number for the matching medal. From position 3 on, the number
        // is position + 1, so position 3 shows 4. Both views get their visibility set each time
        // because rows are recycled.
        if (position <= 2) {
            giftTrendRank.setVisibility(View.GONE);
            giftTrendIcon.setVisibility(View.VISIBLE);

            if (position == 0) {
                ThemeUtil.setImageResource(giftTrendIcon, R.drawable.anchorshow1_icon_no1);
            } else if (position == 1) {
                ThemeUtil.setImageResource(giftTrendIcon, R.drawable.anchorshow1_icon_no2);
            } else if (position == 2) {
                ThemeUtil.setImageResource(giftTrendIcon, R.drawable.anchorshow1_icon_no3);
            }
        } else {
            giftTrendRank.setVisibility(View.VISIBLE);
            giftTrendIcon.setVisibility(View.GONE);
            giftTrendRank.setText(String.valueOf(position + 1));
        }

        holder.setTextView(R.id.gift_trend_user_name, item.getUser_name());
        holder.setTextView(R.id.gift_trend_count, item.getReward_total());

        ImageLoaderUtil.loadingImg(mContext, item.getAvatar(), giftTrendUserProfile, R.drawable.anchorshow1_header_icon);

        // A new listener is set on every bind, replacing the one from the row's last use, and it
        // captures this bind's item.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // AnchorShowDataUtil decides whether the anchor id is valid; when it isn't, the
                // record's user id is used instead.
                if (AnchorShowDataUtil.isAnchorIdValid(item.getAnchor_id())) {
                    AnchorShow1GotoUtil.goToAnchorCenter(mContext, sign, item.getAnchor_id());
                } else {
                    AnchorShow1GotoUtil.goToUserPage(mContext, sign, item.getUser_id());
                }
            }
        });

        // 粉丝等级
        ImageView ivFansLevel = holder.retrieveView(R.id.gift_trend_fans_level);
        // GONE removes the badge and its space when no icon url is given.
        if (TextUtils.isEmpty(item.getFansLevelIconUrl())) {
            Util.setVisibility(ivFansLevel, View.GONE);
        }else {
            Util.setVisibility(ivFansLevel, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, item.getFansLevelIconUrl(), ivFansLevel);
        }
    }
}
