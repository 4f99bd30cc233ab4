/*
 * Row holder for an anchor search result: it fills the avatar, ID, name, authentication text and
 * an optional level icon. On click it opens an anchor user-center page with the anchor ID in a
 * Bundle. The target page is picked at click time by checking, through reflection, whether the
 * style-2 user-center activity class can be loaded.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ReflectUtil;

public class AnchorShowAnchorHolder extends AnchorShowBaseViewHolder {


    public AnchorShowAnchorHolder(Context context, String sign, ViewGroup parent) {
        // The layout is inflated against the parent without attaching it, and the view is passed
        // to the base holder together with the context and sign.
        super(context, sign, LayoutInflater.from(context).inflate(R.layout.anchor_item_search_anchor, parent, false));

    }

    @Override
    public void setData(AnchorShowBean itemBean) {
        CircleImageView imageView =  itemView.findViewById(R.id.anchor_avatar);
        ImageLoaderUtil.loadingImg(mContext, itemBean.getAnchorAvatar(), imageView,R.drawable.anchorshow1_header_icon);
        // The ID is shown with an "ID: " prefix; the name and authentication text are set as
        // given.
        Util.setText((TextView) itemView.findViewById(R.id.anchor_id), "ID: " + itemBean.getAnchorId());
        Util.setText((TextView) itemView.findViewById(R.id.anchor_name), itemBean.getAnchorName());
        Util.setText((TextView) retrieveView(R.id.anchor_brief), itemBean.getAnchorAuthentication());
        // An empty or null level icon URL hides the icon; otherwise the icon is made visible again
        // before loading, which matters when a recycled view was hidden for an earlier row.
        if (TextUtils.isEmpty(itemBean.getAnchorLevelIconUrl())) {
            Util.setVisibility(retrieveView(R.id.iv_anchor_level), View.GONE);
        } else {
            Util.setVisibility(retrieveView(R.id.iv_anchor_level), View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, itemBean.getAnchorLevelIconUrl(), (ImageView) retrieveView(R.id.iv_anchor_level));
        }
    }

    @Override
    public void setListener(AnchorShowBean itemBean) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Bundle is built on each click from the item captured when setListener ran.
                Bundle bundle = new Bundle();
                bundle.putString("anchorID", itemBean.getAnchorId());
                // Prefer the style 2 user center when that module is present
                if (null == ReflectUtil.getClass(Go2Util.getActivityName("ModAnchorShowStyle2UserCenter"))) {
                    // Style 1 is used whenever the style-2 class lookup returns null.
                    Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1UserCenter", null, bundle);

                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle2UserCenter", null, bundle);

                }

            }
        });
    }

}
