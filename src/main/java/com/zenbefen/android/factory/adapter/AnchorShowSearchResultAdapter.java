/*
 * Adapter for a mixed search-result list of title, anchor and activity rows. Each item's view type
 * comes from AnchorShowItemType, and onCreateViewHolder builds the matching holder subclass.
 * Binding calls that holder's setData and then its setListener with the same item. When the
 * RecyclerView uses a GridLayoutManager, the adapter installs a span lookup: title and anchor rows
 * take two spans and activity rows take one.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.util.AnchorShowItemType;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class AnchorShowSearchResultAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowBean, AnchorShowBaseViewHolder> {

    private String sign;

    public AnchorShowSearchResultAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public AnchorShowBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean scrolling) {
        // 0: title, 2: anchor, anything else: activity
        switch (viewType){
            case 0:
                return new AnchorShowTitleHolder(mContext, sign, parent);
            case 2:
                return new AnchorShowAnchorHolder(mContext, sign, parent);
            default:
                return new AnchorShow1ActivityHolder(mContext, sign, parent);
        }
    }

    @Override
    public void onBindViewHolder(AnchorShowBaseViewHolder holder, int position,boolean scrolling) {
        // The holder's class was chosen from this position's view type, so the setData and
        // setListener overrides of that subclass run.
        holder.setData(items.get(position));
        holder.setListener(items.get(position));
    }

    @Override
    public AnchorShowBaseViewHolder getViewHolder(View view) {
        return new AnchorShowBaseViewHolder(mContext, sign, view);
    }


    /**
     * Returns 0 for a null or empty list without calling AnchorShowJsonUtil; otherwise that
     * utility supplies the count.
     */
    public int getActivityItemCount() {
        return items != null && items.size() > 0 ? AnchorShowJsonUtil.getActivityItemCount(items) : 0;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        int itemType = AnchorShowItemType.getItemType(items.get(position));
        return itemType;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches; any other layout manager keeps its default span handling.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Uses the same type mapping as view creation, so each position's span size
                    // matches the holder built for it.
                    int type = getAdapterItemViewType(position);
                    // Title and anchor rows span the full width
                    switch (type) {
                        case 0:
                        case 2:
                            return 2;
                        default:
                            return 1;

                    }
                }
            });
        }
    }
}
