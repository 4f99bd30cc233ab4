/*
 * Lays header views in front of the data rows of a RecyclerView adapter. Each added header gets
 * its own negative view type, and those types find the header's View again in onCreateViewHolder.
 * getItemViewType, onBindViewHolder and the grid span lookup all split positions at getStart():
 * below it is a header, from it on a data row whose data position is the adapter position minus
 * getStart(). Subclasses provide getAdapterItemCount, a data row holder and, if they need one,
 * data row types and binding.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of the list stacks' adapters: the header views first, then the data rows. Subclasses work
 * with data positions: position 0 is the first data row, whatever number of headers stands before
 * it; getStart() turns a data position into an adapter position.
 */
public abstract class BaseHeaderRecyclerAdapter<VH extends RVBaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * View types of header rows count down from HEADER_TYPE, one per added header view. Data rows use getAdapterItemViewType.
     */
    private static final int HEADER_TYPE = -1000;

    protected Context mContext;
    private final ArrayList<View> headerViews = new ArrayList<>();
    private final ArrayList<Integer> headerTypes = new ArrayList<>();
    /**
     * Only counts down and is never reset, so a removed header's type is never given to a new
     * header.
     */
    private int nextHeaderType = HEADER_TYPE;

    public BaseHeaderRecyclerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Holder for a header view; a plain RVBaseViewHolder unless a subclass with its own holder
     * type makes one.
     */
    @SuppressWarnings("unchecked")
    public VH getViewHolder(View view) {
        return (VH) new RVBaseViewHolder(view);
    }

    /**
     * Holder for a data row of the given view type; isItem is true for data rows.
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * Binds the data row at data position (index in items). The base binds nothing itself.
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    /**
     * View type of the data row at data position; one type (0) unless overridden.
     */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Number of data rows, without headers.
     */
    public abstract int getAdapterItemCount();

    /**
     * Adapter position of the first data row, that is the number of header rows.
     */
    public int getStart() {
        return headerViews.size();
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < getStart();
    }

    /**
     * True for adapter positions after the last data row.
     */
    public boolean isFooter(int position) {
        return position >= getStart() + getAdapterItemCount();
    }

    public void setHeaderView(View headerView) {
        // Null and a view already added are ignored, so one View is never shown twice.
        if (headerView == null || headerViews.contains(headerView)) {
            return;
        }
        headerViews.add(headerView);
        // Types are given in order, e.g. the first two headers get -1000 and -1001; data row types
        // must stay out of this range or onCreateViewHolder would treat them as headers.
        headerTypes.add(nextHeaderType--);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View headerView) {
        int index = headerViews.indexOf(headerView);
        if (index >= 0) {
            headerViews.remove(index);
            headerTypes.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getStart() + getAdapterItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // With two headers, position 1 returns -1001 and position 2 is data position 0.
            return headerTypes.get(position);
        }
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type found in headerTypes means a header, and its holder wraps the stored View itself
        // rather than a new one.
        int headerIndex = headerTypes.indexOf(viewType);
        if (headerIndex >= 0) {
            View headerView = headerViews.get(headerIndex);
            // A header view moved to a new holder has to leave its former parent first.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return getViewHolder(headerView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Positions at or past getStart() plus the data count are skipped, so a subclass that adds
        // more rows to getItemCount binds them itself.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        onBindViewHolder(holder, position - getStart(), true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header rows fill the whole width of a grid; other rows keep the grid's own sizes.
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            // The lookup in place before is kept and still asked for data rows, with the adapter
            // position, not the data position.
            final GridLayoutManager.SpanSizeLookup itemLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position) || isFooter(position)) {
                        // e.g. in a 3-span grid a header row gets all 3 spans.
                        return gridManager.getSpanCount();
                    }
                    return itemLookup.getSpanSize(position);
                }
            });
        }
    }
}
