/*
 * Binds community posts into list rows: avatar, nickname, an optional fan-level badge, post time,
 * a review-status label, text, a nested grid of pictures, a nested list of comments and a praise
 * state. Each bind builds fresh child adapters for the pictures
 * (AnchorShow1CommunityListItemPicAdapter) and the comments
 * (AnchorShow1CommunityListItemCommentAdapter) and hands them the post's data. The community type,
 * user id and ownership setters are read on every later bind and on row taps, so they should be
 * called before the list is shown. A row tap opens the community detail page, passing the post id
 * and those settings in a Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.bean.AnchorShowCommunityBean;
import com.zenbefen.android.factory.bean.AnchorShowCommunityComment;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShow1DataUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.NoScrollerRecyclerView;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.ArrayList;

/**
 * 列表适配器
 */
public class AnchorShow1CommunityListAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowCommunityBean, RVBaseViewHolder> {
    /**
     * 未审核的帖子列表
     */
    private static final int STATUS_UNVERIFY = 0;
    /**
     * 已审核的帖子列表
     */
    private static final int STATUS_VERIFIED = 1;
    /**
     * 审核拒绝的帖子列表
     */
    private static final int STATUS_REJECT = 2;
    /**
     * Which list is shown. The default of 0 turns on the per-post review label, and the value is
     * also passed to the detail page as "showMy".
     */
    private int mCommunityType;
    /**
     * Style sign handed to the picture adapter and used to route to the detail page.
     */
    private String mSign;
    /**
     * Only forwarded to the detail page, together with isMine.
     */
    private String mAmiUserId;
    private boolean isMine = false;

    public AnchorShow1CommunityListAdapter(Context context, String signForSyle) {
        super(context);
        this.mSign = signForSyle;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_community_list_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        // A null bean returns before any view is touched, so a recycled row keeps its previous
        // content.
        final AnchorShowCommunityBean bean = items.get(position);
        if (bean == null) {
            return;
        }
        //头像
        CircleImageView ivAvatar = (CircleImageView) holder.retrieveView(R.id.iv_anchorshow1_community_list_item_avatar);
        ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), ivAvatar,
                R.drawable.anchorshow1_header_icon, Util.dip2px(40), Util.dip2px(40));
        //昵称
        TextView tvNickName = (TextView) holder.retrieveView(R.id.tv_anchorshow1_community_list_item_nickname);
        Util.setText(tvNickName, bean.getUserName());
        //主播粉丝等级
        ImageView ivAnchorLevel = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_community_list_item_anchor_level);
        // The badge is hidden explicitly when there is no icon URL, so a recycled row does not
        // keep another post's badge.
        if (TextUtils.isEmpty(bean.getAnchorLevelIconUrl())) {
            Util.setVisibility(ivAnchorLevel, View.GONE);
        } else {
            Util.setVisibility(ivAnchorLevel, View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getAnchorLevelIconUrl(), ivAnchorLevel);
        }
        //时间
        TextView tvTime = (TextView) holder.retrieveView(R.id.tv_anchorshow1_community_list_item_time);
        Util.setText(tvTime, AnchorShow1DataUtil.getPostTimeNew(bean.getCreateTimeStamp()));
        //状态
        TextView tvStatus = (TextView) holder.retrieveView(R.id.tv_anchorshow1_community_list_item_status);
        // The label appears only on the unreviewed list (type 0). There each post shows its own
        // status text with a background chosen by status, and any unknown status falls back to the
        // verified background.
        if (mCommunityType == STATUS_UNVERIFY) {
            Util.setVisibility(tvStatus, View.VISIBLE);
            Util.setText(tvStatus, bean.getStatusText());
            switch (bean.getStatus()) {
                case STATUS_UNVERIFY:
                    tvStatus.setBackgroundResource(R.drawable.anchorshow1_community_list_item_status_unverify_bg);
                    break;
                case STATUS_VERIFIED:
                    tvStatus.setBackgroundResource(R.drawable.anchorshow1_community_list_item_status_verified_bg);
                    break;
                case STATUS_REJECT:
                    tvStatus.setBackgroundResource(R.drawable.anchorshow1_community_list_item_status_reject_bg);
                    break;
                default:
                    tvStatus.setBackgroundResource(R.drawable.anchorshow1_community_list_item_status_verified_bg);
                    break;
            }
        } else {
            Util.setVisibility(tvStatus, View.GONE);
        }
        //内容
        TextView tvContent = (TextView) holder.retrieveView(R.id.tv_anchorshow1_community_list_item_content);
        Util.setText(tvContent, bean.getContent());
        //图片
        NoScrollerRecyclerView rv = (NoScrollerRecyclerView) holder.retrieveView(R.id.rv_anchorshow1_community_list_item_pic);
        // Starts at one column; the span count is set below from the picture count.
        final GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        //点赞和取消点赞
        ImageView ivPraise = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_community_list_item_praise_icon);
        TextView tvPraise = (TextView) holder.retrieveView(R.id.tv_anchorshow1_community_list_item_praise_text);
        // A post counts as praised if the server flag is 1 or if the local praise store holds its
        // id under "anchorshow"; either source alone is enough.
        if (bean.getHasBeenPraised() == 1 || CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), bean.getId(), "anchorshow")) {
            tvPraise.setTextColor(Color.parseColor("#FF4F12"));
            ivPraise.setImageResource(R.drawable.anchorshow1_community_list_item_praised_icon);
        } else {
            tvPraise.setTextColor(Color.parseColor("#999999"));
            ivPraise.setImageResource(R.drawable.anchorshow1_community_list_item_unpraise_icon);
        }
        final AnchorShow1CommunityListItemPicAdapter adapter = new AnchorShow1CommunityListItemPicAdapter(mContext, mSign);
        final ArrayList<String> pics = bean.getPics();
        final int splitorCount = pics.size();
        // Layout by picture count: 0 hides the grid; 1 uses one column and the video ratio for
        // sizing; 2 or 4 use two columns; 3 and 5 or more use three. For example, 4 pictures give
        // span 2 and showType 1, which means square cells in a 2x2 grid.
        switch (splitorCount) {
            case 0:
                Util.setVisibility(rv, View.GONE);
                break;
            case 1:
                Util.setVisibility(rv, View.VISIBLE);
                manager.setSpanCount(1);
                adapter.setShowType(0);
                adapter.setRatio(bean.getVideoRatio());
                break;
            case 2:
            case 4:
                Util.setVisibility(rv, View.VISIBLE);
                manager.setSpanCount(2);
                adapter.setShowType(1);
                break;
            default:
                Util.setVisibility(rv, View.VISIBLE);
                manager.setSpanCount(3);
                adapter.setShowType(2);
                break;
        }
        // The layout manager is attached only when the grid shows; a hidden grid keeps whatever
        // manager it had.
        if (rv.getVisibility() == View.VISIBLE) {
            rv.setLayoutManager(manager);
        }
        // In list rows the pictures get no tap handling of their own.
        adapter.setDetailPage(false);
        adapter.appendData(pics);
        adapter.setVideoUrl(bean.getVideoUrl());
        rv.setAdapter(adapter);
        // Freezes the nested grid so it does not scroll or lay itself out again inside the row.
        rv.setLayoutFrozen(true);
        //评论
        NoScrollerRecyclerView rvComment = (NoScrollerRecyclerView) holder.retrieveView(R.id.rv_anchorshow1_community_list_item_comment);
        ArrayList<AnchorShowCommunityComment> commentInfos = bean.getCommentInfos();
        // With no comments the list is hidden; otherwise a vertical list of this post's comments
        // is built for this bind.
        if (ListUtils.isEmpty(commentInfos)) {
            Util.setVisibility(rvComment, View.GONE);
        } else {
            Util.setVisibility(rvComment, View.VISIBLE);
            rvComment.setLayoutManager(new LinearLayoutManager(mContext));
            AnchorShow1CommunityListItemCommentAdapter commnetAdapter = new AnchorShow1CommunityListItemCommentAdapter(mContext);
            commnetAdapter.appendData(commentInfos);
            rvComment.setAdapter(commnetAdapter);
            rvComment.setLayoutFrozen(true);
        }
        // The listener captures this bind's bean but reads mCommunityType, mAmiUserId and isMine
        // at tap time, so later setter calls also affect rows already bound.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                bundle.putInt("showMy", mCommunityType);
                bundle.putString("anchorId", bean.getAnchorId());
                bundle.putString("amiUserId", mAmiUserId);
                bundle.putBoolean("isMine", isMine);
                Go2Util.startDetailActivity(mContext, mSign, "ModAnchorShowStyle1CommunityDetail", null, bundle);
            }
        });
    }

    /**
     * Should be set before binding; 0 shows the review labels.
     */
    public void setCommunityType(int communityType) {
        mCommunityType = communityType;
    }

    public void setAmiUserId(String amiUserId) {
        mAmiUserId = amiUserId;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }
}
