/*
 * Lays out three layers in one FrameLayout: a header pinned at the top, a footer at the bottom,
 * and a content layer holding the RecyclerView and its state views. setOffset moves all three
 * together. Touches flow through onInterceptTouchEvent and onTouchEvent into checkDragStart, which
 * drags the offset, and onRelease then either starts a load through loadData or slides back. Loads
 * also start from startRefresh, autoRefreshWithHeader and the scroll listener. The subclass ends
 * each load with showData, showEmpty, showFailure or stopRefresh, while mRefreshing and
 * mLoadingMore keep a refresh and a page load apart.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseHeaderRecyclerAdapter;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * Shared part of the two recycler list stacks (RecyclerViewLayout, SmartRecyclerViewLayout): a
 * RecyclerView with a pull-down header to refresh, a pull-up footer and loading at the end of
 * the rows for paging, and the views shown in place of the rows (loading, failure, empty).
 * Subclasses pass the loads to their listener in loadData.
 */
public abstract class BaseRefreshRecyclerLayout extends FrameLayout {

    /**
     * Shared with XListView, so its showHeaderState and showFooterState can draw these states
     * here.
     */
    private static final int STATE_NORMAL = XListView.STATE_NORMAL;
    private static final int STATE_READY = XListView.STATE_READY;
    private static final int STATE_LOADING = XListView.STATE_LOADING;

    // Content follows the finger at 1/1.8 of its speed.
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Milliseconds for every slide of the header or the footer.
     */
    private static final int ANIMATION_DURATION = 300;

    protected final RecyclerView mRecyclerView;
    /**
     * Holds the rows and the state views, so both move together with the pull.
     */
    private final FrameLayout mContentLayout;

    private final View mHeaderView;
    private final ProgressBar mHeaderProgressBar;
    private final TextView mHeaderHintView;
    /**
     * Pixel height of the header. It is the pull needed to refresh, the resting offset while
     * refreshing, and half the longest pull.
     */
    private final int mHeaderHeight;

    private final View mFooterView;
    private final ProgressBar mFooterProgressBar;
    private final TextView mFooterHintView;
    /**
     * Plays the same three roles for the footer on upward pulls.
     */
    private final int mFooterHeight;

    private final LinearLayout mRequestLayout;
    private final LinearLayout mFailureLayout;
    protected final LinearLayout mEmptyLayout;
    protected final ImageView mEmptyImage;
    protected final TextView mEmptyTip;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mRefreshing;
    /**
     * These guard each other: startRefresh and autoRefreshWithHeader clear mLoadingMore, and
     * startLoadMore returns while mRefreshing is set.
     */
    private boolean mLoadingMore;
    // Row count when the last page was asked for, so a layout pass alone does not ask again.
    private int mLoadMoreCount = -1;

    // Pull offset of the content: above 0 the header shows, below 0 the footer.
    private float mOffset;
    /**
     * At most one slide runs; animateOffsetTo and a starting drag both cancel the current one.
     */
    private ValueAnimator mOffsetAnimator;
    /**
     * Distance in pixels a finger must move before a pull begins.
     */
    private final int mTouchSlop;
    private float mInitialY;
    private float mLastY;
    private boolean mIsBeingDragged;
    /**
     * The direction is chosen when the drag starts and kept until release.
     */
    private boolean mDragDown;

    public BaseRefreshRecyclerLayout(Context context) {
        this(context, null);
    }

    public BaseRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without attaching, so it can be added with a height taken from the dimension
        // resource.
        mHeaderView = inflater.inflate(R.layout.base_xlistview_header, this, false);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.base_xlistview_header_progressbar);
        mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.base_xlistview_header_hint_textview);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.base_xlistview_header_height);
        // Pinned to the top; at offset 0, setOffset keeps it one header height above, out of view.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));

        mFooterView = inflater.inflate(R.layout.base_xlistview_footer, this, false);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.base_xlistview_footer_progressbar);
        mFooterHintView = (TextView) mFooterView.findViewById(R.id.base_xlistview_footer_hint_textview);
        mFooterHeight = getResources().getDimensionPixelSize(R.dimen.base_xlistview_footer_height);
        // Pinned to the bottom; at offset 0 it is held just below the view.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight, Gravity.BOTTOM));

        mContentLayout = new FrameLayout(context);
        // Added after the header and footer so it draws above them; they show only in the gap the
        // moved content leaves.
        addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // No overscroll glow, which would compete with the pull gestures at the list's edges.
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mContentLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The state views sit over the rows in the same layer, so a pull moves them too, and the
        // empty or failure view can be pulled to refresh.
        View stateLayout = inflater.inflate(R.layout.base_list_state_layout, mContentLayout, false);
        mContentLayout.addView(stateLayout);
        mRequestLayout = (LinearLayout) stateLayout.findViewById(R.id.base_list_request_layout);
        mFailureLayout = (LinearLayout) stateLayout.findViewById(R.id.base_list_failure_layout);
        mEmptyLayout = (LinearLayout) stateLayout.findViewById(R.id.base_list_empty_layout);
        mEmptyImage = (ImageView) stateLayout.findViewById(R.id.base_list_empty_image);
        mEmptyTip = (TextView) stateLayout.findViewById(R.id.base_list_empty_text);
        // Tapping the failure view retries with a full refresh.
        mFailureLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The end of the rows reached by scrolling, or shown again by a layout pass once
                // more rows came, asks for the next page.
                if (recyclerView.canScrollVertically(1)) {
                    return;
                }
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                int count = adapter == null ? 0 : adapter.getItemCount();
                // Example: the last page was requested at 20 rows. A layout pass that still has 20
                // rows asks for nothing, and once the page brings 40 rows the next layout pass
                // asks again. A list that fits on one screen cannot scroll up, so a layout pass
                // alone never pages it.
                if (dy > 0 || (dy == 0 && recyclerView.canScrollVertically(-1) && count != mLoadMoreCount)) {
                    startLoadMore();
                }
            }
        });
        // Starts with the header and footer out of view and both showing their idle state.
        setOffset(0, false);
        setHeaderState(STATE_NORMAL);
        setFooterState(STATE_NORMAL);
    }

    /**
     * Asks the listener for the first page (isRefresh true) or the next page (false).
     */
    protected abstract void loadData(boolean isRefresh);

    /**
     * Shows adapter in the list; the view above the rows (listHeader, may be null) moves to it
     * from the adapter shown before.
     */
    protected void setListAdapter(BaseHeaderRecyclerAdapter<?> oldAdapter, BaseHeaderRecyclerAdapter<?> adapter, View listHeader) {
        // The header leaves the old adapter before joining the new one. setAdapter runs last, so
        // the list first binds the new adapter with its header already set.
        replaceListHeader(oldAdapter, listHeader, null);
        replaceListHeader(adapter, null, listHeader);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Puts newHeader above the rows of adapter in place of oldHeader; nulls are left out.
     */
    protected static void replaceListHeader(BaseHeaderRecyclerAdapter<?> adapter, View oldHeader, View newHeader) {
        if (adapter == null) {
            return;
        }
        if (oldHeader != null) {
            adapter.removeHeaderView(oldHeader);
        }
        if (newHeader != null) {
            adapter.setHeaderView(newHeader);
        }
    }

    /**
     * Told while the header (offset above 0) or the footer (below 0) is pulled or slides back.
     */
    protected void onContentMoving(boolean isDragging, int offset, int headerHeight, int footerHeight) {
    }

    /**
     * Told when a refresh ends, with whether data came.
     */
    protected void onRefreshFinish(boolean success) {
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Turns pull-to-refresh on or off. startRefresh still loads with it off.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // A header held open by a running refresh stays until stopRefresh; only an idle pulled
        // header slides away.
        if (!enable && mOffset > 0 && !mRefreshing) {
            animateOffsetTo(0);
        }
    }

    /**
     * Turns paging on or off: pulling up or scrolling to the end of the rows loads the next page
     * only while it is on.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Drops a page load in progress at once: the footer resets and slides away, and
        // mLoadingMore no longer blocks refreshes or pulls.
        if (!enable && mLoadingMore) {
            mLoadingMore = false;
            setFooterState(STATE_NORMAL);
            if (mOffset < 0) {
                animateOffsetTo(0);
            }
        }
    }

    /**
     * Refreshes: with no rows yet the loading view shows, else the header shows refreshing.
     */
    public void startRefresh() {
        mRefreshing = true;
        // A refresh takes over from any page load and resets that load's footer.
        mLoadingMore = false;
        setFooterState(STATE_NORMAL);
        // With no rows, the full loading view replaces the list and the header stays hidden at
        // offset 0.
        if (getItemCount() == 0) {
            showState(mRequestLayout);
            setOffset(0, false);
        } else {
            showState(null);
            showHeaderRefreshing();
        }
        loadData(true);
    }

    /**
     * Refreshes with the header showing, as if pulled.
     */
    protected void autoRefreshWithHeader() {
        mRefreshing = true;
        mLoadingMore = false;
        setFooterState(STATE_NORMAL);
        // Scrolls to the first row so the header appears just above it.
        mRecyclerView.scrollToPosition(0);
        showHeaderRefreshing();
        loadData(true);
    }

    private void showHeaderRefreshing() {
        setHeaderState(STATE_LOADING);
        // With pull-to-refresh off, the header gets the loading state but the offset stays put, so
        // the header remains hidden.
        if (mEnablePullRefresh) {
            animateOffsetTo(mHeaderHeight);
        }
    }

    private void startLoadMore() {
        // Example: while a refresh runs, or while there are no rows yet, reaching the end or
        // pulling up asks for nothing.
        if (!mEnablePullLoad || mLoadingMore || mRefreshing || getItemCount() == 0) {
            return;
        }
        mLoadingMore = true;
        // Recorded so the scroll listener can check that more rows arrived since this request.
        mLoadMoreCount = getItemCount();
        setFooterState(STATE_LOADING);
        // Slides the footer into view, where it stays until stopRefresh.
        animateOffsetTo(-mFooterHeight);
        loadData(false);
    }

    /**
     * Ends the refresh header and the loading footer. A loading view still shown gives way to the
     * rows or the empty view.
     */
    public void stopRefresh() {
        // Read before clearing, so the success report below covers only refreshes and not page
        // loads.
        boolean wasRefreshing = mRefreshing;
        mRefreshing = false;
        mLoadingMore = false;
        setHeaderState(STATE_NORMAL);
        setFooterState(STATE_NORMAL);
        if (mOffset != 0) {
            animateOffsetTo(0);
        }
        // The loading view appears only while there were no rows, so here it gives way to the rows
        // or to the empty view.
        if (mRequestLayout.getVisibility() == View.VISIBLE) {
            showRows();
        }
        if (wasRefreshing) {
            onRefreshFinish(true);
        }
    }

    /**
     * Ends refreshing and loading and shows the rows, or the empty view when there are none.
     */
    public void showData(boolean isRefresh) {
        stopRefresh();
        // Still needed when no loading view was showing, because stopRefresh then leaves the state
        // views as they were.
        showRows();
    }

    /**
     * Ends refreshing and loading and shows the empty view.
     */
    public void showEmpty() {
        stopRefresh();
        // The empty view shows even if the adapter still holds rows.
        showState(mEmptyLayout);
    }

    /**
     * Ends refreshing and loading and shows the failure view, which refreshes when tapped.
     */
    public void showFailure() {
        boolean wasRefreshing = mRefreshing;
        // Cleared before stopRefresh so that call does not report success; the failure is reported
        // once below instead.
        mRefreshing = false;
        stopRefresh();
        // The failure view replaces the rows even when rows are present.
        showState(mFailureLayout);
        if (wasRefreshing) {
            onRefreshFinish(false);
        }
    }

    /**
     * Shows the loading view in place of the rows.
     */
    protected void showLoadingState() {
        showState(mRequestLayout);
    }

    public void setEmpty_tip(String tip) {
        mEmptyTip.setText(tip);
    }

    private void showRows() {
        if (getItemCount() == 0) {
            showState(mEmptyLayout);
        } else {
            showState(null);
        }
    }

    /**
     * Shows one of the state views in place of the rows, or the rows for null.
     */
    protected void showState(View state) {
        mRequestLayout.setVisibility(state == mRequestLayout ? View.VISIBLE : View.GONE);
        mFailureLayout.setVisibility(state == mFailureLayout ? View.VISIBLE : View.GONE);
        mEmptyLayout.setVisibility(state == mEmptyLayout ? View.VISIBLE : View.GONE);
        // The list becomes INVISIBLE, not GONE, so it keeps its layout while a state view shows,
        // and canPullDown treats it as being at the top.
        mRecyclerView.setVisibility(state == null ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Rows in the adapter, header rows included.
     */
    private int getItemCount() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Because header rows count, an adapter that holds only its header is not empty here, and
        // startRefresh then uses the header instead of the loading view.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void setHeaderState(int state) {
        XListView.showHeaderState(mHeaderProgressBar, mHeaderHintView, state);
    }

    private void setFooterState(int state) {
        XListView.showFooterState(mFooterProgressBar, mFooterHintView, state);
    }

    /**
     * Moves the content by offset pixels, the header down with it or the footer up with it.
     */
    private void setOffset(float offset, boolean isDragging) {
        // Example with a 60px header: offset 30 moves the content down 30 and the header to -30,
        // half in view. Offset -40 with a 50px footer moves the footer up from 50 to 10.
        mOffset = offset;
        mContentLayout.setTranslationY(offset);
        mHeaderView.setTranslationY(offset - mHeaderHeight);
        mFooterView.setTranslationY(mFooterHeight + offset);
        mHeaderView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        mFooterView.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
        // The hook gets the offset cut to whole pixels.
        onContentMoving(isDragging, (int) offset, mHeaderHeight, mFooterHeight);
    }

    private void animateOffsetTo(float target) {
        // Cancelling ends the old slide, whose end listener clears the field, before the
        // same-target check can return.
        if (mOffsetAnimator != null) {
            mOffsetAnimator.cancel();
        }
        if (mOffset == target) {
            return;
        }
        mOffsetAnimator = ValueAnimator.ofFloat(mOffset, target);
        mOffsetAnimator.setDuration(ANIMATION_DURATION);
        mOffsetAnimator.setInterpolator(new DecelerateInterpolator());
        mOffsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue(), false);
            }
        });
        mOffsetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared at the end, so checkDragStart cancels only a slide that is still
                // running.
                mOffsetAnimator = null;
            }
        });
        mOffsetAnimator.start();
    }

    /**
     * A pull down is allowed while the rows are hidden behind a state view, or when the list is at
     * its top.
     */
    private boolean canPullDown() {
        return mEnablePullRefresh && !mRefreshing && !mLoadingMore
                && (mRecyclerView.getVisibility() != View.VISIBLE || !mRecyclerView.canScrollVertically(-1));
    }

    /**
     * A pull up needs visible rows scrolled to their end, with no load of either kind in progress.
     */
    private boolean canPullUp() {
        return mEnablePullLoad && !mRefreshing && !mLoadingMore && getItemCount() > 0
                && mRecyclerView.getVisibility() == View.VISIBLE && !mRecyclerView.canScrollVertically(1);
    }

    /**
     * Starts a drag once the finger has moved far enough in a direction that can be pulled.
     */
    private void checkDragStart(float y) {
        float dy = y - mInitialY;
        // Once a drag has started, the direction is not checked again until the next ACTION_DOWN.
        if (mIsBeingDragged || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        // Movement toward a side that cannot be pulled starts no drag, so the RecyclerView keeps
        // scrolling.
        if (dy > 0 && canPullDown()) {
            mIsBeingDragged = true;
            mDragDown = true;
        } else if (dy < 0 && canPullUp()) {
            mIsBeingDragged = true;
            mDragDown = false;
        }
        if (mIsBeingDragged) {
            // The reference point restarts here, so the slop distance already moved is not added
            // to the offset.
            mLastY = y;
            if (mOffsetAnimator != null) {
                mOffsetAnimator.cancel();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mLastY = mInitialY;
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the RecyclerView, and later events
        // arrive in onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mLastY = mInitialY;
                mIsBeingDragged = false;
                // Claims the gesture when no child took ACTION_DOWN, so the later moves still
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                if (mIsBeingDragged) {
                    float y = ev.getY();
                    // Example: a 36px finger move adds 20px of offset.
                    float offset = mOffset + (y - mLastY) / OFFSET_RADIO;
                    mLastY = y;
                    if (mDragDown) {
                        // Example with a 60px header: the offset stays between 0 and 120, and past
                        // 60 the header shows it is ready to refresh.
                        offset = Math.max(0, Math.min(offset, mHeaderHeight * 2));
                        setHeaderState(offset > mHeaderHeight ? STATE_READY : STATE_NORMAL);
                    } else {
                        // Mirrors the header: the offset stays between minus twice the footer
                        // height and 0.
                        offset = Math.min(0, Math.max(offset, -mFooterHeight * 2));
                        setFooterState(-offset > mFooterHeight ? STATE_READY : STATE_NORMAL);
                    }
                    setOffset(offset, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * A header pulled past its height refreshes, a footer pulled past its height loads more;
     * anything less slides back.
     */
    private void onRelease() {
        // Example with a 60px header: released at 75, it refreshes and settles at 60; released at
        // 50, it slides back to 0.
        if (mDragDown && mOffset > mHeaderHeight) {
            mRefreshing = true;
            setHeaderState(STATE_LOADING);
            animateOffsetTo(mHeaderHeight);
            loadData(true);
        } else if (!mDragDown && -mOffset > mFooterHeight) {
            // startLoadMore may decline under its guards, which leaves the footer to slide back
            // below.
            startLoadMore();
        }
        // Reached after a short pull or a declined page load; it resets both hints and slides the
        // header or footer out of view.
        if (!mRefreshing && !mLoadingMore) {
            setHeaderState(STATE_NORMAL);
            setFooterState(STATE_NORMAL);
            animateOffsetTo(0);
        }
    }
}
