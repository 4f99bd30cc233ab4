/*
 * Keeps its own copy of the given sources and pads the count to a multiple of spanCount. Positions
 * past the real items bind as invisible cells, so a partly filled last row keeps its layout. Each
 * real cell shows its name and icon and opens content_url through Go2Util.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of sources (apps) filled up with blank cells to whole rows; a tap opens the source's page.
 */
public class ModHarvestStyle5AppsGridAdapter extends RecyclerView.Adapter<RVBaseViewHolder> {

    private final Context mContext;
    private final int spanCount;
    /**
     * Filled once in the constructor; later changes to the caller's list do not show.
     */
    private final List<SubscribeBean> items = new ArrayList<>();

    public ModHarvestStyle5AppsGridAdapter(Context context, int spanCount, List<SubscribeBean> data) {
        this.mContext = context;
        this.spanCount = spanCount;
        if (data != null) {
            items.addAll(data);
        }
    }

    /**
     * Number of sources, without the blank cells.
     */
    public int getRealItemCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        // spanCount must be above zero, since % by zero throws. For example, 7 sources with
        // spanCount 4 leave rest 3, giving 7 + 4 − 3 = 8 cells with one blank. 8 sources give 8
        // cells, and an empty list gives 0.
        int rest = items.size() % spanCount;
        return rest == 0 ? items.size() : items.size() + spanCount - rest;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.harvest5_subscribed_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position) {
        if (position >= items.size()) {
            // INVISIBLE keeps the cell's space. The listener is cleared because this holder may
            // have shown a source before.
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        final SubscribeBean bean = items.get(position);
        // A reused holder that was a blank cell is made visible again.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setTextView(R.id.harvest5_chip_name, bean.getName());
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), (ImageView) holder.retrieveView(R.id.harvest5_chip_icon));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goTo(mContext, "", bean.getContent_url(), "", null);
            }
        });
    }
}
