/*
 * Shows the user's message list in a pull-to-refresh recycler, paging ten items at a time through
 * onLoadMore. The layout calls onLoadMore back, and onCreate also calls it once as the first
 * refresh. A refresh on an empty list first fills it from the local cache stored under the request
 * URL, and the network result then replaces it. Every valid response posts a message_success event
 * under sign. The activity registers with EventUtil in onCreate and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adpter.Moments2MessageAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Moments2CommentItemBean;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.parse.Moments2JsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * 消息列表页
 */
public class ModMomentsStyle2NewsActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout xRefreshRecycleView;
    private Moments2MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        xRefreshRecycleView.setListLoadCall(this);
        adapter = new Moments2MessageAdapter(mContext, sign);
        xRefreshRecycleView.setAdapter(adapter);
        // Load-more stays off until a response shows a full page.
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
        setContentView(xRefreshRecycleView);
        // The first load is a refresh, so offset is 0 and the cache may fill the list before the
        // request returns.
        onLoadMore(xRefreshRecycleView, true);
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("消息");
    }


    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        int offset = 0;
        if (!isRefresh) {
            // Loading more continues from the number of items already shown; with 20 items the
            // request asks for offset=20&count=10.
            offset = adapter.getAdapterItemCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "getCircleNoticeDetail");
        final String requestUrl = url + "&offset=" + offset + "&count=" + 10;
        // The cache is read only for a refresh of an empty list, under the full URL with offset=0,
        // which is the key a successful refresh saves under; later pages are never cached.
        if (isRefresh && adapter.getAdapterItemCount() == 0) {
            DBListBean fdbBean = Util.find(fdb, DBListBean.class, requestUrl);
            if (fdbBean != null) {
                String json = fdbBean.getData();
                ArrayList<Moments2CommentItemBean> list = Moments2JsonParse.getReplyList(json);
                if (list != null) {
                    try {
                        if (list.size() > 0) {
                            adapter.clearData();
                            adapter.appendData(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        mDataRequestUtil.request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    if (ValidateHelper.isValidData(mActivity, json)) {
                        if (isRefresh) {
                            Util.save(fdb, DBListBean.class, json, requestUrl);
                        }
                        // Posted for every valid response, including empty pages and load-more
                        // pages.
                        EventUtil.getInstance().post(sign, "message_success", null);
                        ArrayList<Moments2CommentItemBean> list = Moments2JsonParse.getReplyList(json);
                        if (list.size() == 0) {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            if (!isRefresh)
                                CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                        } else {
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            adapter.appendData(list);
                        }
                        // A page shorter than 10 turns further loading off. A page of exactly 10
                        // keeps it on, and if nothing follows, the next empty page shows the
                        // no-more-data toast.
                        recyclerLayout.setPullLoadEnable(list.size() >= 10);
                    } else {
                        // Invalid data on a refresh empties the list; on load-more it keeps the
                        // items, shows the no-more-data message and stops further loading.
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                            recyclerLayout.setPullLoadEnable(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every outcome of the success path, a parse exception included, so
                    // the loading state is closed.
                    recyclerLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String arg0) {
                // A network failure shows the layout's failure state and the error text, leaving
                // the current items and the paging flag unchanged.
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(ModMomentsStyle2NewsActivity.this, arg0);

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }
}
