/*
 * Fragment that shows one paged, pull-to-refresh list chosen by the integer type argument: type 0
 * hides the header line, type 1 fills it with invitation counts, and type 2 or higher fills it
 * with the rank string from the arguments. getModuleData must set type from the arguments before
 * getContentView runs, because initView builds the adapter and the header from it. Starting a
 * refresh hands control to onLoadMore, which may show cached rows first, then requests one page of
 * the API URL and parses it by type. Each first page is cached under its full URL.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.JifenColumnCenterItemAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MyJiFenItemBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.WidgetJsonUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class JifenColumnCenterItemFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    /**
     * Page size sent as the count query parameter; a page shorter than this turns pull-to-load
     * off.
     */
    public static final int DETAULT_COUNT = 10;
    private JifenColumnCenterItemAdapter mAdapter;
    /**
     * Selects both the parser and the header behaviour; the adapter also receives it when it is
     * created.
     */
    private int type;
    private String mApiUrl;
    /**
     * Stays at this default only when there is no arguments bundle; if a bundle lacks the key,
     * getString returns null and showTopTip ignores it.
     */
    private String myCreditRank = "暂无排名";
    private TextView tvRank;
    private SmartRecyclerViewLayout recyclerViewLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View contentview = LayoutInflater.from(mContext).inflate(R.layout.fragment_ji_fen_column, null);
        initView(contentview);
        initData();
        return contentview;
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mApiUrl = bundle.getString("url");
        type = bundle.getInt(Constants.Type);
        myCreditRank = bundle.getString("myCreditRank");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setVisibility(View.GONE);
        actionBar.setHide_actionBar(true);
    }

    private void initView(View contentView) {
        if (contentView == null) {
            return;
        }
        tvRank = contentView.findViewById(R.id.tv_jifen_column_rank);
        recyclerViewLayout = contentView.findViewById(R.id.srv_jifen_column_content);
        recyclerViewLayout.setPullLoadEnable(true);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        mAdapter = new JifenColumnCenterItemAdapter(mContext, type);
        recyclerViewLayout.setAdapter(mAdapter);
        // Only type 0 hides the header line; any other type shows it, even before a header text
        // arrives.
        Util.setVisibility(tvRank, type == 0 ? View.GONE : View.VISIBLE);
        if (type == 2) {
            showTopTip(myCreditRank);
        }
    }

    private void initData() {
        recyclerViewLayout.startRefresh();
    }

    /**
     * Shared between onLoadMore and its response callback, which reads the field when the response
     * arrives rather than a copy.
     */
    int offset = 0;

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        if (isRefresh) {
            offset = 0;
        } else {
            // Loading more continues after the rows already shown, so with 20 rows the URL ends in
            // "&offset=20&count=10".
            offset = mAdapter.getAdapterItemCount();
        }
        final String url = mApiUrl + "&offset=" + offset + "&count=" + DETAULT_COUNT;
        // Show cached data while the first page is being loaded
        if (isRefresh && mAdapter.getItemCount() == 0) {
            DBListBean listBean = Util.find(fdb, DBListBean.class, url);
            if (listBean != null) {
                ArrayList<MyJiFenItemBean> listData;
                if (type == 0) {
                    listData = WidgetJsonUtil.getMyCreditDetail(listBean.getData());
                } else if (type == 1) {
                    listData = WidgetJsonUtil.getMyInvitationList(listBean.getData());
                    showTopTip(WidgetJsonUtil.getInvitationNum(listBean.getData()));
                } else {
                    listData = WidgetJsonUtil.getCreditRank(listBean.getData());
                }
                if (listData != null && listData.size() > 0) {
                    mAdapter.clearData();
                    mAdapter.appendData(listData);
                    recyclerViewLayout.showData(true);
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // An invalid first page empties the list and stops here; an invalid later page
                    // falls through to the parsing below.
                    if (!ValidateHelper.isValidData(mActivity, result)) {
                        if (offset == 0) {
                            mAdapter.clearData();
                            return;
                        }
                    }
                    if (isRefresh) {
                        // Stored before parsing, so the cache holds the raw response even when it
                        // parses to no rows.
                        Util.save(fdb, DBListBean.class, result, url);
                    }
                    ArrayList<MyJiFenItemBean> listData;
                    if (type == 0) {
                        listData = WidgetJsonUtil.getMyCreditDetail(result);
                    } else if (type == 1) {
                        listData = WidgetJsonUtil.getMyInvitationList(result);
                        showTopTip(WidgetJsonUtil.getInvitationNum(result));
                    } else {
                        listData = WidgetJsonUtil.getCreditRank(result);
                    }
                    if ((listData == null || listData.size() == 0)) {
                        // An empty first page shows the empty state, while an empty later page
                        // means the end of the list, so it shows a toast and turns pull-to-load
                        // off.
                        if (isRefresh) {
                            recyclerViewLayout.showEmpty();
                        } else {
                            CustomToast.showToast(mContext,
                                    Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.showData(true);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        if (isRefresh) {
                            // Cleared only now that fresh rows exist, so cached rows stay visible
                            // until they are replaced.
                            mAdapter.clearData();
                        }
                        mAdapter.appendData(listData);
                        recyclerViewLayout.showData(true);
                        // For example, a page of 7 rows turns pull-to-load off, while a full page
                        // of 10 keeps it on.
                        recyclerViewLayout.setPullLoadEnable(listData.size() >= DETAULT_COUNT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure hides the header line but leaves any rows already shown.
                    Util.setVisibility(tvRank, View.GONE);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
                Util.setVisibility(tvRank, View.GONE);
            }
        });
    }

    private void showTopTip(String title) {
        // A null or empty title leaves the current header text unchanged.
        if (!TextUtils.isEmpty(title)) {
            Util.setText(tvRank, title);
        }
    }

    /**
     * The pair's first value is the number invited and its second the number that succeeded. A
     * null pair, or a first value of zero or less, hides the header line instead of showing zero
     * counts.
     */
    private void showTopTip(Pair<Integer, Integer> pair) {
        if (pair != null) {
            if (pair.first <= 0) {
                Util.setVisibility(tvRank, View.GONE);
            } else {
                Util.setText(tvRank, "已邀请" + String.valueOf(pair.first) + "位好友,成功邀请"
                        + String.valueOf(pair.second) + "人");
            }
        } else {
            Util.setVisibility(tvRank, View.GONE);
        }
    }
}
