/*
 * Lists the live camera angles of a spot as a single-choice list of names. selectedPosition is the
 * only selection state and starts at 0, so the first angle begins highlighted. Tapping a row's
 * content stores that row's position, reports its SpotLiveInfo to the registered
 * OnLiveAngleClickListener and redraws every row, so that only the new row shows as selected.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

public class ModSpotStyle14VRLiveAngleAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private OnLiveAngleClickListener onLiveAngleClickListener;
    /**
     * Index of the highlighted row; it changes only through a tap.
     */
    private int selectedPosition = 0;

    public ModSpotStyle14VRLiveAngleAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        // Wraps an already inflated view, with no inflation of its own.
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isService) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_vr_live_angle_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isService) {
        super.onBindViewHolder(holder, position, isService);
        // Items are cast to SpotLiveInfo. A null entry returns before any view is touched, so a
        // recycled holder keeps whatever it showed before.
        final SpotLiveInfo info = (SpotLiveInfo) items.get(position);
        if(info==null){
            return;
        }

        if (position == selectedPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        //布局内容设置
        final TextView tv_angle_name = holder.retrieveView(R.id.tv_angle_name);
        Util.setText(tv_angle_name, info.getName());

        // The listener sits on the inner rl_live_angle_content container rather than on itemView.
        holder.retrieveView(R.id.rl_live_angle_content).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                selectedPosition = position;
                // Reporting to a listener is optional; the highlight still moves without one.
                if (onLiveAngleClickListener != null) {
                    onLiveAngleClickListener.onLiveAngleClick(info);
                }
                // A full refresh is needed so the previously selected row also rebinds and loses
                // its highlight.
                notifyDataSetChanged();
            }
        });

    }

    public void setOnLiveAngleClickListener(OnLiveAngleClickListener onLiveAngleClickListener) {
        this.onLiveAngleClickListener = onLiveAngleClickListener;
    }

    public interface OnLiveAngleClickListener {
        void onLiveAngleClick(SpotLiveInfo info);
    }

}
