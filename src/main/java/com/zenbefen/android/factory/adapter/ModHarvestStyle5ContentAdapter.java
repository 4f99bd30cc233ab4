/*
 * Binds each Harvest5ItemBean held by the smart-refresh base adapter into one inflated
 * harvest5_content_item row and turns a tap on that row into navigation. Binding fills in the
 * source, the title, an optional picture and the time. The click builds a parameter map from the
 * same bean and hands it to Go2Util together with the bean's outlink. Rows share nothing except
 * mContext and the fields set by the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Contents of subscribed sources: source, title, picture and time; a tap opens the content.
 */
public class ModHarvestStyle5ContentAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest5ItemBean, RVBaseViewHolder> {

    /**
     * Both are stored exactly as the constructor receives them; they are protected so code that
     * extends this adapter can read them.
     */
    protected final Map<String, String> module_data;
    protected final String sign;

    public ModHarvestStyle5ContentAdapter(Context context, Map<String, String> module_data, String sign, String className) {
        super(context);
        this.module_data = module_data;
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest5_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final Harvest5ItemBean bean = getItem(position);
        // The column name is shown only when the subscribe name is null or empty.
        holder.setTextView(R.id.harvest5_item_source, TextUtils.isEmpty(bean.getSubscribe_name()) ? bean.getColumn_name() : bean.getSubscribe_name());
        holder.setTextView(R.id.harvest5_item_title, bean.getTitle());
        boolean hasPic = !TextUtils.isEmpty(bean.getImgUrl());
        // With no image URL the whole picture layout is GONE and takes no space, so text-only
        // items are shorter and no image load is started.
        holder.setVisibility(R.id.harvest5_item_pic_layout, hasPic ? View.VISIBLE : View.GONE);
        if (hasPic) {
            // The image is requested at full screen width (Variable.WIDTH) and Util.toDip(180)
            // high.
            holder.setImageView(R.id.harvest5_item_pic, bean.getImgUrl(), Variable.WIDTH, Util.toDip(180));
        }
        // Both are hidden on every bind, so this layout's play and subscribe controls never appear
        // in this list, even on recycled rows.
        holder.setVisibility(R.id.harvest5_item_play, View.GONE);
        holder.setVisibility(R.id.harvest5_item_subscribe, View.GONE);
        // When the conversion yields 0 or less, the raw publish_time string is shown unchanged
        // instead of the formatted time.
        long time = DataConvertUtil.timestampToLong(bean.getPublish_time());
        holder.setTextView(R.id.harvest5_item_time, time > 0 ? Util.getTimeHasNowYear(time, "yyyy-MM-dd HH:mm") : bean.getPublish_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new map is built on each tap, so the values always come from the bean bound to
                // this row; Go2Util.join combines the module id, an empty second part and these
                // parameters.
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                map.put("content_fromid", bean.getContent_fromid());
                Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
            }
        });
    }
}
