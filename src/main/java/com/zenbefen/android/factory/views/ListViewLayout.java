/*
 * Stacks the list and a state overlay in one FrameLayout. showState makes at most one state view
 * visible and hides the list behind it, while showContent clears every state view. Pull and scroll
 * gestures, and taps on the failure or empty view, all end in loadData, which asks the
 * DataLoadListener for data. Its answer, through showData, showFailure or showEmpty, stops the
 * header and footer spinners and chooses the front view from whether the adapter has rows.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.Map;

/**
 * List stack over an XListView: pull-to-refresh, paging, and the views shown in place of the
 * rows (loading, failure, empty, login). The DataLoadListener set with setListLoadCall is asked
 * for data: onLoadMore(this, true) to refresh, onLoadMore(this, false) for the next page; it
 * answers with showData, showFailure or showEmpty.
 */
public class ListViewLayout extends FrameLayout implements DataListView {

    /**
     * Told when the login button of the login view is tapped.
     */
    public interface ILogin {
        void goLogin();
    }

    /**
     * Created in init, so it is never null after construction, and every other member relies on
     * it.
     */
    private XListView mListView;
    private DataListAdapter mAdapter;
    private DataLoadListener mListLoadCall;
    /**
     * Kept so setHeaderView can remove the old header; its visibility also counts in hasContent.
     */
    private View mHeaderView;

    private LinearLayout mRequestLayout;
    private LinearLayout mFailureLayout;
    private LinearLayout mEmptyLayout;
    private LinearLayout mLoginLayout;
    private ImageView mEmptyHeadImage;
    private TextView mEmptyText;
    private TextView mLoginButton;
    /**
     * Null until LoginBtnLisent is called; until then a tap on the login button does nothing.
     */
    private ILogin mLogin;

    public ListViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * @param topSpace    blank space above the first row, in pixels
     * @param bottomSpace blank space below the last row, in pixels
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topSpace, int bottomSpace) {
        super(context, attrs);
        init(context);
        // init must run first because it creates mListView.
        mListView.init(topSpace, bottomSpace);
    }

    /**
     * As the four-argument constructor; showLoading starts the list in its loading view until the
     * first data arrives, and the background is the module's list background.
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topSpace, int bottomSpace, boolean showLoading,
                          Map<String, String> module_data) {
        this(context, attrs, topSpace, bottomSpace);
        // Runs after init, so the override below also colours the state views.
        setBackgroundColor(ModuleData.getListBgColor(module_data));
        if (showLoading) {
            showLoading();
        }
    }

    private void init(Context context) {
        mListView = new XListView(context);
        // A transparent cache hint, no divider and a transparent selector remove the list's
        // default lines and tap highlight. setDividerPadding can add a gap later.
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh maps to a refresh (true) and reaching the end maps to the next
                // page (false) for the DataLoadListener.
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Inflated with attachToRoot false and then added after the list, so the FrameLayout draws
        // the overlay above the rows.
        View stateLayout = LayoutInflater.from(context).inflate(R.layout.base_list_state_layout, this, false);
        addView(stateLayout);
        mRequestLayout = (LinearLayout) stateLayout.findViewById(R.id.base_list_request_layout);
        mFailureLayout = (LinearLayout) stateLayout.findViewById(R.id.base_list_failure_layout);
        mEmptyLayout = (LinearLayout) stateLayout.findViewById(R.id.base_list_empty_layout);
        mLoginLayout = (LinearLayout) stateLayout.findViewById(R.id.base_list_login_layout);
        mEmptyHeadImage = (ImageView) stateLayout.findViewById(R.id.base_list_empty_image);
        mEmptyText = (TextView) stateLayout.findViewById(R.id.base_list_empty_text);
        mLoginButton = (TextView) stateLayout.findViewById(R.id.base_list_login_button);

        // Tapping the failure view (callers may set their own listener) or the empty view
        // loads again.
        OnClickListener reload = new OnClickListener() {
            @Override
            public void onClick(View v) {
                firstLoad();
            }
        };
        mFailureLayout.setOnClickListener(reload);
        mEmptyLayout.setOnClickListener(reload);
        mLoginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLogin != null) {
                    mLogin.goLogin();
                }
            }
        });
    }

    private void loadData(boolean isRefresh) {
        // With no listener set, a load request is dropped without any call.
        if (mListLoadCall != null) {
            mListLoadCall.onLoadMore(this, isRefresh);
        }
    }

    public XListView getListView() {
        return mListView;
    }

    public void setListLoadCall(DataLoadListener listLoadCall) {
        this.mListLoadCall = listLoadCall;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.mAdapter = adapter;
        // The adapter is kept as well, because hasContent and showFailure read its count.
        mListView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Puts view above the rows, replacing the view set before.
     */
    public void setHeaderView(View headerView) {
        // Removing the previous header first keeps at most one header in the list; passing null
        // only removes it.
        if (mHeaderView != null) {
            mListView.removeHeaderView(mHeaderView);
        }
        mHeaderView = headerView;
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Loads the first page, showing the loading view when there are no rows yet.
     */
    public void firstLoad() {
        // When rows are already shown, the list stays in front and its pull header spinner runs
        // instead of the full-screen loading view.
        if (hasContent()) {
            showContent();
            mListView.showRefreshProgress(0);
        } else {
            showLoading();
        }
        loadData(true);
    }

    @Override
    public void showData(boolean isFinish) {
        // The header and footer spinners stop only when isFinish is true. Either way, the front
        // view still switches between the rows and the empty view.
        if (isFinish) {
            stopRefresh();
        }
        // An adapter with no rows but a visible header counts as content, so the header stays on
        // screen instead of the empty view.
        if (hasContent()) {
            showContent();
        } else {
            showState(mEmptyLayout);
        }
    }

    /**
     * Ends refreshing and paging and shows the empty view.
     */
    public void showEmpty() {
        stopRefresh();
        showState(mEmptyLayout);
    }

    /**
     * Ends refreshing and paging. With no rows the failure view shows; rows already shown stay.
     */
    @Override
    public void showFailure() {
        stopRefresh();
        // Unlike hasContent, a visible header alone does not count here, so a page holding only a
        // header shows the failure view.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            showState(mFailureLayout);
        } else {
            showContent();
        }
    }

    /**
     * Shows the login view in place of the rows.
     */
    public void showLoginLayout() {
        stopRefresh();
        showState(mLoginLayout);
    }

    /**
     * Sets the ILogin that is told when the login button is tapped.
     */
    public void LoginBtnLisent(ILogin login) {
        this.mLogin = login;
    }

    private void showLoading() {
        showState(mRequestLayout);
    }

    /**
     * Rows, or a header view that is shown, count as something to show.
     */
    private boolean hasContent() {
        // For example, an adapter count of 0 with a VISIBLE header gives true, while a count of 0
        // with no header or a GONE header gives false.
        return (mAdapter != null && mAdapter.getCount() > 0)
                || (mHeaderView != null && mHeaderView.getVisibility() == View.VISIBLE);
    }

    private void showContent() {
        mListView.setVisibility(View.VISIBLE);
        showState(null);
    }

    /**
     * Shows one of the state views (or none) and hides the list behind a shown one.
     */
    private void showState(View state) {
        // Each of the four views is compared with the argument. Passing null hides all four and
        // leaves the list's visibility as it was, which is why showContent makes the list visible
        // itself.
        mRequestLayout.setVisibility(state == mRequestLayout ? View.VISIBLE : View.GONE);
        mFailureLayout.setVisibility(state == mFailureLayout ? View.VISIBLE : View.GONE);
        mEmptyLayout.setVisibility(state == mEmptyLayout ? View.VISIBLE : View.GONE);
        mLoginLayout.setVisibility(state == mLoginLayout ? View.VISIBLE : View.GONE);
        if (state != null) {
            // INVISIBLE rather than GONE keeps the list laid out while the overlay covers it.
            mListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ends the refresh header and the loading footer.
     */
    public void stopRefresh() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /**
     * Ends the refresh header (true) or the loading footer (false).
     */
    public void stopListRefresh(boolean isRefresh) {
        // Stops only the header or only the footer, for a caller that ran a refresh and a page
        // load separately.
        if (isRefresh) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    public void showRefreshProgress(int height) {
        mListView.showRefreshProgress(height);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    public void setPullRefreshEnable(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    @Override
    public void setRefreshTime(String time) {
        mListView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        // Passes the current time in milliseconds, as a decimal string, to the list's refresh
        // time.
        mListView.setRefreshTime(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Space between two rows, in pixels, showing the background.
     */
    public void setDividerPadding(int padding) {
        // The divider is set before its height because ListView resets the height when a divider
        // is set. A transparent drawable lets the background show through the gap.
        mListView.setDivider(padding > 0 ? new ColorDrawable(Color.TRANSPARENT) : null);
        mListView.setDividerHeight(padding);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, such as a
        // colour without its leading '#'.
        mEmptyText.setTextColor(Color.parseColor(color));
    }

    public void setEmptyHeadImage(int resId) {
        mEmptyHeadImage.setImageResource(resId);
        // Setting an image also makes it visible, and nothing here hides it again.
        mEmptyHeadImage.setVisibility(View.VISIBLE);
    }

    /**
     * The loading view shown in place of the rows.
     */
    public LinearLayout getmRequestLayout() {
        return mRequestLayout;
    }

    /**
     * The failure view shown in place of the rows; tapping it loads again unless the caller sets
     * its own listener.
     */
    public LinearLayout getmFailureLayout() {
        return mFailureLayout;
    }

    /**
     * The state views take the list's background, so that they cover the rows.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // A call made before init has found the state views colours only the frame.
        if (mRequestLayout == null) {
            return;
        }
        mRequestLayout.setBackgroundColor(color);
        mFailureLayout.setBackgroundColor(color);
        mEmptyLayout.setBackgroundColor(color);
        mLoginLayout.setBackgroundColor(color);
    }
}
