/*
 * List adapter that shows community posts; each row is a card container into which a freshly built
 * HelpItemView0 is placed on every bind. Rows are stored in one list that appendData extends and
 * clearData empties, each followed by a redraw. Two holders are cached as view tags: a ViewHolder
 * on the row and a CommunityItemViewHolder on the container, both reused when Android recycles a
 * row. The helpers for card headers and footers build titled sections and a footer link to the
 * CommunityHelpList screen, addressed with the module's uniqueid.
 */
package com.zenbefen.android.factory.helpmodule;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.helpmodule.items.HelpItemView0;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.CommunityBaseItemView;
import com.zenbefen.android.factory.views.CommunityItemViewHolder;

import java.util.ArrayList;
import java.util.Map;

public class CommunityHelpListAdapter extends DataListAdapter {

    private Context mContext;

    /**
     * Rows in display order; appendData adds to the end.
     */
    private ArrayList<CommunityDataBean> list = new ArrayList<>();
    private Map<String, String> module_data;
    private String sign;

    public CommunityHelpListAdapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        // The "uniqueid" value, or "" when absent, is used as the first part of the footer's
        // navigation target.
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void appendData(ArrayList list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        this.list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.community_help_item_content_layout, null);
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.card_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CommunityItemViewHolder communityItemViewHolder;
        // A CommunityItemViewHolder is created once per container and kept as its tag, so a
        // recycled row hands the same holder to each new item view.
        if (viewHolder.linearLayout.getTag() == null) {
            communityItemViewHolder = new CommunityItemViewHolder();
            viewHolder.linearLayout.setTag(communityItemViewHolder);
        } else {
            communityItemViewHolder = (CommunityItemViewHolder) viewHolder.linearLayout.getTag();
        }
        final CommunityDataBean bean = list.get(pos);
        // A null entry leaves the recycled row's previous content on screen.
        if (bean != null) {
            // Old content is removed first so that rebinding a recycled row does not stack item
            // views.
            viewHolder.linearLayout.removeAllViews();
            bindView(viewHolder, communityItemViewHolder, bean);
        }
        return convertView;
    }

    private void bindView(final ViewHolder viewHolder, CommunityItemViewHolder communityItemViewHolder, final CommunityDataBean bean) {
        addContentView(viewHolder.linearLayout, communityItemViewHolder, bean);
    }

    /**
     * 添加头部view
     */
    private void addHeaderView(LinearLayout linearLayout, int type) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.community_card_title_layout, null);
        TextView textView = (TextView) itemView.findViewById(R.id.card_title_text);
        // Type 0 titles the card hot posts and type 1 essence posts; any other type keeps the
        // layout's own text.
        if (type == 0) {
            textView.setText("热帖");
        } else if (type == 1) {
            textView.setText("精华帖");
        }

        linearLayout.addView(itemView);
    }

    /**
     * 添加主体内容
     */
    private void addContentView(LinearLayout linearLayout, CommunityItemViewHolder communityItemViewHolder, CommunityDataBean bean) {
        // A new item view is built on every bind; setData and setListener receive the same holder
        // that initView was given, in that order.
        CommunityBaseItemView itemView = new HelpItemView0(mContext);
        itemView.setModuleData(module_data);
        itemView.setImageSize();
        itemView.initView(communityItemViewHolder, itemView, true);
        itemView.setData(communityItemViewHolder, bean);
        itemView.setListener(communityItemViewHolder, bean, true);

        linearLayout.addView(itemView);
    }

    /**
     * 添加footer
     */
    private void addFooterView(LinearLayout linearLayout, int type) {
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.community_card_footer_layout, null);

        linearLayout.addView(footerView);

        // The footer is added for every type, but only types 0 and 1 get a click handler.
        if (type == 0) {
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityHelpList", null)
                            , "", "", bundle);
                }
            });
        } else if (type == 1) {
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The only difference from type 0 is the isGoodPost flag set to true in the
                    // bundle.
                    bundle.putBoolean("isGoodPost", true);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "CommunityHelpList", null)
                            , "", "", bundle);

                }
            });
        }

    }

    /**
     * Stored as the row's tag so that a recycled row skips findViewById.
     */
    class ViewHolder {
        LinearLayout linearLayout;
    }

}
