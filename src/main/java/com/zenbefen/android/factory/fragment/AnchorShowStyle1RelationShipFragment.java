/*
 * Abstract base for paged user-list screens with pull-to-refresh and load-more. Subclasses supply
 * the request URL and a page type that the adapter uses to decide on a follow button. The id,
 * title, anchorId and thirdUserId arguments are read in onCreate and again whenever visibility is
 * hinted. Creating the content view wires the refresh layout with this fragment as its load
 * listener and starts a refresh, which calls onLoadMore. onLoadMore pages ten items at a time and
 * either appends or replaces the adapter data.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.AnchorShow1RelationShipAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public abstract class AnchorShowStyle1RelationShipFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    protected SmartRecyclerViewLayout smartRecyclerViewLayout;
    protected OnActionBarTitleChangeListener onActionBarTitleChangeListener;
    protected AnchorShow1RelationShipAdapter mAdapter;
    protected String anchorId;
    /**
     * Compared with the logged-in user's id in setActionBarTitle to choose which title to report.
     */
    protected String thirdUserId;//第三方用户id  通行证id
    protected String id_2;
    protected String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundle();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.anchorshow1_nav_icon_back);
        actionBar.setBackgroundColor(Color.parseColor("#000000"));
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The passed inflater is ignored and the view is inflated from mContext; initView runs
        // before the view is returned, so loading starts during view creation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_relationship_pager_item_layout, null);
        initView(view);
        return view;
    }

    protected void initView(View inner) {
        smartRecyclerViewLayout = inner.findViewById(R.id.rv_anchorshow1_relationship);
        smartRecyclerViewLayout.setPullRefreshEnable(true);
        smartRecyclerViewLayout.setPullLoadEnable(true);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        smartRecyclerViewLayout.setEmptyLayoutBackgroundColor(Color.parseColor("#000000"));
        mAdapter = new AnchorShow1RelationShipAdapter(mContext,sign);
        // The subclass's page type is set on the adapter before the adapter is attached to the
        // list.
        mAdapter.setPageType(needToShowCaredButton());
        smartRecyclerViewLayout.setAdapter(mAdapter);
        // Starting a refresh here triggers the first onLoadMore with fromStart true.
        smartRecyclerViewLayout.startRefresh();
    }

    /**
     * 页面类型，交给adapter决定是否显示关注按钮
     */
    protected abstract int needToShowCaredButton();

    public void setOnActionBarTitleChangeListener(OnActionBarTitleChangeListener onActionBarTitleChangeListener) {
        this.onActionBarTitleChangeListener = onActionBarTitleChangeListener;
    }

    public interface OnActionBarTitleChangeListener {
        void onActionBarTitleChanged(String title);
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean fromStart) {
        String apiUrl = getApiUrl();
        // With no URL from the subclass, no request is made and the layout state is left as it is.
        if (TextUtils.isEmpty(apiUrl)) {
            return;
        }

        // A refresh asks from offset 0, and load-more continues from the rows already shown. For
        // example, with 20 rows loaded the request is count=10&offset=20.
        String url = apiUrl + "&count=" + 10 + "&offset=" + (fromStart ? 0 : mAdapter.getAdapterItemCount());
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response, false)) {
                    ArrayList<AnchorShowUserDetail> anchorShowUserDetails = AnchorShowJsonUtil.parseFansOrIdolList(response);
                    if (ListUtils.isEmpty(anchorShowUserDetails)) {
                        // An empty page on refresh shows the empty state; on load-more it only
                        // reports that there is no more data, and existing rows stay.
                        if (fromStart) {
                            smartRecyclerViewLayout.showEmpty();
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        smartRecyclerViewLayout.stopRefresh();
                    } else {
                        if (fromStart) {
                            // Old rows are cleared only once a refresh has returned data, so a
                            // refresh that fails or comes back empty does not wipe the list first.
                            mAdapter.clearData();
                        }
                        mAdapter.appendData(anchorShowUserDetails);
                        smartRecyclerViewLayout.stopRefresh();
                        smartRecyclerViewLayout.showData(true);
                    }
                } else if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response.equalsIgnoreCase("null") && !response.equals("{}")) {
                    if (fromStart) {
                        smartRecyclerViewLayout.showFailure();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }
                    smartRecyclerViewLayout.stopRefresh();
                } else {
                    if (fromStart) {
                        smartRecyclerViewLayout.showEmpty();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    }
                    smartRecyclerViewLayout.stopRefresh();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorString) {
                // The error path calls stopRefresh, like the success branches.
                if (fromStart) {
                    smartRecyclerViewLayout.showFailure();
                } else {
                    // Load-more failures show a toast and keep the rows already loaded.
                    CustomToast.showToast(mContext, "请求失败，请稍后重试", 0);
                }
                smartRecyclerViewLayout.stopRefresh();
            }
        });
    }

    protected abstract String getApiUrl();

    /**
     * 设置actionBar的标题
     */
    protected void setActionBarTitle(String name) {
        if (TextUtils.isEmpty(thirdUserId)) {
            return;
        }
        if (null == onActionBarTitleChangeListener) {
            return;
        }
        if (thirdUserId.equals(Variable.SETTING_USER_ID)) {
            onActionBarTitleChangeListener.onActionBarTitleChanged(name);
        } else {
            onActionBarTitleChangeListener.onActionBarTitleChanged(title);
        }
    }

    /**
     * 获取参数
     */
    private void getBundle() {
        // Without arguments the fields keep their earlier values, which may be null.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        id_2 = arguments.getString("id");
        title = arguments.getString("title");
        anchorId = arguments.getString("anchorId");
        thirdUserId = arguments.getString("thirdUserId");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Arguments are read again on every visibility change, so fields follow any arguments
        // replaced after onCreate.
        getBundle();
    }

}
