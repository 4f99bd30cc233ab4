/*
 * A mixed-style list adapter built on BaseSimpleRecycleAdapter. The view type of each row comes
 * from its bean: the fuse flag first, then the cssid as mapped through listStyleData, then the
 * source. onCreateViewHolder turns that type into a row class, and onBindViewHolder feeds the bean
 * and the shared listeners into it. Extra items stay in extraData and only enter items when
 * appendData merges a page at their adPos. Indexes into items are data positions, and every
 * RecyclerView notification adds getStart() to them.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listener.OnWindowVisibilityChangedListener;
import com.zenbefen.android.factory.ui.ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.ui.ModMixListStyle12Subscribe;
import com.zenbefen.android.factory.ui.ModMixListStyle12UI11;
import com.zenbefen.android.factory.ui.ModMixListStyle12UI2;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Adapter of the mix list 12 list. The row of an item is picked by its cssid (ModMixListStyle12UI
 * + cssid, UI2 when there is no such style); fuse beans are subscribe blocks, "toutiao" beans the
 * headline row. Extra items (ads, subscribe blocks) wait in the extra data and go in at their
 * position (adPos) as pages are appended.
 */
public class ModMixListStyle12Adapter extends BaseSimpleRecycleAdapter<ModMixListStyle12BaseUI> {

    /**
     * Both types are checked before the reflective class lookup in onCreateViewHolder, so they
     * never turn into a ModMixListStyle12UI + viewType class name.
     */
    private static final int TYPE_HEADLINE = 101;
    private static final int TYPE_SUBSCRIBE = 1000;

    /**
     * Passed to every holder through setParams when the holder is created, so set it before any
     * row is built.
     */
    private String sign;
    private Map<String, String> listStyleData;
    private MixList12OnVideoClicker videoListener;
    private DoNextListener refreshListener;
    private OnWindowVisibilityChangedListener onWindowVisibilityChangedListener;
    /**
     * Only appended to or cleared. appendData works on a sorted copy and does not remove merged
     * extras, so every later append checks them again, and only extras whose adPos falls in that
     * page's range are inserted.
     */
    private final ArrayList<Mix12Bean> extraData = new ArrayList<>();
    /**
     * While true, every bound row animates, not just the first screen, until
     * setShowAnimation(false) is called.
     */
    private boolean showAnimation;
    private OnAnimationStartListener onAnimationStartListener;
    /**
     * Compared with each bean's id on bind; rows already on screen change state only when they are
     * bound again.
     */
    private String nowReadNewsId;

    public interface OnAnimationStartListener {
        void onAnimationStart();
    }

    public ModMixListStyle12Adapter(Context context) {
        super(context);
    }

    @Override
    public ModMixListStyle12BaseUI getViewHolder(View view) {
        return new ModMixListStyle12BaseUI(mContext, view);
    }

    public void setParams(String sign) {
        this.sign = sign;
    }

    /**
     * The module's list style set (attrs/_listStyleSet): cssid -> the style shown for it.
     */
    public void setListStyleData(Map<String, String> listStyleData) {
        // Consulted in getAdapterItemViewType, so it only affects view types computed after it is
        // set.
        this.listStyleData = listStyleData;
    }

    public void setVideoPlayListener(MixList12OnVideoClicker listener) {
        this.videoListener = listener;
    }

    public void setRefreshListener(DoNextListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setOnAnimationStartListener(OnAnimationStartListener onAnimationStartListener) {
        this.onAnimationStartListener = onAnimationStartListener;
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /**
     * The headline row's listener, which pauses its rolling while the page is hidden.
     */
    public OnWindowVisibilityChangedListener getOnWindowVisibilityChangedListener() {
        // Null until a headline row has been created; each new headline holder overwrites it with
        // its own listener.
        return onWindowVisibilityChangedListener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<Mix12Bean> getItems() {
        // Returns the adapter's own list reference, so changes made through it bypass the notify
        // calls.
        return items;
    }

    /**
     * The item at data position, or null outside the list.
     */
    public Mix12Bean getItemBean(int position) {
        // Null items, negative positions and positions at or past the size all give null instead
        // of throwing.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return (Mix12Bean) items.get(position);
    }

    public void appendExtraData(ArrayList<Mix12Bean> data) {
        if (data != null) {
            extraData.addAll(data);
        }
    }

    public void clearExtraData() {
        extraData.clear();
    }

    public ArrayList<Mix12Bean> getExtraData() {
        return extraData;
    }

    /**
     * Appends a page, with the extra items whose position falls inside it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void appendData(ArrayList data) {
        if (data == null) {
            return;
        }
        // The page is copied into a new list, so extras are inserted without changing the caller's
        // list.
        ArrayList<Mix12Bean> page = new ArrayList<Mix12Bean>(data);
        // This is the item count before the page, so it is the data index where the page's first
        // row will land.
        int pagerPos = getAdapterItemCount();
        // The extras are sorted by ascending adPos so each insertion index already counts the
        // extras placed before it. For example, with 20 rows shown, extras at 21 and 23 go to page
        // indexes 1 and 3.
        ArrayList<Mix12Bean> extras = new ArrayList<>(extraData);
        Collections.sort(extras, new Comparator<Mix12Bean>() {
            @Override
            public int compare(Mix12Bean o1, Mix12Bean o2) {
                return o1.getAdPos() - o2.getAdPos();
            }
        });
        for (Mix12Bean extra : extras) {
            int pos = extra.getAdPos();
            // e.g. 20 rows shown and a page of 10: an extra at 25 goes in at index 5 of the page
            if (pos >= pagerPos && pos <= pagerPos + page.size()) {
                page.add(pos - pagerPos, extra);
            }
        }
        items.addAll(page);
        // The whole list is redrawn because the merged extras make a single range notification
        // inexact.
        notifyDataSetChanged();
    }

    /**
     * Puts a refreshed page in at data position start (before the rows already shown).
     */
    @SuppressWarnings("unchecked")
    public void appendPreData(int start, int end, ArrayList<Mix12Bean> data) {
        if (data == null) {
            return;
        }
        // Clamps start into 0..items.size(): for example, -3 becomes 0, and 50 becomes 10 when 10
        // items are shown.
        int at = Math.max(0, Math.min(start, items.size()));
        items.addAll(at, data);
        // The inserted range is reported in adapter positions, offset by getStart().
        notifyItemRangeInserted(at + getStart(), data.size());
    }

    public void removeTopData(int position) {
        // Out-of-range positions are ignored, so a stale index cannot throw.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyItemRemoved(position + getStart());
        }
    }

    /**
     * The item being read aloud; its row shows the pause control.
     */
    public void setNowReadNewsId(String id) {
        this.nowReadNewsId = id;
    }

    public void finishNewsRead() {
        this.nowReadNewsId = null;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Here position indexes items directly as a data position.
        Mix12Bean bean = (Mix12Bean) items.get(position);
        // The fuse flag wins over any cssid, so fused beans always become subscribe blocks.
        if (bean.isFuse()) {
            return TYPE_SUBSCRIBE;
        }
        String cssId = bean.getCssid();
        // The cssid is replaced only when both the key and its mapped value are non-empty; for
        // example, a cssid mapped to "toutiao" gives the headline row.
        if (listStyleData != null && !TextUtils.isEmpty(cssId) && !TextUtils.isEmpty(listStyleData.get(cssId))) {
            cssId = listStyleData.get(cssId);
        }
        if (Util.isEmpty(cssId)) {
            // With no style at all, beans from "is_from_youliao" get type 6 and all others get 2.
            return TextUtils.equals("is_from_youliao", bean.getFrom()) ? 6 : 2;
        } else if ("module".equals(cssId)) {
            return 14;
        } else if ("toutiao".equals(cssId)) {
            return TYPE_HEADLINE;
        }
        // Numeric style strings become their number and anything else falls back to 2; for
        // example, "7" gives 7.
        return ConvertUtils.toInt(cssId, 2);
    }

    @Override
    public ModMixListStyle12BaseUI onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        ModMixListStyle12BaseUI holder;
        if (viewType == TYPE_HEADLINE) {
            holder = new ModMixListStyle12UI11(mContext, parent);
            // Kept so the page can stop and resume the headline rolling; only the most recently
            // created headline holder is reachable.
            onWindowVisibilityChangedListener = ((ModMixListStyle12UI11) holder).getOnWindowVisibilityChangedListener();
        } else if (viewType == TYPE_SUBSCRIBE) {
            holder = new ModMixListStyle12Subscribe(mContext, parent);
        } else {
            // Any other type is resolved by class name, for example 7 gives ModMixListStyle12UI7,
            // built with (Context, ViewGroup).
            holder = (ModMixListStyle12BaseUI) Util.getInstance("com.zenbefen.android.factory.ui.ModMixListStyle12UI" + viewType,
                    new Class[]{Context.class, ViewGroup.class}, new Object[]{mContext, parent});
        }
        if (holder == null) {
            // When no holder was produced for the type, the row falls back to the UI2 layout
            // instead of failing.
            holder = new ModMixListStyle12UI2(mContext, parent);
        }
        // Every holder goes through the same setup sequence, whichever branch created it.
        holder.setParams(sign);
        holder.assignView();
        holder.setImageSize();
        return holder;
    }

    @Override
    public void onBindViewHolder(ModMixListStyle12BaseUI holder, int position, boolean isItem) {
        // The animation is started before data is set, so the row begins hidden and fades in with
        // its content.
        startAnimation(holder, position);
        Mix12Bean bean = (Mix12Bean) items.get(position);
        holder.setData(bean, position);
        holder.setListener(itemRemoveListener);
        holder.setVideoListener(videoListener, position);
        holder.setRefreshListener(refreshListener);
        // Reading is shown only when both ids are non-empty and equal, so a null id never matches
        // a bean with no id.
        holder.setReading(!TextUtils.isEmpty(nowReadNewsId) && TextUtils.equals(nowReadNewsId, bean.getId()));
    }

    @Override
    public void onBindViewHolder(ModMixListStyle12BaseUI holder, int position, List<Object> payloads) {
        // Header and footer rows are left to the base adapter in the payload path.
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        // With a payload, only the subscribe data is refreshed, and the data index is the adapter
        // position minus getStart().
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.setSubscribeData((Mix12Bean) items.get(position - getStart()));
        }
    }

    /**
     * Removes at a data position and then reports both the removal and the change of the rest, so
     * later rows rebind with their new positions. For example, removing 3 of 10 leaves 9 items and
     * marks rows 3 to 8 as changed.
     */
    private final OnItemRemoveListener itemRemoveListener = new OnItemRemoveListener() {
        @Override
        public void removeItem(int position) {
            items.remove(position);
            notifyItemRemoved(position + getStart());
            notifyItemRangeChanged(position + getStart(), items.size() - position);
        }
    };

    /**
     * While on (after a refresh), bound rows fade in; the first one tells the listener.
     */
    private void startAnimation(ModMixListStyle12BaseUI holder, int position) {
        if (!showAnimation) {
            return;
        }
        // Only the row at position 0 triggers the listener and just fades in; every other row also
        // slides down from 50dp above over the same 400ms.
        if (position == 0) {
            if (onAnimationStartListener != null) {
                onAnimationStartListener.onAnimationStart();
            }
            holder.itemView.setAlpha(0);
            holder.itemView.animate().alpha(1.0f).setDuration(400).start();
        } else {
            holder.itemView.setTranslationY(-SizeUtils.dp2px(50));
            holder.itemView.setAlpha(0);
            holder.itemView.animate().translationY(0).alpha(1.0f).setDuration(400).start();
        }
    }
}
