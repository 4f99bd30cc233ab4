/*
 * Splits a list of gift beans into ViewPager pages of eight. Each page is a GridView whose cells
 * are built by GiftViewHolder instances wired to the shared send-gift listener. A click on any
 * grid cell turns its page-local index into an index in the full list and stores it in current. It
 * then clears every bean's flag through all page holders and marks the clicked one, so only one
 * gift across all pages is selected and getSelectedItem returns it. The listener should be set
 * before pages are instantiated, because each cell holder reads it when its grid builds the view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.IListener.OnSendGiftListener;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.present.R;

import java.util.ArrayList;
import java.util.List;

public class PresentPagerAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * Index into items of the selected gift, or -1 when nothing is selected; getSelectedItem
     * range-checks it, so an index beyond a shrunken list yields null rather than throwing.
     */
    private int current=-1;
    private List<PresentBean> items;

    /**
     * Every page holder created by instantiateItem, kept so that a selection change can clear
     * flags and refresh grids on all pages.
     */
    private List<PagerViewHolder> gridViews;
    private OnSendGiftListener mOnSendGiftListener;

    public PresentPagerAdapter(Context context, List<PresentBean> items) {
        this.mContext = context;
        this.items = items;
        gridViews = new ArrayList<>();
    }

    public PresentBean getSelectedItem() {
        if (current >= 0 && current < items.size())
            return items.get(current);
        return null;
    }

    @Override
    public int getCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        // Pages of eight, rounded up: 17 gifts give ceil(17 / 8.0) = 3 pages, while 16 give
        // exactly 2.
        return (int) Math.ceil(items.size() / (double) 8);
    }

    @Override
    public boolean isViewFromObject(View itemView, Object object) {
        return itemView == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call builds a fresh page view and grid; the returned view is the key that
        // isViewFromObject compares against.
        PagerViewHolder holder = new PagerViewHolder(mContext);
        holder.init(position);
        container.addView(holder.view_parent);
        gridViews.add(holder);
        return holder.view_parent;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Clears every bean's selected flag and refreshes each created page grid but leaves current
     * unchanged; reset also drops the index.
     */
    public void restLastSelected() {
        for (PagerViewHolder h : gridViews) {
            h.resetSelected();
        }
    }

    public void reset() {
        current = -1;
        restLastSelected();
    }

    public void setOnSendGiftListener(OnSendGiftListener onSendGiftListener) {
        mOnSendGiftListener = onSendGiftListener;
    }

    private class PagerViewHolder implements AdapterView.OnItemClickListener {
        private Context mContext;
        private View view_parent;
        private GridView gv_gift;
        private int position;
        private PagerGridItemAdapter pagerGridItemAdapter;

        public PagerViewHolder(Context context) {
            this.mContext = context;
        }

        public void init(int position) {
            this.position = position;
            view_parent = LayoutInflater.from(mContext).inflate(R.layout.present_page_grid, null);
            gv_gift = (GridView) view_parent.findViewById(R.id.gv_gift);
            gv_gift.setOnItemClickListener(this);
            // Start of this page's slice, so page 2 starts at item 16.
            int fromIndex = position * 8;
            if (fromIndex < items.size()) {
                pagerGridItemAdapter = new PagerGridItemAdapter(mContext) {

                    @Override
                    public BaseItemHolder getViewHolder(Context context) {

                        // mOnSendGiftListener is read when the grid creates a cell, not when the
                        // page is built.
                        GiftViewHolder holder = new GiftViewHolder(context);

                        //设置赠送监听
                        holder.setmOnSendGiftListener(mOnSendGiftListener);
                        return holder;
                    }
                };
                // Pages before the last end at the next multiple of eight; the last page runs to
                // the list end, so with 17 gifts page 2 gets subList(16, 17), one cell.
                int toIndex = position < getCount() - 1 ? (position + 1) * 8 : items.size();
                pagerGridItemAdapter.initDatas(items.subList(fromIndex, toIndex));
                gv_gift.setAdapter(pagerGridItemAdapter);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Maps the grid cell to the full list: cell 3 on page 1 is item 1 * 8 + 3 = 11.
            final int itemPosition = this.position * 8 + position;
            // Cells past the end of the list are ignored and leave the current selection as it
            // was.
            if (itemPosition > items.size() - 1) {
                return;
            }
            current = itemPosition;
            // Selection is single across pages: every bean is cleared and every page's grid
            // redrawn before the new one is marked.
            restLastSelected();
            view.setSelected(true);
            items.get(current).setSelected(true);
            // The default getItemPosition keeps existing pages, so this pager notification does
            // not rebuild the grids.
            notifyDataSetChanged();
        }

        private void resetSelected() {
            // With a null or empty list, nothing is cleared and the grid is not refreshed.
            if (items != null && items.size() > 0) {
                for (PresentBean bean : items) {
                    bean.setSelected(false);
                }
            } else {
                return;
            }
            if (pagerGridItemAdapter != null) {
                pagerGridItemAdapter.notifyDataSetChanged();
            }
        }
    }

}
