/*
 * Builds the mixed list of an anchor show page. Each AnchorShowBean gets a view type from
 * AnchorShowItemType, onCreateViewHolder turns that type into one of several holder classes, and
 * onBindViewHolder hands the bean to that holder's setData. Every holder receives the context and
 * sign given to the constructor. When the list is attached to a grid, a span lookup lets type 1
 * items take one span and all other types take two.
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

public class AnchorShow1ListAdapter extends BaseSimpleSmartRecyclerAdapter<AnchorShowBean, AnchorShowBaseViewHolder> {

    /**
     * Module sign, passed unchanged into every holder this adapter creates.
     */
    private String sign;

    public AnchorShow1ListAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
    }

    @Override
    public AnchorShowBaseViewHolder getViewHolder(View view) {
        return new AnchorShowBaseViewHolder(mContext, sign, view);
    }

    @Override
    public AnchorShowBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        // Types 0, 3, 4 and 5 have their own holders. Every other value, including 1 and 2, falls
        // to the activity holder.
        switch (viewType){
            case 0:
                return new AnchorShowTitleHolder(mContext, sign, viewGroup);
            case 3:
                return new AnchorShow1AnchorListHolder(mContext, sign, viewGroup);
            case 4:
                return new AnchorShow1PopularAnchorListHolder(mContext, sign, viewGroup);
            case 5:
                return new AnchorShow1SlideAdHolder(mContext, sign, viewGroup);
            default:
                return new AnchorShow1ActivityHolder(mContext, sign, viewGroup);
        }
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return AnchorShowItemType.getItemType(getItem(position));
    }

    public int getActivityItemCount(){
        int result = 0;
        // Null or empty items give 0 without calling the JSON helper.
        if (items != null && items.size() > 0){
            result += AnchorShowJsonUtil.getActivityItemCount(items);
        }
        return result;
    }

    @Override
    public void onBindViewHolder(AnchorShowBaseViewHolder holder, int position, boolean isItem) {
        holder.setData(getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only for a GridLayoutManager. Other layout managers keep their
        // own sizing.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Example: in a two-span grid, two type 1 items share a row, while a type 0
                    // item, built as the title holder, takes the whole width.
                    switch (type) {
                        case 1:
                            return 1;
                        default:
                            return 2;
                    }
                }
            });
        }
    }
}
