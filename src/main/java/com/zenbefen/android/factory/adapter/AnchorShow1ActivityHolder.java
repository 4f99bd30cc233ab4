/*
 * Binds one anchor-show item into a card view. The card shows a fixed-size cover, a title, a
 * status badge, a formatted audience count, the anchor avatar and name, and a column label. The
 * constructor inflates the card layout and computes a default cover size from screen width.
 * setData then fetches each child view through retrieveView and fills it from the bean. Tapping
 * the avatar or name opens an anchor center page, and tapping the card opens a detail page and
 * records the item in history. Both targets use Style2 when its activity class resolves by
 * reflection and fall back to Style1 otherwise.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.AnchorShowHistoryUtil;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;

public class AnchorShow1ActivityHolder extends AnchorShowBaseViewHolder {
    private int imgWidth = 0;
    private int imgHeight = 0;

    public AnchorShow1ActivityHolder(Context context, String sign, ViewGroup parent) {
        super(context, sign, LayoutInflater.from(context).inflate(R.layout.anchor_item_activity_1, parent, false));
        // The default cover is half the screen width, with a height of 0.53 of that, truncated;
        // for example, a width of 1080 gives 540 by 286.
        imgWidth = Variable.WIDTH / 2;
        imgHeight = (int) (imgWidth * 0.53);
    }

    @Override
    public void setData(AnchorShowBean bean) {
        // Uses the sizes computed in the constructor; a caller that needs another size calls the
        // three-argument overload directly.
        setData(bean, imgWidth, imgHeight);
    }

    public void setData(final AnchorShowBean itemBean, int imgWidth, int imgHeight) {
        // A null bean returns before any view is touched, so the card keeps whatever it showed
        // before.
        if (itemBean == null) {
            return;
        }
        RelativeLayout item_view = (RelativeLayout) retrieveView(R.id.anchorshow1_item_view);
        ImageView item_img = (ImageView) retrieveView(R.id.anchorshow1_item_img);
        View status_view = retrieveView(R.id.anchorshow1_item_status_view);
        View status_sign = retrieveView(R.id.anchorshow1_item_status_sign);
        TextView status_tv = (TextView) retrieveView(R.id.anchorshow1_item_status_tv);
        TextView item_title = (TextView) retrieveView(R.id.anchorshow1_item_title);
        CircleImageView user_avatar = (CircleImageView) retrieveView(R.id.anchorshow1_item_user_avatar);
        TextView user_item_name = (TextView) retrieveView(R.id.anchorshow1_item_user_name);
        TextView item_audience = (TextView) retrieveView(R.id.anchorshow1_item_audience);
        TextView item_column = (TextView) retrieveView(R.id.anchorshow1_item_column);

        Util.setCompoundDrawables(item_audience, Util.toDip(12), Util.toDip(10), 0);

        // The cast assumes the image's parent is a RelativeLayout. The params are changed and then
        // set again so the new size takes effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item_img.getLayoutParams();
        lp.width = imgWidth;
        lp.height = imgHeight;
        item_img.setLayoutParams(lp);

        item_view.setPadding(0, 0, Util.dip2px(1), 0);

        Util.setTextView(item_title, itemBean.getTitle());
        ImageLoaderUtil.loadingImg(mContext, itemBean.getIndexpic(), item_img, R.drawable.anchorshow_default_img);

        // Status values 0, 1 and 2 each show the badge with the bean's status text and their own
        // sign drawable; any other value hides the badge view.
        if (itemBean.getTime_status() == 0) {
            AnchorShowUtil.setItemStatus(status_view, status_sign, status_tv, itemBean.getTime_status_text(), R.drawable.anchorshow1_notice_sign);
        } else if (itemBean.getTime_status() == 1) {
            AnchorShowUtil.setItemStatus(status_view, status_sign, status_tv, itemBean.getTime_status_text(), R.drawable.anchorshow1_live_sign);
        } else if (itemBean.getTime_status() == 2) {
            AnchorShowUtil.setItemStatus(status_view, status_sign, status_tv, itemBean.getTime_status_text(), R.drawable.anchorshow1_record_sign);
        } else {
            Util.setVisibility(status_view, View.GONE);
        }
        String audience_text = "";
        int watch_num = ConvertUtils.toInt(itemBean.getWatch_num());
        // Counts above 10000 are shown in units of 万 with one decimal: 12345 becomes 1.2345, which
        // ConvertUtils.round takes to 1.2. Exactly 10000 stays a plain number, and negative counts
        // show 0.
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
        Util.setTextView(item_column, itemBean.getSort_name());
        // The avatar and the name open the same target. Listeners are replaced on every bind, so
        // they capture this bean rather than an earlier one.
        user_avatar.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goToAnchorCenter(itemBean.getAnchorId());
            }
        });
        user_item_name.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goToAnchorCenter(itemBean.getAnchorId());
            }
        });
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                // The Style2 detail screen is used only if its activity class can be loaded;
                // otherwise the Style1 screen gets the same bundle holding the item id.
                if (ReflectUtil.getClass(Go2Util.getActivityName("ModAnchorShowStyle2Detail")) == null) {
                    Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1Detail", null, bundle);
                } else {
                    Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle2Detail", null, bundle);

                }


                // History is recorded after the navigation call, on every card tap.
                AnchorShowHistoryUtil.addNetHistory(itemBean, null);
            }
        });
    }

    /**
     * Opens the anchor center with the id under the key anchorID, preferring Style2 when its class
     * is present, with the same fallback as the detail click.
     */
    private void goToAnchorCenter(String anchorId) {
        Bundle bundle = new Bundle();
        bundle.putString("anchorID", anchorId);
        if (ReflectUtil.getClass(Go2Util.getActivityName("ModAnchorShowStyle2UserCenter")) == null) {
            Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1UserCenter", null, bundle);

        } else {
            Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle2UserCenter", null, bundle);

        }
    }
}
