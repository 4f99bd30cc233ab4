/*
 * Shows the user's viewing-history entries in a two-column grid and lets them clear it. The list
 * is paged by offset: each load asks AnchorShowHistoryUtil for one page, starting from how many
 * rows the adapter already holds, and appends the parsed beans to the adapter. The action bar's
 * clear button deletes the history on the server and empties the adapter on success. The adapter
 * and the refresh layout are built once with the content view, and the load and clear callbacks
 * both update them.
 */
package com.zenbefen.android.factory;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.AnchorShow1ListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.constants.MenuConstant;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowHistoryUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModAnchorShowStyle1RecordFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout recyclerList;
    private AnchorShow1ListAdapter mAdapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout and adapter are built only on the first call, so later calls reuse the same
        // view and keep the rows already loaded.
        if (mContentView == null) {
            recyclerList = new SmartRecyclerViewLayout(mContext);
            mContentView = recyclerList;
            initListView();
        }
        // A reused view may still be attached to the container from an earlier view creation. It
        // is detached first because adding a view that already has a parent throws
        // IllegalStateException.
        if (mContentView.getParent() != null) {
            ((ViewGroup)(mContentView.getParent())).removeView(mContentView);
        }

        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("浏览记录");

        TextView rightBtn = Util.getNewTextView(mContext);
        rightBtn.setText("清空");
        rightBtn.setTextSize(15f);
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/nav_right_btn_color", "#ffffff"));
        // The button is a fixed 45 by 45 dip square, inset 10 dp from the right edge of the bar.
        RelativeLayout.LayoutParams rightLps = new RelativeLayout.LayoutParams(Util.toDip(45f), Util.toDip(45f));
        rightLps.rightMargin = SizeUtils.dp2px(10f);
        rightBtn.setLayoutParams(rightLps);
        // The menu id registered here is the one onMenuClick matches to start clearing the
        // history.
        actionBar.addMenu(MenuConstant.ANCHOR_MENU_HISTORY_CLEAR, rightBtn);
    }

    private void initListView() {
        // A span count of 2 lays the history entries out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerList.setLayoutManager(gridLayoutManager);
        recyclerList.setSmartRecycleDataLoadListener(this);
        recyclerList.setPullRefreshEnable(true);
        recyclerList.setPullLoadEnable(true);
        mAdapter = new AnchorShow1ListAdapter(mContext, sign);
        recyclerList.setAdapter(mAdapter);
        recyclerList.startRefresh();
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        if (menuId == MenuConstant.ANCHOR_MENU_HISTORY_CLEAR) {
            AnchorShowHistoryUtil.removeAllNetHistory(new AnchorShowHistoryUtil.AnchorShowHistoryDataListener() {
                @Override
                public void successResponse(String result) {
                    // A response that fails validation returns before the adapter is touched, so
                    // the list stays as it was.
                    if (!ValidateHelper.isValidData(mActivity, result, true)) {
                        return;
                    }
                    CustomToast.showToast(mContext, "清除成功");
                    mAdapter.clearData();
                    recyclerList.showData(false);
                }

                @Override
                public void errorResponse(String result) {
                    CustomToast.showToast(mContext, result);
                }
            });
        }
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecycleListener, boolean isRefresh) {
        // A refresh always starts at 0. Loading more starts after the rows already shown: with 20
        // rows in the adapter, the next page is requested from offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = mAdapter.getAdapterItemCount();
        }
        AnchorShowHistoryUtil.queryNetHistory(offset, Variable.DEFAULT_COUNT, new AnchorShowHistoryUtil.AnchorShowHistoryDataListener() {
            @Override
            public void successResponse(String result) {
                try {
                    if (isRefresh) {
                        // On refresh the old rows are cleared before the response is validated. An
                        // invalid refresh response therefore leaves the list empty rather than
                        // stale.
                        mAdapter.clearData();
                    }
                    if (!ValidateHelper.isValidData(mActivity, result, true)) {
                        return;
                    }
                    ArrayList<AnchorShowBean> history = AnchorShowHistoryUtil.parseHistoryList(result);
                    if (null == history || history.size() == 0) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                    } else {
                        mAdapter.appendData(history);
                    }
                    // Paging stays on only when a full page came back. If DEFAULT_COUNT items
                    // arrive, more may exist; fewer means the end was reached.
                    smartRecycleListener.setPullLoadEnable(history.size() >= Variable.DEFAULT_COUNT);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path, including the early return after failed
                    // validation, so the loading state always ends.
                    smartRecycleListener.showData(false);
                }
            }

            @Override
            public void errorResponse(String result) {
                // A failed request leaves the adapter's rows untouched and only switches the
                // layout to its failure state.
                smartRecycleListener.showFailure();
            }
        });
    }
}
