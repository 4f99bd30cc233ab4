/*
 * Lets the user pick a live-stream category and confirm or cancel the choice. The category list is
 * fetched from the "getSortList" URL, and each refresh response is cached under that URL. An empty
 * list on the first refresh is filled from that cache before the network answer arrives. The
 * selected category is not read from the adapter. It arrives through the event bus as a
 * "createLiveType" event and is held in bean. Confirming posts "createLiveTypeOk" with that bean
 * only when it differs from the type the screen was opened with.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.AnchorShow1TypeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

/**
 * 直播分类
 */

public class ModAnchorShowStyle1TypeActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    /**
     * Ids for the cancel and confirm buttons; onMenuClick dispatches on them.
     */
    public static final int MENU_LEFT = 19;
    public static final int MENU_RIGHT = 20;

    private RecyclerViewLayout recyclerViewLayout;
    private AnchorShow1TypeAdapter adapter;

    private AnchorShowBean bean;
    private String typeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is dropped because the full-screen list paints its own background
        // colour.
        getWindow().setBackgroundDrawable(null);
        // The list view is created here and becomes the content view on the next line, so this
        // must run first. typeId must already be set, because the adapter receives it.
        initViews();
        setContentView(recyclerViewLayout);
        // Needed so onEventMainThread receives the selection events; onDestroy removes the
        // registration.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        typeId = bundle.getString("id");
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        actionBar.removeAllLeftView();

        TextView leftTextView = Util.getNewTextView(mContext);
        leftTextView.setGravity(Gravity.CENTER);
        leftTextView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/nav_left_btn_color", "#ffffff"));
        leftTextView.setTextSize(15f);
        leftTextView.setText(ResourceUtils.getString(R.string.anchorshow1_create_live_cancel));
        leftTextView.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        // Replaces the default left views with a text cancel button, which onMenuClick maps to
        // goBack.
        actionBar.addLeftView(MENU_LEFT, leftTextView, false);


        actionBar.setTitle(ResourceUtils.getString(R.string.anchorshow1_live_type_title));

        TextView rightTextView = Util.getNewTextView(mContext);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/nav_right_btn_color", "#ffffff"));
        rightTextView.setTextSize(15f);
        rightTextView.setText(ResourceUtils.getString(R.string.anchorshow1_create_live_ok));
        rightTextView.setPadding(Util.dip2px(12), 0, Util.dip2px(12), 0);
        actionBar.addMenu(MENU_RIGHT, rightTextView, false);
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        super.onMenuClick(menuId, v);
        switch (menuId) {
            case MENU_LEFT:
                goBack();
                break;
            case MENU_RIGHT:
                onType();
                break;
        }
    }

    private void initViews() {
        recyclerViewLayout = new RecyclerViewLayout(mContext);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        adapter = new AnchorShow1TypeAdapter(mContext, sign, typeId);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        // This second call overrides the one above, so pull-to-refresh ends up disabled.
        recyclerViewLayout.setPullRefreshEnable(false);
        recyclerViewLayout.startRefresh();
    }

    private void onType() {
        // Nothing is posted if no selection event has arrived, or if the selection is the current
        // type. For example, with typeId "3" and a selected bean with id "3", the screen just
        // closes. TextUtils.equals treats two nulls as equal.
        if (bean != null && !TextUtils.equals(typeId, bean.getId())) {
            EventUtil.getInstance().post(sign, "createLiveTypeOk", bean);
        }
        goBack();
    }

    @Override
    public void onLoadMore(RecyclerListener recycleListener, final boolean isRefresh) {
        // The URL also serves as the cache key for reading and saving the list.
        final String url = ConfigureUtils.getUrl(api_data, "getSortList");
        //读取缓存
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                String data = dbListBean.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<AnchorShowBean> list = AnchorShowJsonUtil.getTypeList(data);
                    adapter.clearData();
                    adapter.appendData(list);
                    if (adapter.getAdapterItemCount() > 0) {
                        recyclerViewLayout.showData(true);
                    }
                }
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    // On refresh, data that fails the check clears the list, and the finally block
                    // then shows the empty state. When loading more, it instead toasts "no more
                    // data" and stops paging.
                    if (!AnchorShowJsonUtil.dataTokenValid(mActivity, result, false)) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    //保存至缓存中
                    if (isRefresh) {
                        // Only refresh responses that passed the check are written back, so the
                        // cache holds a complete, validated list.
                        Util.save(fdb, DBListBean.class, result, url);
                    }
                    ArrayList<AnchorShowBean> typeList = AnchorShowJsonUtil.getTypeList(result);
                    if (typeList != null && typeList.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(typeList);
                        // The request carries no page or offset, so one response is the whole
                        // list and paging is turned off.
                        recyclerViewLayout.setPullLoadEnable(false);
                    } else {
                        // An empty result on refresh keeps any cached rows, because clearing
                        // happens only when new items arrived.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        recyclerViewLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every success path. The empty view is shown only if no rows exist
                    // after this response, whether from it or from the cache.
                    recyclerViewLayout.showData(false);
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // Rows already shown, for example from the cache, stay visible on failure; the
                // failure view appears only for an empty list. The connection toast is shown only
                // when the device is offline.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }


    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null) {
            if (eventBean.action.equals("createLiveType")) {
                // Each selection event replaces the previous one, so only the latest choice is
                // confirmed by onType.
                bean = (AnchorShowBean) eventBean.object;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the destroyed activity stops receiving events.
        EventUtil.getInstance().unregister(this);
    }
}
