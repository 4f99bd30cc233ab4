/*
 * Builds a horizontal row of titles and an indicator layer from an adapter, then keeps both in
 * step with ViewPager callbacks. init tears down and rebuilds the whole view tree. onLayout then
 * measures each title into mPositionDataList, which both the indicator and the centre-scrolling
 * read. While the pager is dragged, titles get partial enter/leave blends; at rest, applySelection
 * sets their final state. Mode, padding and margin are read only inside init, so set them before
 * the adapter is attached.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.model.PositionData;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab titles from a CommonNavigatorAdapter with its indicator behind them. In adjust mode
 * the titles share the width evenly; otherwise the row scrolls and keeps the current title centred.
 * The host forwards the pager's callbacks through MagicIndicator.
 */
public class CommonNavigator extends FrameLayout {
    /**
     * Null in adjust mode; scrollToCenter uses that to skip scrolling.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    /**
     * Sits under the title row in the same FrameLayout, so the indicator draws behind the titles.
     */
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    /**
     * Without this flag, titles keep their own padding. setTabItemPadding turns it on for good.
     */
    private boolean mHasItemPadding;
    private int mItemPaddingHorizontal;
    private int mItemPaddingVertical;
    private int mItemMarginLeft;
    private int mItemMarginTop;
    /**
     * Refilled on every layout. The indicator is handed this same list object, so it sees later
     * refills.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();
    /**
     * Kept across init and reset to 0 only when it falls outside the new title count.
     */
    private int mCurrentIndex;
    /**
     * The last scroll state the pager reported. While it is not IDLE, layout and selection leave
     * positioning to onPageScrolled.
     */
    private int mScrollState;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        // Before the navigator has a parent there is nothing to build; onAttachToMagicIndicator
        // runs init later.
        if (getParent() != null) {
            init();
        }
    }

    /**
     * Padding put inside every title: horizontal on both sides, vertical at top and bottom.
     */
    public void setTabItemPadding(int horizontal, int vertical) {
        // Takes effect at the next init; titles already built keep their current padding.
        mHasItemPadding = true;
        mItemPaddingHorizontal = horizontal;
        mItemPaddingVertical = vertical;
    }

    /**
     * Margin around every title: left on both sides, top at top and bottom.
     */
    public void setTabItemMargin(int left, int top) {
        // Like the padding, this is read only at the next init.
        mItemMarginLeft = left;
        mItemMarginTop = top;
    }

    /**
     * Called by MagicIndicator when this navigator is placed in it: builds the titles.
     */
    public void onAttachToMagicIndicator() {
        init();
    }

    private void init() {
        // Every init starts from scratch: old views, measured positions and the indicator are
        // dropped, so rerunning it is how changed settings apply.
        removeAllViews();
        mPositionDataList.clear();
        mIndicator = null;
        mIndicatorContainer = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout content = new FrameLayout(getContext());
        content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Adjust mode skips the scroll view, so the content is exactly this view's width and the
        // weighted titles can divide it.
        if (mAdjustMode) {
            mScrollView = null;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the row to at least the visible width, so a short list of
            // tabs still fills the bar.
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            // A title that is not a View is never added, so it receives no callbacks.
            if (!(titleView instanceof View)) {
                continue;
            }
            View view = (View) titleView;
            if (mHasItemPadding) {
                view.setPadding(mItemPaddingHorizontal, mItemPaddingVertical, mItemPaddingHorizontal, mItemPaddingVertical);
            }
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                // Width 0 with weight 1 splits the row evenly. For example, 4 tabs in a 400px row
                // with a 10px margin get (400 - 80) / 4 = 80px each.
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.setMargins(mItemMarginLeft, mItemMarginTop, mItemMarginLeft, mItemMarginTop);
            mTitleContainer.addView(view, lp);
        }
        // Requested once per init after the titles. It may be null, which leaves no indicator; a
        // non-View indicator still gets callbacks but is never added here.
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Brings an index left from a longer, earlier adapter back into range. With zero titles it
        // becomes 0 and applySelection matches nothing.
        if (mCurrentIndex >= count) {
            mCurrentIndex = 0;
        }
        // Titles start in their final selected or deselected state without waiting for a page
        // callback.
        applySelection(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can happen before any adapter or init, and there is nothing to measure then.
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        // Positions need laid-out children, so they are collected here rather than in init. Every
        // layout pass refreshes them after text or size changes.
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            // Layout snaps the indicator to mCurrentIndex only at rest; mid-drag, that would fight
            // the offsets coming from onPageScrolled.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mIndicator.onPageScrolled(mCurrentIndex, 0f, 0);
            }
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToCenter(mCurrentIndex, 0f);
        }
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        // Child order equals tab order, so list entry i describes title i.
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View view = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = view.getLeft();
            data.mTop = view.getTop();
            data.mRight = view.getRight();
            data.mBottom = view.getBottom();
            // Only SimplePagerTitleView reports its text bounds. Other titles use their full box,
            // so a content-width indicator matches the whole title for them.
            if (view instanceof SimplePagerTitleView) {
                SimplePagerTitleView title = (SimplePagerTitleView) view;
                data.mContentLeft = title.getContentLeft();
                data.mContentTop = title.getContentTop();
                data.mContentRight = title.getContentRight();
                data.mContentBottom = title.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mTitleContainer.getChildCount();
        if (positionOffset == 0f) {
            // At rest: undo what a drag that went back may have left on the neighbour.
            applySelection(mCurrentIndex);
        } else if (position + 1 < count) {
            // Mid-drag, position is the left page and the offset is how far the pager has moved
            // toward position + 1. For example, offset 0.3 tells the left title it is 30% gone and
            // the right title it is 30% in. leftToRight is always passed as true.
            IPagerTitleView current = getTitle(position);
            IPagerTitleView next = getTitle(position + 1);
            if (current != null) {
                current.onLeave(position, count, positionOffset, true);
            }
            if (next != null) {
                next.onEnter(position + 1, count, positionOffset, true);
            }
        }
        // Called for every offset, so in scrolling mode the row tracks the drag continuously.
        scrollToCenter(position, positionOffset);
    }

    public void onPageSelected(int position) {
        if (mAdapter == null || mTitleContainer == null) {
            // Remembered even before titles exist, so init selects it once they are built.
            mCurrentIndex = position;
            return;
        }
        mCurrentIndex = position;
        applySelection(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // While the pager is still moving, onPageScrolled keeps moving the row, so only a
        // selection at rest scrolls here directly.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToCenter(position, 0f);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Sets the final state of every title. The chosen one gets onEnter(1) then onSelected; the
     * others get onLeave(1) then onDeselected. This overwrites any partial blends a drag left
     * behind.
     */
    private void applySelection(int position) {
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = getTitle(i);
            if (title == null) {
                continue;
            }
            if (i == position) {
                title.onEnter(i, count, 1f, true);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, true);
                title.onDeselected(i, count);
            }
        }
    }

    private IPagerTitleView getTitle(int index) {
        View view = mTitleContainer.getChildAt(index);
        // Null for children that are not IPagerTitleView; callers skip those.
        return view instanceof IPagerTitleView ? (IPagerTitleView) view : null;
    }

    private void scrollToCenter(int position, float positionOffset) {
        // There is no scroll view in adjust mode, and nothing to centre on before the first
        // layout.
        if (mScrollView == null || mPositionDataList.isEmpty()) {
            return;
        }
        int count = mPositionDataList.size();
        // Both indexes are clamped, so on the last tab next equals current and the target centre
        // stays put.
        PositionData current = mPositionDataList.get(Math.min(Math.max(position, 0), count - 1));
        PositionData next = mPositionDataList.get(Math.min(Math.max(position + 1, 0), count - 1));
        float center = current.horizontalCenter() + (next.horizontalCenter() - current.horizontalCenter()) * positionOffset;
        // Example: centres 100 and 300 at offset 0.5 give 200, so a 300px-wide view calls
        // scrollTo(50). HorizontalScrollView's scrollTo clamps negative targets near the first
        // tab.
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }
}
