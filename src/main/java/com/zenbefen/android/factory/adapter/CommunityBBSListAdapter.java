/*
 * Shows a community forum list that mixes section-title rows and forum rows in one view-based
 * list. A bean whose tag is "1" is drawn as a title over the list background colour. Any other
 * bean is a forum card with an avatar, a name, follower and post counts, an optional brief line,
 * and a click that opens either the forum's external link or its detail page. Colours come from
 * module_data with fixed defaults, and views are reused through a ViewHolder kept in the row's
 * tag.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.Map;

public class CommunityBBSListAdapter extends DataListAdapter {

    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    /**
     * When false, the brief line under every forum card is hidden.
     */
    private boolean showTip = true;

    public CommunityBBSListAdapter(Context context, String sign, Map<String, String> module_data, boolean showTip) {
        this.mContext = context;
        this.sign = sign;
        this.module_data = module_data;
        this.showTip = showTip;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem likewise returns null rather than indexing a null
        // list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs change when rows are added or removed.
        return position;
    }

    @Override
    public void appendData(ArrayList pData) {
        // Unlike getCount, this requires items to be non-null; the list is refreshed after the
        // add.
        items.addAll(pData);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup subParent) {
        final CommunityBBSBean bean = (CommunityBBSBean) items.get(position);
        ViewHolder holder = null;
        // The first use of a row inflates the layout and caches its child views in a ViewHolder
        // stored as the tag; later calls read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout
                    .community_bbs_content_item, null);
            holder.mainRL = (RelativeLayout) convertView.findViewById(R.id.bbs_item_main);
            holder.topRIV = (CircleImageView) convertView.findViewById(R.id.bbs_item_top_img);
            holder.nameTV = (TextView) convertView.findViewById(R.id.bbs_item_name);
            holder.attentionTV = (TextView) convertView.findViewById(R.id.bbs_item_content_attentionNum);
            holder.commentTV = (TextView) convertView.findViewById(R.id.bbs_item_content_comment);
            holder.newTipTV = (TextView) convertView.findViewById(R.id.bbs_content_item_tip);
            holder.titleTV = (TextView) convertView.findViewById(R.id.bbs_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the visibility of both the title and the card, since a recycled row
        // may have been the other kind.
        if (TextUtils.equals("1", bean.getTag())) {
            holder.titleTV.setText(bean.getTitle());
            Util.setVisibility(holder.titleTV, View.VISIBLE);
            Util.setVisibility(holder.mainRL, View.GONE);
            // Title rows use attrs/listBackground, defaulting to #eeeeee, while cards below use
            // attrs/card_color with #ffffff.
            convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                    "attrs/listBackground", "#eeeeee"));
        } else {
            Util.setVisibility(holder.mainRL, View.VISIBLE);
            Util.setVisibility(holder.titleTV, View.GONE);
            holder.nameTV.setText(bean.getTitle());
            holder.attentionTV.setText(bean.getCares_num());
            holder.commentTV.setText(bean.getAll_post_num());
            // The tip's visibility is set in both cases because the row may be recycled from one
            // with a different state.
            if (!showTip) {
                Util.setVisibility(holder.newTipTV, View.GONE);
            } else {
                Util.setVisibility(holder.newTipTV, View.VISIBLE);
                holder.newTipTV.setText(bean.getBrief());
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topRIV
                    .getLayoutParams();
            // The avatar is a square of 11% of screen width, e.g. 1080 gives 118 px after the int
            // cast, and the same size is passed to the image loader.
            params.width = (int) (Variable.WIDTH * 0.11);
            params.height = (int) (Variable.WIDTH * 0.11);
            holder.topRIV.setLayoutParams(params);
            CommunityStyle1Util.loadImage(mContext, bean.getPicUrl(), holder.topRIV,
                    (int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11), R.drawable.community_module_list_default);
            convertView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
                    "attrs/card_color", "#ffffff"));
            holder.mainRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With is_open_outlink "1", the click goes to outLink and does nothing when
                    // that link is empty; otherwise the forum detail page opens with the forum id
                    // in the Bundle.
                    if (TextUtils.equals("1", bean.getIs_open_outlink())) {
                        if (!TextUtils.isEmpty(bean.getOutLink()))
                            Go2Util.goTo(mContext, "", bean.getOutLink(), "", null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getId());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModCommunityStyle1ForumDetail1", null), "", "", bundle);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches one row's child views so getView avoids repeated lookups after the first inflate.
     */
    class ViewHolder {
        RelativeLayout mainRL;
        CircleImageView topRIV;
        TextView nameTV, attentionTV, commentTV, newTipTV, titleTV;
    }
}
