/*
 * Lists the gifts fans sent during one live activity, as another variant of the income-rank
 * screen. It hides the parent's header, bottom bar, gift tip and level tag, and relabels the
 * columns as fan, gift and gift value in grey. The bundle supplies the activity id, anchor id and
 * title. The id and anchor id go into each "received_gift_list_in_live" request made by
 * onLoadMore. Pull-to-refresh and pull-up loading are both enabled: a refresh clears the adapter,
 * and a load-more appends the next page found by offset.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.zenbefen.android.factory.adapter.AnchorShow1FansRewardRankAdapter;
import com.zenbefen.android.factory.bean.AnchorShowReceivedGiftBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModAnchorShowStyle1FansRewardRankActivity extends ModAnchorShowStyle1MyIncomeRankActivity {

    private static final String TAG = "ModAnchorShowStyle1FansRewardRankActivity";

    private AnchorShow1FansRewardRankAdapter mAdapter;

    /**
     * Concatenated into the query as is; if a key is missing from the bundle, Java string
     * concatenation puts the text "null" into the URL.
     */
    private String id;
    private String mTitle;
    private String mAnchorId;

    @Override
    protected void getModuleData() {
        super.getModuleData();
        id=bundle.getString("id");
        // The title falls back to "收益排行榜" when the bundle has no title.
        mTitle=bundle.getString("title","收益排行榜");
        mAnchorId=bundle.getString("anchor_id");
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(mTitle);
    }

    @Override
    protected void initView() {
        super.initView();
        Util.setVisibility(llRankHeader, View.GONE);
        Util.setVisibility(rlRankBottomView, View.GONE);
        Util.setVisibility(tvGiftTip, View.GONE);
        Util.setVisibility(ivLevelTag, View.GONE);
        // Reuses the parent's column header views with new labels in #999999.
        setTextViewShowMode(tvRankLiveName,"粉丝","#999999");
        setTextViewShowMode(tvRankLiveSendSum,"礼物","#999999");
        setTextViewShowMode(tvRankLiveTotal,"礼物价值","#999999");
    }

    @Override
    protected void initRecyclerView() {
        mAdapter=new AnchorShow1FansRewardRankAdapter(mContext);
        rvRank.setPullRefreshEnable(true);
        // With pull-up loading on, onLoadMore is also called with isRefresh false to fetch further
        // pages.
        rvRank.setPullLoadEnable(true);
        rvRank.setSmartRecycleDataLoadListener(this);
        rvRank.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        rvRank.setEmptyLayoutBackgroundColor(Color.WHITE);
        rvRank.setAdapter(mAdapter);
    }

    /**
     * Empty so the parent's own-rank request is skipped; its header is hidden.
     */
    @Override
    protected void getMyRankData() {

    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerAbsListener, final boolean isRefresh) {
        // A refresh starts at 0, and a load-more starts after the rows already shown: with 30
        // rows, offset is 30.
        int offset=isRefresh?0:mAdapter.getAdapterItemCount();

        String url = ConfigureUtils.getUrl(api_data, "received_gift_list_in_live")
                +"&"+"activity_id="+id
                +"&"+"offset="+offset+"&"+"anchor_id="+mAnchorId;


        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Same outcome rules as the fans-level screen. On refresh, empty-looking bodies
                // show the empty view and other invalid bodies show the failure view. On
                // load-more, either kind only toasts "no more data". Each path stops the refresh
                // spinner.
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null") || response.equals("{}")) {
                        if (isRefresh) {
                            rvRank.stopRefresh();
                            rvRank.showEmpty();
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            rvRank.stopRefresh();
                        }
                    } else {
                        if (isRefresh) {
                            rvRank.stopRefresh();
                            rvRank.showFailure();
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            rvRank.stopRefresh();
                        }
                    }
                    return;
                }
                ArrayList<AnchorShowReceivedGiftBean> receivedGiftList = AnchorShowJsonUtil.parseReceivedGiftList(response);
                // An empty parse result ends paging the same way as an empty body.
                if (ListUtils.isEmpty(receivedGiftList)) {
                    if (isRefresh) {
                        rvRank.stopRefresh();
                        rvRank.showEmpty();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        rvRank.stopRefresh();
                    }
                    return;
                }
                // Only a refresh drops old rows, so load-more pages accumulate.
                if (isRefresh) {
                    mAdapter.clearData();
                }
                mAdapter.appendData(receivedGiftList);

                rvRank.stopRefresh();
                rvRank.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error leaves current rows in place and only stops the spinner.
                CustomToast.showToast(mContext, "请求失败，请稍后重试", 0);
                rvRank.stopRefresh();
            }
        });
    }

    /**
     * Empty override, so this screen adds no action-bar menu of its own.
     */
    @Override
    protected void addActionBarMenu() {
    }
}
