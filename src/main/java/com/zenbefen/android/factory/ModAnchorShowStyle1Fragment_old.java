/*
 * Shows a two-column grid of anchor show entries, fetched page by page from the configured
 * activityList API, plus a create button that the permission presenter shows or hides.
 * getContentView builds the views once and creates the presenter. onResume needs the presenter
 * field to have been set through setPresenter; it then starts the presenter and a list refresh.
 * Paging runs through onLoadMore, this fragment's registered load callback. A refresh on an empty
 * list is first filled from the database cache, keyed by the request URL. The network reply then
 * replaces or extends the adapter's items.
 */
package com.zenbefen.android.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.AnchorShow1Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.contract.AnchorShowPermissionContract;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.presenter.AnchorShowPermissionPresenter;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

public class ModAnchorShowStyle1Fragment_old extends BaseSimpleFragment implements AnchorShowPermissionContract.IView, RecyclerDataLoadListener {

    /**
     * Bottom padding for the content, taken from the arguments or, outside a more-module, from
     * configuration.
     */
    private int menuHeight;
    private RecyclerViewLayout recyclerViewLayout;
    private AnchorShow1Adapter adapter;

    private ImageView anchorshow1_create_live_icon;

    /**
     * A value of 1 means the fragment sits inside a list container, and initActionBar then hides
     * the action bar.
     */
    private int isFromListContainer;
    /**
     * Set only by setPresenter; onResume calls it, so it must be set before the fragment resumes.
     */
    private AnchorShowPermissionContract.IPresenter presenter;

    @Override
    public void onDataResponse(String sign, String json) {

    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        if (getArguments() != null) {
            menuHeight = getArguments().getInt(Constants.MENU_HEIGHT);
        }
        // Outside a more-module the configured height replaces the argument:
        // attrs/menuActualHeight if set, else attrs/menuHeight, else 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        isFromListContainer = getArguments().getInt("isFromListContainer");
        // Views and listeners are built only on the first call and later calls reuse the same
        // view, while a new presenter is still created on every call.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.anchorshow1_fragment_layout, null);
            // Reserves space at the bottom equal to the menu height.
            mContentView.setPadding(0, 0, 0, Util.toDip(menuHeight));
            initViews();
            initListener();
        }
        new AnchorShowPermissionPresenter(this);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        if (isFromListContainer == 1) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        //开始请求数据
        recyclerViewLayout.startRefresh();
    }

    private void initViews() {
        anchorshow1_create_live_icon = (ImageView) mContentView.findViewById(R.id.anchorshow1_create_live_icon);
        recyclerViewLayout = (RecyclerViewLayout) mContentView.findViewById(R.id.anchorshow1_home_rv);
        recyclerViewLayout.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", "#fff9f9f9"));
        FixedGridLayoutManager manager = new FixedGridLayoutManager(getContext(), 2);
        recyclerViewLayout.getRecyclerview().setLayoutManager(manager);
        adapter = new AnchorShow1Adapter(mContext, sign);
        recyclerViewLayout.setAdapter(adapter);
        // Registers this fragment's onLoadMore as the list's loader for both pull-to-refresh and
        // load-more.
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);

    }

    private void initListener() {
        anchorshow1_create_live_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //创建
                AnchorShow1GotoUtil.goToCreate(mContext, sign);
            }
        });
    }

    @Override
    public void setPresenter(AnchorShowPermissionContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPermissionView(String url) {
        Util.setVisibility(anchorshow1_create_live_icon, View.VISIBLE);
    }

    @Override
    public void hidePermissionView() {
        Util.setVisibility(anchorshow1_create_live_icon, View.GONE);
    }

    @Override
    public Map<String, String> getApiData() {
        return api_data;
    }

    @Override
    public void onLoadMore(final RecyclerListener listener, final boolean isRefresh) {
        // A refresh always asks from offset 0; load-more continues after the items already held,
        // e.g. 20 items give &offset=20.
        final int offset = isRefresh ? 0 : adapter.getAdapterItemCount();
        final String url = ConfigureUtils.getUrl(api_data, "activityList") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&show_my=0";
        // The cache is read only for a refresh while the list is still empty, so items already on
        // screen are never replaced by stored data.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean dbListBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if (dbListBean != null) {
                String cache_data = dbListBean.getData();
                if (!Util.isEmpty(cache_data)) {
                    ArrayList<AnchorShowBean> list = AnchorShowJsonUtil.getAnchorShowList(cache_data);
                    adapter.clearData();
                    adapter.appendData(list);
                    // The data view is shown only when the cached JSON yielded at least one item.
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
                    if (AnchorShowJsonUtil.dataTokenValid(mActivity, result, false)) {
                        if (isRefresh) {
                            // Only refresh replies are stored, under the offset-0 URL, which is
                            // the same key the cache read above looks up.
                            Util.save(fdb, DBListBean.class, result, url);
                        }
                        ArrayList<AnchorShowBean> lists = AnchorShowJsonUtil.getAnchorShowList(result);
                        if (lists != null && lists.size() > 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(lists);
                            // A full page keeps load-more on; a page shorter than
                            // Variable.DEFAULT_COUNT means the end was reached, so load-more is
                            // turned off.
                            recyclerViewLayout.setPullLoadEnable(lists.size() >= Variable.DEFAULT_COUNT);
                        } else {
                            // An empty refresh clears the list and shows no toast, because the
                            // empty view in finally covers that case.
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            }
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                    } else {
                        // When the reply fails the dataTokenValid check, a refresh empties the
                        // list, while load-more reports there is nothing more and stops paging.
                        if (isRefresh) {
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
                    // Every success reply, including one whose parsing threw, ends with
                    // showData(false), followed by the empty view when no items remain.
                    recyclerViewLayout.showData(false);
                    if (adapter.getAdapterItemCount() == 0) {
                        recyclerViewLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // On a network error, items already shown stay visible; only an empty list gets
                // the failure view.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                // The connection toast appears only when the device is offline; other errors show
                // no message.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }
}
