/*
 * Recycler adapter that renders each AnchorShowBean in items as a card, filling the same views as
 * the holder but with a taller cover and resource-sized icons. The constructor fixes the cover and
 * icon dimensions once. onCreateViewHolder inflates the card into a plain RVBaseViewHolder.
 * onBindViewHolder looks up the child views, fills them from the bean at that position, and passes
 * navigation to AnchorShow1GotoUtil. Only the avatar and the whole card get click handlers here.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

public class AnchorShow1Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private int imgWidth = 0;
    private int imgHeight = 0;
    private Context mContext;
    private String sign;
    private int iconWidth;
    private int iconHeight;
    public AnchorShow1Adapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        // The cover is half the screen width and 1.28 times as tall, truncated; for example, a
        // width of 1080 gives 540 by 691.
        imgWidth = Variable.WIDTH / 2;
        imgHeight = (int) (imgWidth * 1.28);
        // Icon sizes come in pixels from dimension resources, cast to int. They size the compound
        // drawable on the audience text.
        iconWidth=(int)context.getResources().getDimension(R.dimen.anchorshow1_icon_hot_width);
        iconHeight=(int)context.getResources().getDimension(R.dimen.anchorshow1_icon_hot_height);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        // Both factory methods return a plain RVBaseViewHolder; child views are found on each bind
        // through retrieveView.
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean select) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchor_item_activity_1, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isInEditMode) {
        // The base binding runs first. The item at position is then cast to AnchorShowBean, and a
        // null entry leaves the recycled view as it was.
        super.onBindViewHolder(holder, position, isInEditMode);
        final AnchorShowBean itemBean = (AnchorShowBean) items.get(position);
        if (itemBean == null) {
            return;
        }
        RelativeLayout item_view = (RelativeLayout) holder.retrieveView(R.id.anchorshow1_item_view);
        ImageView item_img = (ImageView) holder.retrieveView(R.id.anchorshow1_item_img);
        View status_view = holder.retrieveView(R.id.anchorshow1_item_status_view);
        View status_sign = holder.retrieveView(R.id.anchorshow1_item_status_sign);
        TextView status_tv = (TextView) holder.retrieveView(R.id.anchorshow1_item_status_tv);
        TextView item_title = (TextView) holder.retrieveView(R.id.anchorshow1_item_title);
        CircleImageView user_avatar = (CircleImageView) holder.retrieveView(R.id.anchorshow1_item_user_avatar);
        TextView user_item_name = (TextView) holder.retrieveView(R.id.anchorshow1_item_user_name);
        TextView item_audience = (TextView) holder.retrieveView(R.id.anchorshow1_item_audience);
        Util.setCompoundDrawables(item_audience, iconWidth, iconHeight, 0);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item_img.getLayoutParams();
        lp.width = imgWidth;
        lp.height = imgHeight;
        item_img.setLayoutParams(lp);

        // Even positions get a 0.5dp right padding and odd positions get none. Position 0 gives
        // (0+1)%2 = 1 and is padded; position 1 gives 0 and is not. The else branch is needed
        // because views are recycled between positions.
        if ((position + 1) % 2 == 1) {
            item_view.setPadding(0, 0, Util.dip2px(0.5f), 0);
        } else {
            item_view.setPadding(0, 0, 0, 0);
        }

        Util.setTextView(item_title, itemBean.getTitle());
        // The target size is passed to the image loader as well as set on the view's layout
        // params.
        ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), item_img, R.drawable.anchorshow_default_img, imgWidth,imgHeight);
        // Same status mapping as the holder: 0, 1 and 2 each pick a sign drawable, and anything
        // else hides the badge.
        if (itemBean.getTime_status() == 0) {
            AnchorShowUtil.setItemStatus(status_view, status_sign, status_tv, itemBean.getTime_status_text(), R.drawable.anchorshow1_notice_sign);
        } else if (itemBean.getTime_status() == 1) {
            AnchorShowUtil.setItemStatus(status_view, status_sign, status_tv, itemBean.getTime_status_text(), R.drawable.anchorshow1_live_sign);
        } else if(itemBean.getTime_status() == 2) {
            AnchorShowUtil.setItemStatus(status_view, status_sign, status_tv, itemBean.getTime_status_text(), R.drawable.anchorshow1_record_sign);

        } else {
            Util.setVisibility(status_view, View.GONE);
        }
        String audience_text = "";
        int watch_num = ConvertUtils.toInt(itemBean.getWatch_num());
        // Above 10000, the count is divided by 10000, rounded to one decimal and given the suffix
        // 万, so 25000 gives 2.5万. Counts from 0 to 10000 are shown as they are, and negative
        // counts show 0.
        if (watch_num > 10000) {
            audience_text = ConvertUtils.round((float) (watch_num * 1.0 / 10000.0), 1) + "万";
        } else if (watch_num >= 0) {
            audience_text = watch_num + "";
        } else {
            audience_text = "0";
        }
        Util.setTextView(item_audience, audience_text);
        ImageLoaderUtil.loadingImg(mContext, itemBean.getAnchorAvatar(), user_avatar, R.drawable.anchorshow1_header_icon, Util.dip2px(17), Util.dip2px(17));
        Util.setTextView(user_item_name, itemBean.getAnchorName());
        // Listeners are replaced on each bind, so they use the bean captured for this position.
        user_avatar.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                AnchorShow1GotoUtil.goToAnchorCenter(mContext,sign,itemBean.getAnchorId());
            }
        });
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                AnchorShow1GotoUtil.goToDetail(mContext,sign,itemBean.getId());
            }
        });
    }


}
