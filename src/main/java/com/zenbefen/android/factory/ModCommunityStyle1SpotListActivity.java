/*
 * Shows a pull-to-refresh list of hot live topics, filling it first from a database cache and then
 * from the network. onCreate builds the SmartRecyclerViewLayout, binds the adapter and starts a
 * refresh. onLoadMore, the SmartRecyclerDataLoadListener callback, pages by the adapter's current
 * item count and saves the first page's raw data under its request URL. Loading more is switched
 * on only after a response whose data passes validation.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.helpNewViews.CommunityNewHelpListAdapter;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONObject;

public class ModCommunityStyle1SpotListActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private CommunityNewHelpListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        // Load-more starts off, so only pull-to-refresh works until onLoadMore receives valid data
        // and enables it.
        smartRecyclerViewLayout.setPullLoadEnable(false);
        adapter = new CommunityNewHelpListAdapter(mContext, sign);
        smartRecyclerViewLayout.setAdapter(adapter);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        // The background color comes from the module config, with white as the fallback.
        smartRecyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        smartRecyclerViewLayout.startRefresh();
        setContentView(smartRecyclerViewLayout);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("互动直播");
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {

        // The offset is the number of items already shown, so a refresh restarts from 0 and a page
        // load continues after the last item. For example, with 20 items loaded the URL ends in
        // "&offset=20".
        final int offset;
        if (isRefresh) {
            offset = 0;
        } else {
            offset = adapter.getAdapterItemCount();
        }
        final String url = ConfigureUtils.getUrl(api_data, "hotlive_topics") + "&offset=" + offset;
        // The cache is keyed by the full URL, offset included. Rows are written only on refresh,
        // so normally only the offset-0 page is found here.
        DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (dbListBean != null) {
            try {
                // Parsing runs before clearData, so a parse failure is printed and leaves the
                // current list untouched.
                ArrayList<CommunityDataBean> liveTops = CommunityJsonParse.getHotLiveList(dbListBean.getData());
                adapter.clearData();
                adapter.appendData(liveTops);
                smartRecycleListener.showData(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The network reply arrives after any cached rows have been shown, and it replaces them on
        // refresh.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    String data = JsonUtil.parseJsonBykey(obj, "data");
                    if (ValidateHelper.isHogeValidData(mContext, data, false)) {
                        // Only a refresh writes the cache, so the stored row always holds the
                        // first page.
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, data, url);
                        }
                        ArrayList<CommunityDataBean> liveTops = CommunityJsonParse.getHotLiveList(data);
                        // An empty valid page clears the list on refresh. On a page load it only
                        // shows the no-more-data toast.
                        if (liveTops.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            }
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(liveTops);
                        }
                        // Any validated response, even an empty page, turns load-more on.
                        smartRecycleListener.setPullLoadEnable(true);
                    } else {
                        // When validation fails, a refresh clears the list and still caches the
                        // data. A page load shows the toast and turns load-more off instead.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            smartRecycleListener.setPullLoadEnable(false);
                        }
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, data, url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs after the success, empty and parse-failure paths, so the layout
                    // always leaves its loading state; the error path below calls stopRefresh
                    // instead.
                    smartRecycleListener.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                // A network failure stops the refresh indicator and leaves the list and cache as
                // they were.
                smartRecycleListener.stopRefresh();
                ValidateHelper.showFailureError(mActivity, exception);
            }
        });
    }
}
