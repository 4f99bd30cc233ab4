/*
 * Shows one row for each fan level rule in the base adapter's items, bound by position, with the
 * rule's icon and the intimacy range built from its start and end numbers.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowLevelRuleBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * 粉丝等级信息列表适配器
 */
public class AnchorShow1FansLevelInfoAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowLevelRuleBean.LevelRuleInfo, RVBaseViewHolder> {

    public AnchorShow1FansLevelInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isPullRefresh) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_fans_level_info_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isPullRefresh) {
        super.onBindViewHolder(holder, position, isPullRefresh);

        // Rows are read by position from the items list held by the base adapter.
        AnchorShowLevelRuleBean.LevelRuleInfo info = items.get(position);

        // 图标
        ImageView ivIcon = holder.retrieveView(R.id.iv_anchorshow11_fans_level_info_icon);
        // 区间
        TextView tvSection = holder.retrieveView(R.id.tv_anchorshow11_fans_level_info_section);

        // The icon is loaded at a fixed 30 by 15 dp.
        ImageLoaderUtil.loadingImg(mContext, info.getIconUrl(), ivIcon, Util.dip2px(30), Util.dip2px(15));
        // Joins the label with both bounds; a rule with start 0 and end 100 shows "亲密度：0 - 100".
        Util.setText(tvSection, "亲密度：" + info.getStartNum() + " - " + info.getEndNum());
    }
}
