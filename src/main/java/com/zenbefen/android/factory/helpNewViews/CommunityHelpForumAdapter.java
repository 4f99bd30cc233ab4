/*
 * Lists forums as rows with a round icon and a title, and opens the forum, or its outlink, when a
 * row is tapped. Rows are built by the shared BaseSimpleRecycleAdapter, and the sign passed to the
 * constructor is kept to build the forum-detail route.
 */
package com.zenbefen.android.factory.helpNewViews;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class CommunityHelpForumAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;

    public CommunityHelpForumAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_help_forum_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        // The base class bind runs first. items belongs to the base class, and each of its entries
        // must be a CommunityBBSBean, or the cast throws ClassCastException.
        super.onBindViewHolder(holder, position, isScrolling);
        final CommunityBBSBean bean = (CommunityBBSBean) items.get(position);
        CircleImageView forum_indexpic = (CircleImageView) holder.retrieveView(R.id.forum_indexpic);
        // The forum icon is requested at 40 dp square.
        int widthSize = SizeUtils.dp2px(40);
        int heightSize = SizeUtils.dp2px(40);
        CommunityStyle1Util.loadImage(mContext, bean.getPicUrl(), forum_indexpic, widthSize, heightSize, 0);
        holder.setTextView(R.id.forum_title, bean.getTitle());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A non-empty outlink is passed as the second goTo argument, with an empty first
                // argument. Otherwise the forum id goes into a bundle under "id", sent to the
                // route joined from sign and ModCommunityStyle1ForumDetail1.
                if (!TextUtils.isEmpty(bean.getOutLink())) {
                    Go2Util.goTo(mContext, "", bean.getOutLink(), "", null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
                }
            }
        });
    }
}
