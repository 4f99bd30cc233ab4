/*
 * Binds SubscribeBean chips from the base adapter's items. Each chip gets its name, coloured by
 * selection, an icon from indexpic or a built-in drawable, and a click handler. selectedPosition
 * starts at 0, so the first chip is marked before any tap, and setSelectedPosition redraws every
 * row. The module data behind the highlight colour and the "more" link is looked up by sign on
 * every bind and every tap, so sign must be set before the row is shown.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OnMySubscribeSelectedListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * Row of my subscribed sources: "all" (site_id ""), each source and "more" (site_id "more").
 * A tap on a source selects it and tells the listener; "more" opens attrs/moreSubscribeLink.
 */
public class ModHarvestStyle5AllMySubcribedAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private OnMySubscribeSelectedListener listener;
    private String sign;
    /**
     * Starts at 0, so the first chip shows as selected until another is chosen.
     */
    private int selectedPosition;

    public ModHarvestStyle5AllMySubcribedAdapter(Context context) {
        super(context);
    }

    public void setListener(OnMySubscribeSelectedListener listener) {
        this.listener = listener;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribed_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        // Every item must be a SubscribeBean; any other object fails this cast.
        final SubscribeBean bean = (SubscribeBean) items.get(position);
        TextView name = holder.retrieveView(R.id.harvest5_chip_name);
        name.setText(bean.getName());
        // The module's attrs/button_backgroundcolor is used, with #fd5056 when it is unset. Only
        // the selected chip takes it; the others get a fixed colour.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.getModuleData(sign), "attrs/button_backgroundcolor", "#fd5056");
        name.setTextColor(position == selectedPosition ? color : 0xff333333);
        // Without indexpic, "more" gets the more drawable, and every other chip, "all" included,
        // gets the all drawable.
        if (TextUtils.isEmpty(bean.getIndexpic())) {
            holder.setImageResource(R.id.harvest5_chip_icon, TextUtils.equals("more", bean.getSite_id())
                    ? R.drawable.harvest5_subscribe_more : R.drawable.harvest5_subscribe_all);
        } else {
            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.<android.widget.ImageView>retrieveView(R.id.harvest5_chip_icon));
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // "more" is tested first, so it never becomes selected and never reaches the
                // listener. A missing attrs/moreSubscribeLink hands "" to Go2Util.
                if (TextUtils.equals("more", bean.getSite_id())) {
                    String link = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/moreSubscribeLink", "");
                    Go2Util.goTo(mContext, "", link, "", null);
                    return;
                }
                // The position captured at bind time is marked before the listener runs. The
                // listener receives site_id, which is "" for "all".
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onMySubscribeSelected(bean.getSite_id(), bean.getName());
                }
            }
        });
    }
}
