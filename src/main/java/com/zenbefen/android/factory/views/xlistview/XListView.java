/*
 * Extends ListView with a pull-down header and a pull-up footer, both driven by the raw touch
 * stream. Its touch handler grows the header's layout height, or the footer's bottom padding, by
 * the finger's travel divided by 1.8, and switches hint states at set thresholds. On release it
 * starts a refresh or a load, then animates back with a Scroller that computeScroll steps. The
 * list is its own scroll listener, forwards to any outside listener, and also starts a load when
 * the last rows scroll into view. Callers end each operation with stopRefresh or stopLoadMore,
 * which clear the flags that block new starts.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenbefen.android.factory.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * List view with pull-to-refresh and load-more. Its first two rows are its own: the pull header
 * and a spacer whose height is set by init(top, bottom) (a second spacer closes the list).
 * Pulling the header down past its height and letting go refreshes; pulling the footer up,
 * tapping it, or scrolling to the end while paging is on loads the next page.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Told of a tap on the list (a touch that did not move).
     */
    public interface ListTapClickListener {
        void onTapClick();
    }

    /**
     * Told of the refresh and load-more the user starts on the list.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    // States of the pull header and the load-more footer.
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    // The header follows the finger at 1/1.8 of its speed.
    private static final float OFFSET_RADIO = 1.8f;

    private final Scroller mScroller;
    /**
     * Header and footer retractions share one Scroller, so this field tells computeScroll which
     * view to drive.
     */
    private int mScrollBack;
    /**
     * -1 means no gesture is in progress.
     */
    private float mLastY = -1;
    private float mDownX;
    private float mDownY;
    /**
     * Set once the touch moves past mTouchSlop on either axis from the down point; a release
     * without it counts as a tap.
     */
    private boolean mMoved;
    private final int mTouchSlop;

    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private ListTapClickListener mTapListener;

    // header
    private final LinearLayout mHeaderView;
    private final View mHeaderContent;
    private final ProgressBar mHeaderProgressBar;
    private final TextView mHeaderHintView;
    private final TextView mHeaderTimeView;
    private final int mHeaderViewHeight;
    /**
     * -1 matches no state, so the first setHeaderState call always updates the views.
     */
    private int mHeaderState = -1;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the start of a refresh until stopRefresh or setPullRefreshEnable(false); it blocks
     * load-more and holds the header open at its full height.
     */
    private boolean mPullRefreshing = false;

    // spacers set by init
    private final View mTopSpace;
    private final View mBottomSpace;

    // footer
    private final LinearLayout mFooterView;
    private final View mFooterContent;
    private final ProgressBar mFooterProgressBar;
    private final TextView mFooterHintView;
    /**
     * Footer padding in px past which a release starts a load.
     */
    private final int mPullLoadDelta;
    private int mFooterState = -1;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;

    /**
     * Set on the first non-idle scroll state and never cleared, so onScroll's auto-load waits for
     * one real scroll or a first row past the top.
     */
    private boolean mUserScrolled;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The super method is called here because the override only stores an outside listener,
        // which this class's callbacks then forward to.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = (LinearLayout) inflater.inflate(R.layout.base_xlistview_header, this, false);
        mHeaderContent = mHeaderView.findViewById(R.id.base_xlistview_header_content);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.base_xlistview_header_progressbar);
        mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.base_xlistview_header_hint_textview);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.base_xlistview_header_time);
        mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.base_xlistview_header_height);
        // The header starts at height 0, so it is hidden; pulling changes this layout height.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);
        setHeaderState(STATE_NORMAL);

        mTopSpace = new View(context);
        mTopSpace.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added after the header, so the pull header stays row 0, which the
        // getFirstVisiblePosition() == 0 checks depend on.
        addHeaderView(mTopSpace, null, false);

        mFooterView = (LinearLayout) inflater.inflate(R.layout.base_xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.base_xlistview_footer_content);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.base_xlistview_footer_progressbar);
        mFooterHintView = (TextView) mFooterView.findViewById(R.id.base_xlistview_footer_hint_textview);
        mPullLoadDelta = getResources().getDimensionPixelSize(R.dimen.base_xlistview_pull_load_delta);
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the footer goes through the same guards as a pull.
                startLoadMore();
            }
        });
        // Hidden until setPullLoadEnable(true).
        mFooterContent.setVisibility(View.GONE);
        addFooterView(mFooterView, null, false);
        setFooterState(STATE_NORMAL);

        mBottomSpace = new View(context);
        mBottomSpace.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added after the footer, so the footer sits directly below the data rows and this spacer
        // is the very last row.
        addFooterView(mBottomSpace, null, false);
    }

    /**
     * Sets the blank space above the first row and below the last row, in pixels, for example to
     * keep rows clear of a bar laid over the list.
     */
    public void init(int topSpace, int bottomSpace) {
        setSpaceHeight(mTopSpace, topSpace);
        setSpaceHeight(mBottomSpace, bottomSpace);
    }

    private void setSpaceHeight(View space, int height) {
        ViewGroup.LayoutParams params = space.getLayoutParams();
        // Negative heights clamp to 0.
        params.height = Math.max(0, height);
        space.setLayoutParams(params);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setTapListener(ListTapClickListener listener) {
        mTapListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * Turns pull-to-refresh on or off; turning it off also ends a running refresh.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // The flag is cleared without telling any listener, and the header collapses at once
            // with no animation.
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * Turns paging on or off. The footer shows only while paging is on.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Switching paging either way drops a running load and clears the footer's pull padding.
        mPullLoading = false;
        setFooterState(STATE_NORMAL);
        mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
        mFooterView.setPadding(0, 0, 0, 0);
    }

    public boolean isRefreshing() {
        return mPullRefreshing;
    }

    /**
     * Shows the header refreshing, height pixels high, without asking for a refresh.
     */
    public void showRefreshProgress(int height) {
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        // A zero or negative height falls back to the header's full height.
        setHeaderVisibleHeight(height > 0 ? height : mHeaderViewHeight);
    }

    /**
     * Ends the refresh; the header slides back.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            // The flag is cleared before resetHeaderHeight, so the header animates to 0 instead of
            // stopping at its refresh height.
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * Ends the loading of the next page.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * Time of the last refresh, shown under the header hint.
     */
    public void setRefreshTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String text = time;
        try {
            long value = Long.parseLong(time.trim());
            // Ten digits or fewer are seconds since 1970, more are milliseconds.
            if (time.trim().length() <= 10) {
                value *= 1000;
            }
            // Formatted as month-day hour:minute in the default time zone.
            text = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(value));
        } catch (NumberFormatException e) {
            // Not a number: shown as given.
        }
        // The resource string takes the text as its format argument.
        mHeaderTimeView.setText(getResources().getString(R.string.base_xlistview_header_last_time, text));
        mHeaderTimeView.setVisibility(View.VISIBLE);
    }

    private void setHeaderState(int state) {
        // An unchanged state returns early, so move events do not keep resetting the hint text.
        if (state == mHeaderState) {
            return;
        }
        mHeaderState = state;
        showHeaderState(mHeaderProgressBar, mHeaderHintView, state);
    }

    private void setFooterState(int state) {
        if (state == mFooterState) {
            return;
        }
        mFooterState = state;
        showFooterState(mFooterProgressBar, mFooterHintView, state);
    }

    /**
     * Shows a state on a pull header (base_xlistview_header): the spinner while loading, else
     * the hint to pull or to let go.
     */
    public static void showHeaderState(ProgressBar progressBar, TextView hintView, int state) {
        if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText(R.string.base_xlistview_header_hint_loading);
        } else {
            // INVISIBLE keeps the spinner's space here; the footer uses GONE, so its space
            // collapses.
            progressBar.setVisibility(View.INVISIBLE);
            hintView.setText(state == STATE_READY ? R.string.base_xlistview_header_hint_ready
                    : R.string.base_xlistview_header_hint_normal);
        }
    }

    /**
     * Shows a state on a load-more footer: the spinner while loading, else the hint.
     */
    public static void showFooterState(ProgressBar progressBar, TextView hintView, int state) {
        if (state == STATE_LOADING) {
            progressBar.setVisibility(View.VISIBLE);
            hintView.setText(R.string.base_xlistview_footer_hint_loading);
        } else {
            progressBar.setVisibility(View.GONE);
            hintView.setText(state == STATE_READY ? R.string.base_xlistview_footer_hint_ready
                    : R.string.base_xlistview_footer_hint_normal);
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        params.height = Math.max(0, height);
        mHeaderView.setLayoutParams(params);
        // The content hides at height 0, so a collapsed header draws nothing.
        mHeaderContent.setVisibility(params.height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateHeaderHeight(float delta) {
        // The delta is negative while pushing back up, and the height clamps at 0.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // Passing the full height switches the hint to release-to-refresh: with a full height
            // of 60px, 61 is READY and 60 is NORMAL.
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the header in view while it is pulled.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header pulled no further than its own height stays as it is.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // A refreshing header pulled past its full height snaps back to that height; otherwise it
        // goes to 0. With height 150 and full height 60 while refreshing, it scrolls from 150 by
        // -90.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        // The Scroller's y carries the header height, which computeScroll applies each frame.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The footer pull is kept as bottom padding; a negative delta shrinks it, down to 0.
        int pulled = Math.max(0, mFooterView.getPaddingBottom() + (int) delta);
        // While a load runs, the hint stays on loading.
        if (mEnablePullLoad && !mPullLoading) {
            setFooterState(pulled > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
        mFooterView.setPadding(0, 0, 0, pulled);
    }

    private void resetFooterHeight() {
        int pulled = mFooterView.getPaddingBottom();
        if (pulled > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // Animates the padding from its current value to 0.
            mScroller.startScroll(0, pulled, 0, -pulled, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    /**
     * Loads the next page when paging is on and nothing else is loading.
     */
    private void startLoadMore() {
        // A refresh and a load never run together, and triggers during a load are ignored.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private boolean isLastRowVisible() {
        // getCount includes the list's own header, spacer and footer rows, so this holds only
        // while the last spacer row is on screen.
        return getLastVisiblePosition() >= getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a release sets mLastY to -1, a move with no recorded down measures from
                // here, so its first delta is 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (Math.abs(ev.getRawY() - mDownY) > mTouchSlop || Math.abs(ev.getRawX() - mDownX) > mTouchSlop) {
                    mMoved = true;
                }
                // The header goes first: at the top, a downward drag or any drag while the header
                // is open resizes it. A 90px drag grows it by 50px.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && isLastRowVisible()
                        && (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // The refresh starts before resetHeaderHeight, so the header settles at its full
                // height instead of closing.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (isLastRowVisible()) {
                    // A release past mPullLoadDelta loads; either way the padding animates back.
                    if (mEnablePullLoad && mFooterView.getPaddingBottom() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                // Only ACTION_UP counts as a tap; a cancelled gesture never does.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mMoved && mTapListener != null) {
                    mTapListener.onTapClick();
                }
                break;
            default:
                break;
        }
        // The ListView's own scrolling still gets every event, including those that resized the
        // header.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Steps the running header or footer animation and keeps redrawing until the scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setPadding(0, 0, 0, mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            mUserScrolled = true;
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reaching the end of the rows after scrolling loads the next page.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // rows leaves out the list's own header and footer rows, so an empty list never loads; a
        // total of 14 with 2 headers and 2 footers gives 10 rows. The mUserScrolled or
        // firstVisibleItem check stops a first layout that fits on screen from loading by itself.
        if (rows > 0 && (mUserScrolled || firstVisibleItem > 0)
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
