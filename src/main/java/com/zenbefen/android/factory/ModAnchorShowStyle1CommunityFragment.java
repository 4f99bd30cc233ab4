/*
 * Shows one user's community posts as a paged list with pull-to-refresh. The fragment arguments
 * fix the list type, the user and whether the list is the viewer's own, and both the adapter and
 * the request URL use them. A refresh asks for offset 0 and replaces the list. A load-more asks
 * for the posts after the ones already shown and appends them. Each success keeps load-more on
 * only while the server returns a full page, and every success path ends the loading state.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.AnchorShow1CommunityListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.AnchorShowCommunityBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * Posts tab of the user center. CommunityType 0 ("动态"): the posts written by the user (userId);
 * 1 ("主播圈"): the posts of the anchors the user follows. A tap opens the post detail.
 */
public class ModAnchorShowStyle1CommunityFragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    /**
     * Only 0 is checked, in getRequestUrl; any other value asks for the followed anchors' posts.
     */
    private int communityType;
    /**
     * Sent as user_id on every request and handed to the adapter.
     */
    private String userId;
    /**
     * Only passed on to the adapter.
     */
    private boolean isMine;
    private SmartRecyclerViewLayout recyclerViewLayout;
    private AnchorShow1CommunityListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep 0, null and false, so the list falls back to type 0.
        if (getArguments() != null) {
            communityType = getArguments().getInt("CommunityType");
            userId = getArguments().getString("userId");
            isMine = getArguments().getBoolean("isMine");
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The layout survives a recreated view, but the adapter below is rebuilt and a new refresh
        // is started on every call, so the list always reloads from offset 0.
        if (recyclerViewLayout == null) {
            recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
            recyclerViewLayout.setLayoutManager(new LinearLayoutManager(mContext));
        }
        adapter = new AnchorShow1CommunityListAdapter(mContext, sign);
        adapter.setCommunityType(communityType);
        adapter.setAmiUserId(userId);
        adapter.setMine(isMine);
        recyclerViewLayout.setBackgroundColor(Color.WHITE);
        recyclerViewLayout.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        recyclerViewLayout.setEmptyLayoutBackgroundColor(Color.WHITE);
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.setPullLoadEnable(true);
        // Started only after the adapter and this load listener are set, because the load fills
        // this adapter.
        recyclerViewLayout.startRefresh();
        return recyclerViewLayout;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Both the flag and the view's visibility are set, so the bar stays hidden however the
        // base class reads it.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    private String getRequestUrl(int offset) {
        // For example, with a page size of 20 and 40 posts already shown, a load-more URL ends
        // with offset=40, count=20 and the user id.
        String url = ConfigureUtils.getUrl(api_data, "get_community_post_list") + "&offset=" + offset
                + "&count=" + Variable.DEFAULT_COUNT + "&user_id=" + userId;
        // Type 0 keeps the plain URL; every other type adds care_anchor=1.
        return communityType == 0 ? url : url + "&care_anchor=1";
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        // The offset is the number of items the adapter holds, so each load-more continues right
        // after the last shown post.
        String url = getRequestUrl(isRefresh ? 0 : adapter.getAdapterItemCount());
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (isRefresh) {
                        // The list is cleared before the response is checked, so a refresh whose
                        // response fails validation leaves the list empty.
                        adapter.clearData();
                    }
                    // Returning here still runs the finally block, so the loading state ends.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        return;
                    }
                    ArrayList<AnchorShowCommunityBean> list = AnchorShowJsonUtil.parseCommunityList(response);
                    // An empty page ends paging. The toast is only for a load-more, because an
                    // empty refresh is the empty state and not the end of more data.
                    if (ListUtils.isEmpty(list)) {
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        }
                        smartRecyclerListener.setPullLoadEnable(false);
                    } else {
                        adapter.appendData(list);
                        // A short page means no more data: with a page size of 20, a page of 20
                        // keeps load-more on, while a page of 7 turns it off.
                        smartRecyclerListener.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                    }
                } finally {
                    // Runs on every success path, including the early return and a parsing
                    // exception, so the refresh or load indicator never stays up.
                    smartRecyclerListener.showData(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network errors only switch the layout to its failure state, and the adapter's
                // items are kept.
                smartRecyclerListener.showFailure();
            }
        });
    }
}
