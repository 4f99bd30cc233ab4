/*
 * Builds the module's root screen as a paged list of live spots. The spots come from the
 * live_spot_list endpoint and are shown through ModSpotStyle14Adapter. The fragment registers
 * itself as the list layout's load callback, so onLoadMore serves both refresh and load-more. The
 * adapter's item count is the offset for the next page, which makes the adapter the only record of
 * what has been loaded. getContentView must run before any load, because it creates the layout and
 * adapter that the callbacks use. Two action-bar menus open the search and saved-lives screens
 * through Go2Util.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.ModSpotStyle14Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Root page of the live spot module: the live spots (live_spot_list &offset&count), paged; a
 * spot opens as the list adapter routes it. The action bar opens the search and the saved lives.
 */
public class ModSpotStyle14Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener {
    /**
     * Menu ids checked in onMenuClick; they only need to differ from each other and from any menus
     * the base class adds.
     */
    private static final int MENU_SEARCH = 11;
    private static final int MENU_FAVORITE = 12;

    private RecyclerViewLayout listLayout;
    private ModSpotStyle14Adapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout is built only once and then reused, so a later call returns the same view
        // with its data instead of starting another refresh.
        if (listLayout == null) {
            listLayout = new RecyclerViewLayout(mContext);
            listLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#F5F5F5"));
            adapter = new ModSpotStyle14Adapter(mContext, sign);
            listLayout.setAdapter(adapter);
            listLayout.setListLoadCall(this);
            // Load-more stays off until a page comes back full; onLoadMore decides it after each
            // response.
            listLayout.setPullLoadEnable(false);
            listLayout.startRefresh();
        }
        return listLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.addMenu(MENU_SEARCH, newMenuText("搜索"));
        actionBar.addMenu(MENU_FAVORITE, newMenuText("收藏"));
    }

    @Override
    public void onMenuClick(int id, View v) {
        super.onMenuClick(id, v);
        if (id == MENU_SEARCH) {
            // The search bar takes the colours of this module's action bar.
            Bundle bundle = new Bundle();
            bundle.putInt("SearchActionBarBg", ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                    "attrs/navBarBackground", "attrs/colorScheme", "#E64340"));
            bundle.putInt("SearchActionBarTitleColor", ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                    "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#ffffff"));
            Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14Search", null, bundle);
        } else if (id == MENU_FAVORITE) {
            Go2Util.startDetailActivity(mContext, sign, "SpotStyle14VRFavorite", null, null);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener listener, final boolean isRefresh) {
        // A refresh restarts at offset 0, while load-more continues from what is already shown.
        // For example, 20 items on screen give offset=20.
        int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response is treated as an empty page, so a refresh still clears the
                // old items and load-more is switched off.
                ArrayList<SpotBean> beans = ValidateHelper.isValidData(mContext, response, false)
                        ? SpotJsonUtil.getSpotList(response) : new ArrayList<SpotBean>();
                // Clearing happens only after the new page arrives, so the old items stay visible
                // while a refresh is in flight.
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(beans);
                // A page shorter than DEFAULT_COUNT is taken as the last one. A last page that is
                // exactly full keeps load-more on and costs one more request, which returns empty.
                listLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                listLayout.showData(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // With nothing loaded yet the failure view is shown. Otherwise the loaded items
                // stay and only the refresh indicator stops.
                if (adapter.getAdapterItemCount() == 0) {
                    listLayout.showFailure();
                } else {
                    listLayout.stopRefresh();
                }
            }
        });
    }
}
