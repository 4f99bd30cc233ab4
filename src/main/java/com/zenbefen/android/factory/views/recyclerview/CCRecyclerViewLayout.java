/*
 * Builds the news list on top of RecyclerViewLayout by rearranging the base's views in the
 * constructor: the RecyclerView is wrapped in an XRefreshRecycleView, a second background
 * RecyclerView is put behind it, and a tip TextView sits on top. A refresh started through
 * startRefreshWithAnim shows the background list. onRefreshFinish then hides it after
 * BG_HIDE_DELAY, so the old rows stay under the new ones for a moment. The hideTip and hideBg
 * runnables are posted on this view, and each user first removes any pending copy, so only the
 * latest timer counts. The sub-column bar is created lazily on the first setSubTagDatas call;
 * picking a tag moves subTagIndex and starts a new refresh, which callers read back through
 * getSubTag.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerChildAttachedListener;
import com.zenbefen.android.factory.views.xrefreshview.XRefreshRecycleView;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler list of the news lists (mix list 12 and 13): the refresh and paging of
 * RecyclerViewLayout, with
 * - the RecyclerView held by an XRefreshRecycleView, whose header move listener follows the
 *   refresh header;
 * - a background list (setBgAdapter) showing the rows of before a refresh while the new rows
 *   fade in;
 * - a tip under the top edge telling what a refresh brought (showRefreshNum);
 * - an optional row of sub-columns (setSubTagDatas); picking one refreshes the list.
 */
public class CCRecyclerViewLayout extends RecyclerViewLayout {

    /** height of the refresh tip in pixels */
    public static final int TIP_HEIGHT = SizeUtils.dp2px(30);
    /**
     * Milliseconds the refresh tip stays visible after the last showRefreshNum call.
     */
    private static final int TIP_SHOW_TIME = 2000;
    /**
     * Milliseconds between the end of a refresh and hiding the background list.
     */
    private static final int BG_HIDE_DELAY = 400;

    /**
     * Wraps mRecyclerView and takes its place in the content view; its header move listener gets
     * the refresh progress.
     */
    private final XRefreshRecycleView xRefreshRecycleView;
    /**
     * Holds the rows of before a refresh, drawn behind the live list; INVISIBLE except between
     * startRefreshWithAnim and the hideBg timer.
     */
    private final RecyclerView recycleViewBg;
    private final TextView tipView;
    private View headerView;
    private RecyclerChildAttachedListener childAttachedListener;

    /**
     * Configuration map read by selectSubTag for the selected tag color; may stay null if
     * setModule_data is never called.
     */
    private java.util.Map<String, String> module_data;
    private HorizontalScrollView subTagScroll;
    private LinearLayout subTagLayout;
    private final List<TabData> subTagDatas = new ArrayList<>();
    /**
     * Index into subTagDatas of the selected tag; -1 means none, which getSubTag turns into null.
     */
    private int subTagIndex = -1;

    private final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            tipView.setVisibility(View.GONE);
        }
    };
    private final Runnable hideBg = new Runnable() {
        @Override
        public void run() {
            recycleViewBg.setVisibility(View.INVISIBLE);
        }
    };

    public CCRecyclerViewLayout(Context context) {
        super(context);
        // The XRefreshRecycleView goes into the same parent at the same child index the
        // RecyclerView had, so sibling order and drawing order do not change.
        ViewGroup content = (ViewGroup) mRecyclerView.getParent();
        int index = content.indexOfChild(mRecyclerView);
        content.removeView(mRecyclerView);
        xRefreshRecycleView = new XRefreshRecycleView(context, mRecyclerView);
        content.addView(xRefreshRecycleView, index,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The background list gets its own LinearLayoutManager and no adapter until setBgAdapter
        // is called.
        recycleViewBg = new RecyclerView(context);
        recycleViewBg.setLayoutManager(new LinearLayoutManager(context));
        recycleViewBg.setVisibility(View.INVISIBLE);
        // Index 0 makes the background list the first child of the content view, so it draws under
        // the live list.
        content.addView(recycleViewBg, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextSize(13);
        tipView.setTextColor(Variable.MAIN_COLOR);
        tipView.setBackgroundColor(0xffeaf4ff);
        tipView.setVisibility(View.GONE);
        // Added to this layout rather than to the content view, pinned to the top edge with the
        // fixed TIP_HEIGHT.
        addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, TIP_HEIGHT, Gravity.TOP));

        // Positions reported are adapter positions, so header rows count too; a row without an
        // adapter position reports RecyclerView.NO_POSITION (-1).
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (childAttachedListener != null) {
                    childAttachedListener.onChildAttachedToWindow(mRecyclerView.getChildAdapterPosition(view));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (childAttachedListener != null) {
                    childAttachedListener.onChildDetachedFromWindow(mRecyclerView.getChildAdapterPosition(view));
                }
            }
        });
    }

    public XRefreshRecycleView getxRefreshRecycleView() {
        return xRefreshRecycleView;
    }

    public RecyclerView getRecycleViewBg() {
        return recycleViewBg;
    }

    public void setBgAdapter(BaseSimpleRecycleAdapter adapter) {
        recycleViewBg.setAdapter(adapter);
    }

    public void setChildAttachedListener(RecyclerChildAttachedListener childAttachedListener) {
        this.childAttachedListener = childAttachedListener;
    }

    @Override
    public void setHeaderView(View headerView) {
        // Stored here as well as in the base so getHeaderView can return it.
        this.headerView = headerView;
        super.setHeaderView(headerView);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void removeHeaderView() {
        // Goes through setHeaderView so this field and the base's header stay the same.
        setHeaderView(null);
    }

    /**
     * Refreshes with the refresh header showing; an empty list shows the loading view instead.
     * The rows of before stay visible in the background list until the refresh ends.
     */
    public void startRefreshWithAnim() {
        // With no adapter or no rows there is nothing to keep in the background, so the plain
        // startRefresh path is used and the background list stays hidden.
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            startRefresh();
            return;
        }
        // Drops a hideBg still pending from an earlier refresh, which would otherwise hide the
        // background in the middle of this one.
        removeCallbacks(hideBg);
        recycleViewBg.setVisibility(View.VISIBLE);
        autoRefreshWithHeader();
    }

    /**
     * Shows the rows (cached ones) while a refresh still goes on.
     */
    public void showSuccess() {
        showState(null);
    }

    /**
     * Shows what a refresh brought, e.g. "为您推荐10条新内容", under the top edge for a moment;
     * empty text shows nothing.
     */
    public void showRefreshNum(String refreshNum) {
        // Cancels the timer of a previous tip, so two calls 1 second apart keep the second text
        // for the full 2000 ms from its own call.
        removeCallbacks(hideTip);
        if (TextUtils.isEmpty(refreshNum)) {
            tipView.setVisibility(View.GONE);
            return;
        }
        tipView.setText(refreshNum);
        tipView.setVisibility(View.VISIBLE);
        // The sub-column bar may be added after the tip, so the tip is raised to draw above it and
        // the list.
        tipView.bringToFront();
        postDelayed(hideTip, TIP_SHOW_TIME);
    }

    @Override
    protected void onRefreshFinish(boolean success) {
        // Tells the header listener the refresh is over, whatever the success flag says.
        if (xRefreshRecycleView.getHeaderMoveListener() != null) {
            xRefreshRecycleView.getHeaderMoveListener().onStateFinish();
        }
        removeCallbacks(hideBg);
        // Hides the background 400 ms later; a second finish before that restarts the delay.
        postDelayed(hideBg, BG_HIDE_DELAY);
    }

    @Override
    protected void onContentMoving(boolean isDragging, int offset, int headerHeight, int footerHeight) {
        // the constructor of the base calls this before the fields here are set
        if (xRefreshRecycleView == null || offset < 0 || xRefreshRecycleView.getHeaderMoveListener() == null) {
            return;
        }
        // The ratio is offset over header height, e.g. offset 60 with header 120 gives 0.5; a zero
        // header height gives 0 instead of an infinite or NaN result from the double division.
        xRefreshRecycleView.getHeaderMoveListener().onHeaderMove(headerHeight == 0 ? 0 : 1.0 * offset / headerHeight,
                offset, headerHeight);
    }

    public void setModule_data(java.util.Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * Shows the sub-columns above the rows and refreshes the list for the first one.
     */
    public void setSubTagDatas(List<TabData> datas) {
        // Copies the given tags into the final list; null acts as an empty list.
        subTagDatas.clear();
        if (datas != null) {
            subTagDatas.addAll(datas);
        }
        // The bar is made only once and added 40 dp tall at the top; later calls only rebuild its
        // children.
        if (subTagScroll == null) {
            subTagScroll = new HorizontalScrollView(getContext());
            subTagScroll.setHorizontalScrollBarEnabled(false);
            subTagScroll.setBackgroundColor(Color.WHITE);
            subTagLayout = new LinearLayout(getContext());
            subTagLayout.setOrientation(LinearLayout.HORIZONTAL);
            subTagLayout.setGravity(Gravity.CENTER_VERTICAL);
            subTagScroll.addView(subTagLayout);
            addView(subTagScroll, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40), Gravity.TOP));
        }
        subTagLayout.removeAllViews();
        for (int i = 0; i < subTagDatas.size(); i++) {
            final int index = i;
            TextView tagView = new TextView(getContext());
            tagView.setText(subTagDatas.get(i).getTitle());
            tagView.setTextSize(14);
            tagView.setGravity(Gravity.CENTER);
            tagView.setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag that is already selected does nothing, so it never starts a
                    // second refresh.
                    if (index != subTagIndex) {
                        selectSubTag(index);
                        startRefreshWithAnim();
                    }
                }
            });
            subTagLayout.addView(tagView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        boolean hasTags = !subTagDatas.isEmpty();
        subTagScroll.setVisibility(hasTags ? View.VISIBLE : View.GONE);
        // Top padding of the same 40 dp as the bar keeps the first rows out from under it; without
        // tags the padding goes back to 0.
        xRefreshRecycleView.setPadding(0, hasTags ? SizeUtils.dp2px(40) : 0, 0, 0);
        // Reset before selecting, so a new tag list always selects index 0 and refreshes, even if
        // index 0 was selected before; an empty list leaves -1 and getSubTag returns null.
        subTagIndex = -1;
        if (hasTags) {
            selectSubTag(0);
            startRefreshWithAnim();
        }
    }

    private void selectSubTag(int index) {
        subTagIndex = index;
        // The last argument is the main color written as #AARRGGBB; %08x on a negative int prints
        // its bits, e.g. 0xff2196f3 becomes "#ff2196f3".
        int selectColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnSelectColor",
                String.format("#%08x", Variable.MAIN_COLOR));
        for (int i = 0; i < subTagLayout.getChildCount(); i++) {
            TextView tagView = (TextView) subTagLayout.getChildAt(i);
            tagView.setTextColor(i == index ? selectColor : 0xff333333);
            // Fake bold changes the paint only and does not request a redraw, hence the invalidate
            // call.
            tagView.getPaint().setFakeBoldText(i == index);
            tagView.invalidate();
        }
    }

    /**
     * The sub-column picked, or null without sub-columns.
     */
    public TagBean getSubTag() {
        if (subTagIndex < 0 || subTagIndex >= subTagDatas.size()) {
            return null;
        }
        Object tag = subTagDatas.get(subTagIndex).getTag();
        // A tag object that is not a TagBean gives null, as if no sub-column were picked.
        return tag instanceof TagBean ? (TagBean) tag : null;
    }

    /**
     * Views added by the lists (floating ads) may come with RelativeLayout parameters; their
     * right and bottom alignment becomes gravity here.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            LayoutParams flp = new LayoutParams(rlp);
            int[] rules = rlp.getRules();
            // Only ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM are read; e.g. both set gives
            // END|BOTTOM, neither gives START|TOP, and other rules such as centering are dropped.
            int horizontal = rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0 ? Gravity.END : Gravity.START;
            int vertical = rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0 ? Gravity.BOTTOM : Gravity.TOP;
            flp.gravity = horizontal | vertical;
            return flp;
        }
        return super.generateLayoutParams(lp);
    }
}
