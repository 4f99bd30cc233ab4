/*
 * Lists past notices, with each row showing a small tag image, the formatted creation time, a new
 * tip and the notice content. Position 0 is treated as the latest notice. It gets a larger tag, a
 * narrower time margin and the visible tip, and all other rows share one plainer style.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AnchorShowNotice;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * @描述 历史公告列表显示
 */
public class AnchorShow1NoticeHistoryPopAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowNotice, RVBaseViewHolder> {

    public AnchorShow1NoticeHistoryPopAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_item_notice_history_pop_layout, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        AnchorShowNotice notice = items.get(position);
        // Position 0 uses the latest tag at 9dp; every other row uses the common tag at 5dp.
        int styleTag = position == 0 ? R.drawable.anchorshow1_notice_history_lastest_tag : R.drawable.anchorshow1_notice_history_common_tag;
        int styleTagSize = position == 0 ? Util.dip2px(9) : Util.dip2px(5);

        ImageView ivStyle = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_notice_history_tag);
        TextView tvTime = (TextView) holder.retrieveView(R.id.tv_anchorshow1_notice_history_time);
        ImageView ivNew = (ImageView) holder.retrieveView(R.id.iv_anchorshow1_notice_history_new_tip);
        TextView tvContent = (TextView) holder.retrieveView(R.id.tv_anchorshow1_notice_history_content);

        // The params copy the current ones and the size is reset on every bind, so a recycled row
        // switches style correctly.
        LinearLayout.LayoutParams styleLayoutParams = new LinearLayout.LayoutParams(ivStyle.getLayoutParams());
        styleLayoutParams.width = styleTagSize;
        styleLayoutParams.height = styleTagSize;
        ivStyle.setLayoutParams(styleLayoutParams);
        ivStyle.setImageResource(styleTag);

        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(tvTime.getLayoutParams());
        // Tag size plus this start margin is 21dp in both cases: 9 + 12 for the first row and 5 +
        // 16 for the rest.
        tvLayoutParams.setMarginStart(Util.dip2px(position == 0 ? 12 : 16));
        tvTime.setLayoutParams(tvLayoutParams);

        // create_time goes through DataConvertUtil with the pattern yyyy-MM-dd HH:mm:ss.
        Util.setText(tvTime, DataConvertUtil.setFormatData(notice.getCreate_time(), "yyyy-MM-dd HH:mm:ss"));
        // Only the first row shows the new tip, and every other row hides it again on rebind.
        Util.setVisibility(ivNew, position == 0 ? View.VISIBLE : View.GONE);
        Util.setText(tvContent, notice.getContent());
    }
}
