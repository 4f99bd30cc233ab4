/*
 * Turns a list of Mix12Bean items into row holders on a recycler adapter base that also knows
 * about headers and footers. getAdapterItemViewType reduces each bean to a number from its fuse
 * flag, cssid and origin, and onCreateViewHolder turns that number back into a holder: fixed
 * classes for 101 and 1000, otherwise a class looked up by name with the number appended, falling
 * back to ModMixListStyle12UI2. The sign given to setParams is copied into each holder as it is
 * created, so it must be set before the list is shown. Binding gives each holder its bean, a
 * removal callback and the video listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.ui.ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.ui.ModMixListStyle12Subscribe;
import com.zenbefen.android.factory.ui.ModMixListStyle12UI11;
import com.zenbefen.android.factory.ui.ModMixListStyle12UI2;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

public class ModMixListStyle12AdapterForHeader extends BaseSimpleRecycleAdapter<ModMixListStyle12BaseUI> {

    private String sign;

    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener;
    private MixList12OnVideoClicker listener;

    /**
     * Stays null until a type 101 holder has been created, and then holds the listener of the
     * newest one.
     */
    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        return onWindowVisibilityChangedListener;
    }

    public void setVideoPlayListener(MixList12OnVideoClicker listener) {
        this.listener = listener;

    }


    public ModMixListStyle12AdapterForHeader(Context mContext) {
        super(mContext);
    }

    @Override
    public ModMixListStyle12BaseUI getViewHolder(View view) {
        return new ModMixListStyle12BaseUI(mContext, view);
    }

    public void setParams(String sign) {
        this.sign = sign;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        Mix12Bean bean = (Mix12Bean) items.get(position);
        String cssId = bean.getCssid();
        // The fuse flag is checked first, so a fuse bean becomes 1000 whatever its cssid says.
        if (bean.isFuse()) {
            return 1000;
        }
        // With no cssid, the bean's origin decides: the youliao marker gives layout 6, anything
        // else gives the default layout 2.
        if (Util.isEmpty(cssId)) {
            if (TextUtils.equals("is_from_youliao", bean.getFrom())) {
                return 6;
            } else {
                return 2;
            }
        } else if ("module".equals(cssId)) {
            return 14;
        } else if ("toutiao".equals(cssId)) {
            // Must match the 100 + 1 case in onCreateViewHolder, which builds the headline-style
            // holder for it.
            return 100 + 1;
        } else {
            // Any other cssid is read as a layout number with 2 as the fallback, so "5" gives 5.
            return ConvertUtils.toInt(cssId, 2);
        }
    }

    @Override
    public ModMixListStyle12BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModMixListStyle12BaseUI holder = null;
        switch (viewType) {
            case 100 + 1:
                holder = new ModMixListStyle12UI11(mContext, parent);
                // Each new type 101 holder replaces the exposed listener, so earlier headline
                // holders are no longer reachable through the getter.
                onWindowVisibilityChangedListener = ((ModMixListStyle12UI11) holder).getOnWindowVisibilityChangedListener();
                break;
            case 1000:
                holder = new ModMixListStyle12Subscribe(mContext, parent);
                break;
            default:
                // For example, type 14 builds ModMixListStyle12UI14 through its (Context,
                // ViewGroup) constructor, and a null result is caught by the fallback below.
                holder = (ModMixListStyle12BaseUI) Util.getInstance("com.zenbefen.android.factory.ui.ModMixListStyle12UI" + viewType, new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
                break;

        }

        if (holder == null) {
            holder = new ModMixListStyle12UI2(mContext, parent);
        }
        holder.setParams(sign);
        holder.assignView();
        holder.setImageSize();
        return holder;
    }

    @Override
    public void onBindViewHolder(ModMixListStyle12BaseUI holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        holder.setData((Mix12Bean) items.get(position), position);
        holder.setListener(itemRemoveListener);
        holder.setVideoListener(listener, position);
        // Holders from this adapter always get a null refresh listener.
        holder.setRefreshListener(null);
    }

    @Override
    public void onBindViewHolder(ModMixListStyle12BaseUI holder, int position, List<Object> payloads) {
        // getStart is the header offset: the payload path reads items at position minus start.
        int start = getStart();
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        // With no payload the row is fully rebound; with a payload only its subscription state is
        // refreshed.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.setSubscribeData((Mix12Bean) items.get(position - start));
        }
    }

    /**
     * Receives item indexes, not adapter positions, so each notify call adds getStart to reach the
     * row on screen.
     */
    private OnItemRemoveListener itemRemoveListener = new OnItemRemoveListener() {

        @Override
        public void removeItem(int position) {
            items.remove(position);
            notifyItemRemoved(position + getStart());

            // Rows after the removed one are rebound so their stored positions move down; e.g.
            // start 1, five items, remove index 2: removed row 3, then 4 - 2 + 1 = 3 rows changed
            // from row 3. Nothing is rebound when the removed item was the last.
            if (position != items.size()) {
                notifyItemRangeChanged(position + getStart(), items.size() - position + getStart());
            }
        }
    };

}
