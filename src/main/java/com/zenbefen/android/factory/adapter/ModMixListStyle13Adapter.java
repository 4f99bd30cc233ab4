/*
 * Adapts a list of Mix13Bean items on the header/footer recycler base, mapping an empty cssid to
 * layout 2, "toutiao" to 100 and any other value to its number. Type 100 gets the headline holder;
 * other types are built by class name with ModMixListStyle13UI2 as the fallback. appendData
 * splices the stored ad beans into each new page at their target positions in the whole list,
 * while appendPreData inserts a block at a given index. Each bind gives the holder its bean, the
 * bean after it, a removal callback, the video and refresh listeners and an optional entry
 * animation.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix13Bean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.ModMixListStyle13BaseUI;
import com.zenbefen.android.factory.ui.ModMixListStyle13UI2;
import com.zenbefen.android.factory.ui.ModMixListStyle13UIHeadline;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModMixListStyle13Adapter extends BaseSimpleRecycleAdapter<ModMixListStyle13BaseUI> {

    private String sign;

    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener;
    private OnClickEffectiveListener listener;

    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.listener = listener;

    }

    public void setRefreshListener(DoNextListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    private DoNextListener refreshListener;


    public ModMixListStyle13Adapter(Context mContext) {
        super(mContext);
    }

    @Override
    public ModMixListStyle13BaseUI getViewHolder(View view) {
        return new ModMixListStyle13BaseUI(mContext, view);
    }

    public void setParams(String sign) {
        this.sign = sign;
    }

    /**
     * Ad entries whose getAdPos is a target index in the full list; appendData sorts this list in
     * place on every call.
     */
    private ArrayList<Mix13Bean> adBeans= new ArrayList<Mix13Bean>();

    public ArrayList<Mix13Bean> getAdBeans() {
        return adBeans;
    }

    public void setAdBeans(ArrayList<Mix13Bean> adBeans) {
        this.adBeans = adBeans;
    }

    public void  appendPreData(int start,int prePos, ArrayList data)
    {
        if (data == null) {
            return;
        }
        items.addAll(start,data);
        // The insert count notified is prePos plus the new items; e.g. start 0, prePos 2 and three
        // items report five rows inserted from 0.
        notifyItemRangeInserted(start,prePos + data.size());
    }

    @Override
    public void appendData(ArrayList data) {
        if (data == null) {
            return;
        }
        // Taken before the page is added, from getAdapterItemCount: the index the first new item
        // would get if no ads were added.
        final int pagerPos = getAdapterItemCount();
        try {
            // insert ads whose position falls within the newly appended page
            if (adBeans != null) {
                // Ascending order matters because each insert makes data longer and moves later
                // items back; e.g. pagerPos 20, ten new items, ads at 22 and 31: 22 goes to data
                // index 2, the page now holds 11, so 31 still fits and goes at index 11, the end.
                Collections.sort(adBeans, new Comparator<Mix13Bean>() {
                    @Override
                    public int compare(Mix13Bean o1, Mix13Bean o2) {
                        return o1.getAdPos() - o2.getAdPos();
                    }
                });

                for (int i = 0; i < adBeans.size(); i++) {
                    Mix13Bean adBean = adBeans.get(i);
                    int pos = adBean.getAdPos();
                    // An ad goes into this page only when its position lies from pagerPos to
                    // pagerPos plus the current page size, both ends included.
                    if (data.size() + pagerPos >= pos
                            && pagerPos - 1 < pos) {
                        data.add(pos - pagerPos, adBean);
                    }
                }
            }
        } catch (Exception e) {
            // A failed insert is only logged; ads already added stay in, and the page is still
            // appended below.
            e.printStackTrace();
        }

        items.addAll(data);
        this.notifyDataSetChanged();
    }


    public void removeTopData(int position) {
        // No notify call is made here, so the caller has to refresh the view.
        items.remove(position);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        Mix13Bean bean = (Mix13Bean) items.get(position);
        String cssId = bean.getCssid();
        if (Util.isEmpty(cssId)) {
            return 2;
        } else if ("toutiao".equals(cssId)) {
            return 100;
        } else {
            return ConvertUtils.toInt(cssId, 2);
        }
    }

    @Override
    public ModMixListStyle13BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModMixListStyle13BaseUI holder = null;
        switch (viewType) {
            case 100:
                holder = new ModMixListStyle13UIHeadline(mContext, parent);
                // Each new headline holder replaces the exposed listener, so only the newest one
                // can be reached through the getter.
                onWindowVisibilityChangedListener = ((ModMixListStyle13UIHeadline) holder).getOnWindowVisibilityChangedListener();
                break;

        }

        if (holder == null) {
            // Tried for every type except 100; e.g. type 7 looks for ModMixListStyle13UI7, and a
            // null result falls through to UI2.
            holder = (ModMixListStyle13BaseUI) Util.getInstance("com.zenbefen.android.factory.ui.ModMixListStyle13UI" + viewType, new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }

        if (holder == null) {
            holder = new ModMixListStyle13UI2(mContext, parent);
        }
        holder.assignView();
        holder.setParams(sign);
        holder.setImageSize();
        return holder;
    }

    @Override
    public void onBindViewHolder(ModMixListStyle13BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Runs before the data is set, so the item starts hidden while its content is filled in.
        startAnimation(holder,position);
        // The holder also gets the next bean, or null for the last item.
        holder.setData((Mix13Bean) items.get(position), position, position < items.size() - 1 ? (Mix13Bean) items.get(position + 1) : null);
        holder.setListener(itemRemoveListener);
        holder.setVideoListener(listener, position);
        holder.setRefreshListener(refreshListener);
    }

    @Override
    public void onBindViewHolder(ModMixListStyle13BaseUI holder, int position, List<Object> payloads) {
        int start = getStart();
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // The payload path subtracts getStart, the header offset, before reading the item.
            holder.setSubscribeData((Mix13Bean) items.get(position - start));
        }
    }

    private OnItemRemoveListener itemRemoveListener = new OnItemRemoveListener() {

        @Override
        public void removeItem(int position) {
            // As in the Style12 adapter: the index is into items, and each notify call adds
            // getStart to reach the row on screen.
            items.remove(position);
            notifyItemRemoved(position + getStart());

            if (position != items.size()) {
                notifyItemRangeChanged(position + getStart(), items.size() - position + getStart());
            }
        }
    };

    /**
     * Off unless setShowAnimation(true) is called, in which case every bind animates, including
     * rows rebound while scrolling.
     */
    private boolean showAnimation=false;

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    private void startAnimation(ModMixListStyle13BaseUI holder, int position){
        if (!showAnimation) {
            return;
        }
        // The first row only fades in over 400 ms and fires the start listener if one is set;
        // every other row also slides down from 50dp above.
        if(position==0){
            if(onAnimationStartListener!=null)
                onAnimationStartListener.onAnimationStart();
            holder.itemView.setAlpha(0);
            holder.itemView.animate().alpha(1.0f).setDuration(400).start();
        }else{
            holder.itemView.setTranslationY(-SizeUtils.dp2px(50));
            holder.itemView.setAlpha(0);
            holder.itemView.animate().translationY(0).alpha(1.0f).setDuration(400).start();
        }
    }

    public void setOnAnimationStartListener(OnAnimationStartListener onAnimationStartListener) {
        this.onAnimationStartListener = onAnimationStartListener;
    }

    public interface OnAnimationStartListener{
        void onAnimationStart();
    }

    private OnAnimationStartListener onAnimationStartListener;
}
