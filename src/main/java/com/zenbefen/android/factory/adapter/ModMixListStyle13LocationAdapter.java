/*
 * Lists city names from LocationCityBean items and hands the clicked bean to the
 * OnItemClickListener given at construction. updateData replaces the items and refreshes the list,
 * but only for a non-null list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle13.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class ModMixListStyle13LocationAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private OnItemClickListener itemClickListener;

    public ModMixListStyle13LocationAdapter(Context context,
                                            OnItemClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    /**
     * A null list is ignored, so the current cities stay on screen.
     */
    public void updateData(ArrayList items) {
        if (items != null) {
            this.items = items;
            this.notifyDataSetChanged();
        }
    }


    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean useBridge) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix13_location_item, parent, false);
        return getViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean useBridge) {
        // The base bind runs first, and then this adapter fills in the city text and the click
        // handler.
        super.onBindViewHolder(holder, position, useBridge);
        // Items must be LocationCityBean instances, or the cast throws.
        final LocationCityBean bean = (LocationCityBean) items.get(position);
        holder.setTextView(R.id.city_tv, bean.getCity());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // With no listener a click does nothing, because the listener may be null from the
                // constructor.
                if (itemClickListener != null) {
                    itemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }
}
