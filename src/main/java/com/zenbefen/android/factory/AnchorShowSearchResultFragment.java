/*
 * Loads search results for a keyword page by page into a two-column grid. The keyword comes from
 * the "keyword" argument or from refreshOnly. The layout calls back into onLoadMore, which builds
 * the request URL with an offset, fetches it and gives the parsed items to the adapter. A refresh
 * clears the adapter, caches the first response under its URL and turns paging back on, while an
 * empty later page turns it off.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.adapter.AnchorShowSearchResultAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * 搜索结果页
 */
public class AnchorShowSearchResultFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {
    // 布局View
    private SmartRecyclerViewLayout recyclerViewLayout;
    // 其他参数
    private String keyword;
    private AnchorShowSearchResultAdapter mAdapter;
    private OnSearchContentListener onSearchContentListener;

    /**
     * Must be called before getContentView, because the listener is handed to the layout only
     * once, there.
     */
    public void setOnSearchContentListener(OnSearchContentListener onSearchContentListener) {
        this.onSearchContentListener = onSearchContentListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them keyword stays null until refreshOnly sets it.
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        recyclerViewLayout.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        // Pull-to-refresh is off, so refreshes happen only through the startRefresh calls here and
        // in refreshOnly.
        recyclerViewLayout.setPullRefreshEnable(false);
        recyclerViewLayout.setPullLoadEnable(true);
        mAdapter = new AnchorShowSearchResultAdapter(mContext, sign);
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.startRefresh();
        recyclerViewLayout.setOnSearchContentListener(onSearchContentListener);
        return recyclerViewLayout;
    }

    @Override
    protected void initActionBar() {
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // A refresh always asks from offset 0; a load-more uses the adapter's current item count,
        // so with 20 items shown the next request sends offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = mAdapter.getActivityItemCount();
        }
        final StringBuilder url = new StringBuilder(ConfigureUtils.getUrl(api_data, "zbx_search"));
        url.append("&key=");
        // The keyword is URL encoded before it is appended.
        url.append(Uri.encode(keyword));
        url.append("&offset=");
        url.append(offset);
        mDataRequestUtil.request(url.toString(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String responseInfo) {
                try {
                    if (isRefresh) {
                        // Clearing happens before validation, so a refresh whose response fails
                        // the check still leaves the grid empty.
                        mAdapter.clearData();
                    }
                    if (ValidateHelper.isValidData(mActivity, responseInfo, true)) {
                        ArrayList<AnchorShowBean> list = AnchorShowJsonUtil.getSearchResult(responseInfo, isRefresh);
                        // An empty page during load-more shows the no-more-data toast and turns
                        // off pull-load; an empty refresh just leaves the cleared grid, with no
                        // toast.
                        if (list == null || list.size() == 0) {
                            if (!isRefresh) {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                smartRecycleListener.setPullLoadEnable(false);
                            }
                        } else {
                            if (isRefresh) {
                                // The cache key is the full URL, which holds the keyword and
                                // offset 0.
                                Util.save(fdb, DBDetailBean.class, url.toString(), responseInfo);
                                // A new search pages again, even after the last one ran out.
                                smartRecycleListener.setPullLoadEnable(true);
                            }
                            mAdapter.appendData(list);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after a success, an empty page or a parsing exception, but not after a
                    // network error, which goes to showFailure instead.
                    smartRecycleListener.showDataSearch(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                smartRecycleListener.showFailure();
            }
        });
    }

    public void refreshOnly(String key) {
        // Needs getContentView to have run, since recyclerViewLayout is created there; the next
        // onLoadMore reads the new keyword.
        keyword = key;
        recyclerViewLayout.startRefresh();
    }
}
