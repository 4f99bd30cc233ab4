/*
 * Shows subscribable search results as rows with a title, a round index picture and a go-to button
 * colored from module settings. Titles get label-based coloring and, when a keyword is set, have
 * that keyword highlighted in the theme color through HTML. Clicking a row opens the result's app
 * by uuid when it has one, otherwise its outlink, otherwise the configured harvest link with site
 * and sort ids in a Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SearchSubscribeBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modsearchstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialGo2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class SearchStyle1SubscribeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String columnCheckColor;
    private int buttonColor;
    /**
     * These point at the views of whichever row was created or bound last, which is why
     * onBindViewHolder looks them up again from its holder.
     */
    private TextView tvSubTitle;
    private CircleImageView ivSubPicIndex;
    private TextView tvSubGoto;
    private String harvestConfigLink;
    private String keyword;

    public SearchStyle1SubscribeAdapter(Context context, Map<String, String> module_data) {
        super(context);

        // The ARGB int is turned into hex and its first two digits, the alpha, are dropped:
        // 0xFF2196F3 gives ff2196f3 and then #2196f3.
        columnCheckColor = "#" + Integer.toHexString(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/colorScheme", "#fff44336")).substring(2);
        // Button color comes from module data, with the theme color string passed as the fallback.
        buttonColor = ModuleData.getButtonBgColor(module_data, columnCheckColor);
        harvestConfigLink = ConfigureUtils.getMultiValue(module_data, "attrs/harvest_link", "");
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View parentView) {
        return new RVBaseViewHolder(parentView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean fromItem) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.search1_result_subscribe_item, parent, false);
        tvSubTitle = itemView.findViewById(R.id.search_sub_title);
        ivSubPicIndex = itemView.findViewById(R.id.search_sub_indexpic);
        tvSubGoto = itemView.findViewById(R.id.search_sub_goto);
        // The button style does not depend on the row, so it is applied once when the row view is
        // created.
        tvSubGoto.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(10),
                Color.WHITE, SizeUtils.dp2px(0.8f), buttonColor));
        tvSubGoto.setTextColor(buttonColor);
        return getViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        // recycled holders must bind into their own views
        tvSubTitle = holder.itemView.findViewById(R.id.search_sub_title);
        ivSubPicIndex = holder.itemView.findViewById(R.id.search_sub_indexpic);
        // A null bean leaves the row showing whatever it held before, and clicking it does
        // nothing.
        SearchSubscribeBean bean = (SearchSubscribeBean) items.get(position);
        if (bean != null) {
            // Colors the parts of the name marked with the em label, and the result is set as the
            // title first.
            String name = SearchParseJson.setWordColorByLabel(bean.getName(), "em");
            Util.setText(tvSubTitle, name);
            // With a keyword present, the title is replaced by HTML that also highlights the
            // keyword in the theme color.
            if (!TextUtils.isEmpty(keyword)) {
                String spanName = SearchParseJson.setWordColorByLabel2(name,
                        columnCheckColor, keyword);
                tvSubTitle.setText(Html.fromHtml(spanName));
            }
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), ivSubPicIndex);
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (bean != null) {
                    // An app uuid takes priority over an outlink, and the harvest link is used
                    // only when both are empty.
                    if (!Util.isEmpty(bean.getApp_uuid())) {
                        SpecialGo2Util.appSwitchByUuid(mContext, bean.getApp_uuid());

                    } else if (!Util.isEmpty(bean.getOutlink())) {
                        Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);

                    } else {
                        // The harvest page receives the site id under id and the sort id under
                        // sort_id.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", bean.getSite_id());
                        bundle.putString("sort_id", bean.getSort_id());
                        Go2Util.goTo(mContext, harvestConfigLink, "", "", bundle);
                    }

                }
            }
        });

    }
}
