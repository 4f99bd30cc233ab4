/*
 * Lists spot types and marks one of them as selected. Tapping a row makes that position the
 * selection, posts the row's bean through EventUtil under the sign and "ModSpotCreatePusherType",
 * and redraws the list so the mark moves. The selected index is a static field, so all instances
 * of this adapter share it. setSeleted can move the selection by id without redrawing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SpotTypeBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class ModSpotPusherTypeAdapter extends RecyclerView.Adapter<ModSpotPusherTypeAdapter.ViewHolder> {

    private ArrayList<SpotTypeBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Static, so the selection is shared by every instance and outlives a single adapter. It
     * starts at 0, which marks the first row until something changes it.
     */
    private static int selectedItem;

    private String sign;

    public ModSpotPusherTypeAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Nothing happens when the list is null or already empty. Otherwise clear() empties the same
     * ArrayList object that was handed to appendData.
     */
    public void clearData() {
        if (this.list != null && list.size() > 0) {
            this.list.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Despite the name, this replaces the list reference instead of adding to it. Null or empty
     * input is ignored, so the current rows stay.
     */
    public void appendData(ArrayList<SpotTypeBean> data) {
        if (data != null && data.size() > 0) {
            this.list = data;
            notifyDataSetChanged();
        }
    }

    /**
     * The loop never breaks, so when several items share the id, the last match wins. An empty id
     * or no match leaves the selection unchanged. No notify is sent, so the mark moves on the next
     * bind.
     */
    public void setSeleted(String id) {
        if (list != null && list.size() > 0 && !Util.isEmpty(id)) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(id, list.get(i).getId())) {
                    selectedItem = i;
                }
            }
        }
    }

    public ArrayList<SpotTypeBean> getList() {
        return list;
    }

    @Override
    public ModSpotPusherTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        View v = mInflater.inflate(R.layout.mod_spot_pusher_type_item, null);
        ModSpotPusherTypeAdapter.ViewHolder vh = new ModSpotPusherTypeAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ModSpotPusherTypeAdapter.ViewHolder viewHolder, final int position) {
        final SpotTypeBean pusherTypeBean = list.get(position);
        if (!Util.isEmpty(pusherTypeBean.getName())) {
            viewHolder.channelItemTv.setText(pusherTypeBean.getName());
        }
        // The position is compared against the shared static index, so exactly the stored position
        // shows as selected.
        if (selectedItem == position) {
            viewHolder.channelItemSign.setSelected(true);
        } else {
            viewHolder.channelItemSign.setSelected(false);
        }

        viewHolder.channelItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the selection. The full redraw below
                // is what clears the mark from the previously selected row.
                selectedItem = position;
                if (pusherTypeBean == null) {
                    return;
                }
                EventUtil.getInstance().post(sign, "ModSpotCreatePusherType", pusherTypeBean);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    /**
     * Looks up the row's container, selection mark and label once per inflated view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout channelItem;
        public ImageView channelItemSign;
        public TextView channelItemTv;

        public ViewHolder(View itemView) {
            super(itemView);
            channelItem = (LinearLayout) itemView.findViewById(R.id.item_spot_pusher_type_channel_item);
            channelItemSign = (ImageView) itemView.findViewById(R.id.item_spot_pusher_type_channel_item_sign);
            channelItemTv = (TextView) itemView.findViewById(R.id.item_spot_pusher_type_channel_item_tv);
        }
    }
}
