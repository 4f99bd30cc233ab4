/*
 * Pages a list of recharge plans into grids of eight inside a ViewPager, each page a GridView with
 * its own PagerGridItemAdapter. The cells come from the adapter passed to the constructor.
 * Clicking a cell maps its grid index to a list index, clears every plan's selected flag through
 * all page holders, then flags the clicked plan, which getSelectedItem returns. Because
 * getItemPosition always reports POSITION_NONE, any notifyDataSetChanged makes the pager destroy
 * and rebuild all pages, which resetDatas relies on after swapping lists.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.present.R;

import java.util.ArrayList;
import java.util.List;

public class RechargePagerAdapter extends PagerAdapter {

    private Context mContext;

    /**
     * Index of the selected plan, or -1 when none is selected; getSelectedItem range-checks it, so
     * it yields null once the list shrinks below it.
     */
    private int current=-1;
    private List<PresentPlanBean> items;
    /**
     * Holders of the created pages, cleared in resetDatas because their grids slice the old list.
     */
    private List<PagerViewHolder> gridViews;
    /**
     * Makes the cells of every page; each page has its own grid adapter.
     */
    private PagerGridItemAdapter mGiftItemAdapter;

    public RechargePagerAdapter(Context context, List<PresentPlanBean> items, PagerGridItemAdapter adapter) {
        this.mContext = context;
        this.items = items;
        mGiftItemAdapter=adapter;
        gridViews = new ArrayList<>();
    }

    /**
     * Swaps the list, clears the selection and rebuilds every page.
     */
    public void resetDatas(List<PresentPlanBean>  items){
        this.items=items;
        current = -1;
        gridViews.clear();
        notifyDataSetChanged();
    }

    public  PresentPlanBean  getSelectedItem(){
        if(current>=0&&current<items.size())
            return items.get(current);
        return  null;
    }

    @Override
    public int getCount() {
        if(items==null||items.size()==0){
            return 0;
        }
        // Nine plans give ceil(9 / 8.0) = 2 pages, the second holding a single cell.
        return (int) Math.ceil(items.size() / (double) 8);
    }

    @Override
    public boolean isViewFromObject(View itemView, Object object) {
        return itemView == (View)object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes every page count as gone on notifyDataSetChanged, so the pager rebuilds its pages
        // from the current list instead of keeping the old grids.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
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
     * Clears all flags and refreshes the grid of every created page; current is left as is, and
     * only reset also clears it.
     */
    public void restLastSelected() {
        for(PagerViewHolder h : gridViews){
            h.resetSelected();
        }
    }
    public void reset() {
        current = -1;
        restLastSelected();
    }

    private class PagerViewHolder implements AdapterView.OnItemClickListener{
        private Context mContext;
        private View view_parent;
        private GridView gv_recharge;
        private int position;
        private PagerGridItemAdapter pageAdapter;

        public PagerViewHolder(Context context) {
            this.mContext = context;
        }

        public void init(int position) {
            this.position = position;
            view_parent = LayoutInflater.from(mContext).inflate(R.layout.recharge_page_grid, null);
            gv_recharge = (GridView) view_parent.findViewById(R.id.gv_recharge);
            gv_recharge.setOnItemClickListener(this);
            int fromIndex = position * 8;
            if(fromIndex < items.size()){
                // The slice holds this page's plans: the next 8, or up to the end on the last page.
                int toIndex = Math.min(fromIndex + 8, items.size());
                pageAdapter = new PagerGridItemAdapter(mContext) {
                    @Override
                    public BaseItemHolder getViewHolder(Context context) {
                        // Delegates to the shared adapter so every page makes its cells the same
                        // way.
                        return mGiftItemAdapter.getViewHolder(context);
                    }
                };
                pageAdapter.initDatas(items.subList(fromIndex,toIndex));
                gv_recharge.setAdapter(pageAdapter);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cell 2 on page 1 is plan 1 * 8 + 2 = 10.
            final int itemPosition = this.position * 8 + position;
            // Cells beyond the list end are ignored and the selection stays as it was.
            if(itemPosition > items.size() - 1){
                return;
            }
            current = itemPosition;
            // Clearing runs before the new flag is set, since the loop clears every plan and would
            // otherwise wipe the new selection too.
            restLastSelected();
            // The clicked view is marked directly because the grids were refreshed before the
            // plan's flag was set.
            view.setSelected(true);
            items.get(current).setSelected(true);
        }

        /**
         * Clears flags on every plan, then refreshes this page's grid.
         */
        private void resetSelected() {
            // With a null or empty list, nothing is cleared and no grid is refreshed.
            if(items!=null&&items.size()>0){
                for(PresentPlanBean bean:items){
                    bean.setSelected(false);
                }

            }else{
                return;
            }
            if(pageAdapter != null){
                pageAdapter.notifyDataSetChanged();
            }
        }
    }
}
