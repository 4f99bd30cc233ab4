/*
 * Shows a two-column, pull-to-refresh, paged list of anchor show items, either for one anchor or
 * for the anchors a user follows. onCreate reads the arguments, and getContentView builds the list
 * and starts a refresh. onLoadMore is the single loading path for both refresh and paging. On a
 * refresh of an empty list it first shows any cached copy from fdb, stored under the request URL.
 * It then requests the page from the network and saves refresh replies back under that same URL.
 * The paging offset is the number of items already in the adapter.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.AnchorShow1UserCenterAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowDataUtil;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class AnchorShowStyle1UserCenterListFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    private String anchorId;
    private String userId;
    /**
     * Defaults to false when absent; it is sent to the server as show_my and also handed to the
     * adapter.
     */
    private boolean isCurrentAnchor = false;
    private SmartRecyclerViewLayout recyclerViewLayout;
    private AnchorShow1UserCenterAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            anchorId = getArguments().getString("anchorID");
            userId = getArguments().getString("userID");
            isCurrentAnchor = getArguments().getBoolean("isCurrentAnchor", false);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout and its grid manager are created once and reused if the view is rebuilt, but
        // a new empty adapter is made on every call, so the list always starts empty and the
        // refresh below refills it.
        if (recyclerViewLayout == null) {
            recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
            FixedGridLayoutManager layoutManager = new FixedGridLayoutManager(mContext, 2);
            recyclerViewLayout.setLayoutManager(layoutManager);
        }
        adapter = new AnchorShow1UserCenterAdapter(mContext, sign);
        adapter.setIs_anchor(isCurrentAnchor);
        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        recyclerViewLayout.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        recyclerViewLayout.setEmptyLayoutBackgroundColor(Color.WHITE);
        recyclerViewLayout.setAdapter(adapter);
        // The data listener and both pull modes are set before startRefresh so the first load can
        // reach onLoadMore.
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullLoadEnable(true);
        recyclerViewLayout.startRefresh();
        return recyclerViewLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar starts hidden; onLoadMore makes it visible again only when cached data is
        // shown.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    /**
     * 根据主播页和粉丝页获取不同的接口链接
     */
    private String getRequestUrl(int offset) {
        // A valid anchorId picks the anchor page, and show_my reflects isCurrentAnchor. For
        // example, anchor "A1" as current anchor at offset 0 gives
        // "...&offset=0&count=DEFAULT_COUNT&anchor_id=A1&show_my=1". Otherwise the fan page is
        // requested with user_id and care_anchor=1.
        if (AnchorShowDataUtil.isAnchorIdValid(anchorId)) {
            return ConfigureUtils.getUrl(api_data, "activityList") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&anchor_id=" + anchorId + (isCurrentAnchor ? "&show_my=1" : "&show_my=0");
        } else {
            return ConfigureUtils.getUrl(api_data, "activityList") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&user_id=" + userId + "&care_anchor=1";
        }
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        // A refresh uses offset 0, and paging uses the current item count, e.g. 20 items loaded
        // gives offset=20. The resulting URL doubles as the cache key.
        final String url = getRequestUrl(isRefresh ? 0 : adapter.getAdapterItemCount());
        // The cache is read only when refreshing an empty list, so saved items appear before the
        // network reply; a refresh of a filled list skips the cache.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                String dbStr = dbListBean.getData();
                if (!Util.isEmpty(dbStr)) {
                    ArrayList<AnchorShowBean> dbList = AnchorShowJsonUtil.getAnchorShowList(dbStr);
                    if (dbList != null && dbList.size() > 0) {
                        adapter.clearData();
                        adapter.appendData(dbList);
                        recyclerViewLayout.showData(true);
                        actionBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String str) {
                        try {
                            if (AnchorShowJsonUtil.dataTokenValid(mActivity, str, false)) {
                                if (isRefresh) {
                                    // Only refresh replies are cached, so each URL's entry holds
                                    // its first page. This happens before parsing, so a reply that
                                    // parses to nothing is still stored.
                                    Util.save(fdb, DBListBean.class, str, url);
                                }
                                ArrayList<AnchorShowBean> anchorShowBeanArrayList = AnchorShowJsonUtil.getAnchorShowList(str);
                                if (anchorShowBeanArrayList != null && anchorShowBeanArrayList.size() > 0) {
                                    // A refresh clears first so the new page replaces cached or
                                    // older items; paging just appends.
                                    if (isRefresh) {
                                        adapter.clearData();
                                    }
                                    adapter.appendData(anchorShowBeanArrayList);
                                } else {
                                    // An empty valid reply on refresh leaves the current items,
                                    // such as cached ones, in place; on paging it only shows the
                                    // no-more-data toast.
                                    if (!isRefresh) {
                                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                    }
                                }
                                if (anchorShowBeanArrayList != null && anchorShowBeanArrayList.size() > 0) {
                                    // A page shorter than DEFAULT_COUNT is treated as the last
                                    // one. With a count of 20 and 7 items returned, load-more is
                                    // turned off; a full page of 20 keeps it on.
                                    recyclerViewLayout.setPullLoadEnable(anchorShowBeanArrayList.size() < Variable.DEFAULT_COUNT ? false : true);
                                }
                            } else {
                                // A reply that fails the token and data check empties the list on
                                // refresh. On paging it keeps the items but stops further paging.
                                if (isRefresh) {
                                    recyclerViewLayout.showEmpty();
                                    adapter.clearData();
                                }
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                    recyclerViewLayout.setPullLoadEnable(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after every success reply, including when parsing throws.
                            recyclerViewLayout.showData(false);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String str) {
                        // Any request error stops further paging; the connection toast appears
                        // only when the device is offline.
                        recyclerViewLayout.showData(true);
                        recyclerViewLayout.setPullLoadEnable(false);
                        if (!Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                    }
                });
    }
}
