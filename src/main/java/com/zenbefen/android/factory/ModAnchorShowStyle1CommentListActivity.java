/*
 * The whole content view is a SmartRecyclerViewLayout with this activity as its data loader.
 * startRefresh begins the first load, and later pulls call onLoadMore, where isRefresh tells a
 * reload from a next page. The offset is the adapter's item count, so the adapter's contents are
 * the paging state. Deletion comes from the adapter through OnContentDeleteListener, sends the
 * comment id to the server, and drops the item locally only after a confirmed answer.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;

import com.zenbefen.android.factory.adapter.AnchorShow1CommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AnchorShowCommunityComment;
import com.zenbefen.android.factory.interfaces.OnContentDeleteListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * "消息管理" of an anchor's own center (bundle anchorId, userId): the comments on the anchor's lives
 * and posts from "get_comment_list_of_anchor". A tap opens the post; a long press deletes the comment.
 */
public class ModAnchorShowStyle1CommentListActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout recyclerViewLayout;
    private AnchorShow1CommentListAdapter mAdapter;
    private String anchorId;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle or key gives an empty string, so the request URL carries empty
        // parameters rather than "null".
        anchorId = bundle == null ? "" : bundle.getString("anchorId", "");
        userId = bundle == null ? "" : bundle.getString("userId", "");
        mAdapter = new AnchorShow1CommentListAdapter(mContext);
        mAdapter.setSign(sign);
        mAdapter.setAmiUserId(userId);
        mAdapter.setListener(new OnContentDeleteListener() {
            @Override
            public void onDelete(int position) {
                deleteComment(position);
            }
        });
        recyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        // Pull-to-load starts on. onLoadMore switches it off when a page comes back empty and on
        // again after a refresh that has data.
        recyclerViewLayout.setPullLoadEnable(true);
        recyclerViewLayout.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        recyclerViewLayout.setEmpty_tip("暂无评论");
        recyclerViewLayout.setAdapter(mAdapter);
        recyclerViewLayout.setSmartRecycleDataLoadListener(this);
        setContentView(recyclerViewLayout);
        recyclerViewLayout.startRefresh();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("消息管理");
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener listener, final boolean isRefresh) {
        // The offset is 0 on refresh and otherwise the count already shown, e.g. 20 loaded items
        // ask from offset 20.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "get_comment_list_of_anchor")
                + "&anchor_id=" + anchorId + "&user_id=" + userId + "&offset=" + offset;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The false argument goes to the validity check. Invalid data is then handled the
                // same as an empty page.
                ArrayList<AnchorShowCommunityComment> comments = ValidateHelper.isHogeValidData(mContext, response, false)
                        ? AnchorShowJsonUtil.parseAnchorShowCommunityCommentList(response) : null;
                if (ListUtils.isEmpty(comments)) {
                    // An empty refresh clears the list so old items vanish. An empty next page
                    // means the end, so further loading stops.
                    if (isRefresh) {
                        mAdapter.clearData();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        listener.setPullLoadEnable(false);
                    }
                    // showData runs on the empty path as well, so the loader's refresh or load
                    // state always ends.
                    listener.showData(isRefresh);
                    return;
                }
                if (isRefresh) {
                    // Old items are cleared only once a new page has arrived, so a failed refresh
                    // keeps the current list.
                    mAdapter.clearData();
                    // Re-enables the paging that an earlier empty page switched off.
                    listener.setPullLoadEnable(true);
                }
                mAdapter.appendData(comments);
                listener.showData(isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.showFailure();
            }
        });
    }

    private void deleteComment(final int position) {
        // The item is captured before the request, so the success handler removes this object even
        // if positions shift in the meantime.
        final AnchorShowCommunityComment comment = (AnchorShowCommunityComment) mAdapter.getItems().get(position);
        // The only query parameter is the comment's id.
        String url = ConfigureUtils.getUrl(api_data, "deleteComment") + "&id=" + comment.getId();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The comment is removed only when the response is valid and the parse reports
                // success. Otherwise the list stays as it is and no message shows.
                if (ValidateHelper.isHogeValidData(mContext, result) && AnchorShowJsonUtil.deleteComment(result)) {
                    mAdapter.getItems().remove(comment);
                    // Refreshes the whole adapter, because only the removed object, not its
                    // current position, is known here.
                    mAdapter.notifyDataSetChanged();
                    showToast("删除成功");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast("删除失败");
            }
        });
    }
}
