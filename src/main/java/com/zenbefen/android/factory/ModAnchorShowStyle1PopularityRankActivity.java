/*
 * Shows the anchor popularity leaderboard by reusing the income-rank screen of its parent class,
 * with a new title, header image, column labels and data sources. initView relabels and hides
 * parent views, and initRecyclerView installs a popularity adapter and registers this activity as
 * the list's load listener, so onLoadMore serves both pull-to-refresh and paging. onLoadMore
 * fetches pages by offset and appends them to the adapter. getMyRankData separately fills the
 * current user's own rank card, and both requests update views inherited from the parent from
 * their success and error callbacks.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zenbefen.android.factory.adapter.AnchorShow1PopularityRankAdapter;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

/**
 * 人气排行榜
 */
public class ModAnchorShowStyle1PopularityRankActivity extends ModAnchorShowStyle1MyIncomeRankActivity {

    private static final String TAG = "ModAnchorShowStyle1PopularityRankActivity";

    /**
     * Holds the rows shown in rvRank; its item count is also the paging offset in onLoadMore.
     */
    private AnchorShow1PopularityRankAdapter mAdapter;

    @Override
    protected void getModuleData() {
        super.getModuleData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("人气排行榜");
        actionBar.setBackgroundResource(R.drawable.anchorshow1_popularity_rank_actionbar_bg);
    }

    /**
     * Overrides without calling super, so whatever menu items the parent's version adds are left
     * off this screen.
     */
    @Override
    protected void addActionBarMenu() {

    }

    /**
     * Runs the parent setup first, then relabels its columns as anchor rank and fan count and
     * hides the level tag, send total, section and gift tip. tvRankSection is hidden here, but
     * getMyRankData can show it again for an anchor.
     */
    @Override
    protected void initView() {
        super.initView();
        Util.setVisibility(ivLevelTag, View.GONE);
        setTextViewShowMode(tvRankLiveName, "主播排名", "#999999");
        setTextViewShowMode(tvRankLiveTotal, "粉丝数", "#999999");
        setTextViewShowMode(tvRankTotalTag, "粉丝", "#999999");
        tvRankLiveTotal.setGravity(Gravity.END);
        Util.setVisibility(tvRankLiveSendSum, View.GONE);
        Util.setVisibility(tvRankSection, View.GONE);
        Util.setVisibility(tvGiftTip, View.GONE);
    }

    @Override
    protected void initHeaderBg() {
        ivRankHeaderBg.setImageResource(R.drawable.anchorshow1_popularity_header_bg);
    }

    /**
     * Replaces the parent's list setup instead of calling super, so rvRank gets the popularity
     * adapter and both pull-refresh and pull-load call back into onLoadMore.
     */
    @Override
    protected void initRecyclerView() {
        mAdapter = new AnchorShow1PopularityRankAdapter(mContext);
        rvRank.setPullRefreshEnable(true);
        rvRank.setPullLoadEnable(true);
        rvRank.setSmartRecycleDataLoadListener(this);
        rvRank.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        rvRank.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore(SmartRecyclerListener listener, final boolean isRefresh) {
        // A refresh always asks from offset 0; loading more asks from the current row count, so
        // with 20 rows shown the request ends in "&offset=20".
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        final String url = ConfigureUtils.getUrl(api_data, "anchor_popularity_rank_list") + "&offset=" + offset;
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {

                // A response that fails validation is split two ways: bodies that carry nothing
                // (empty, [], "", null or {}) show the empty view on refresh, and any other body
                // shows the failure view. When loading more, both cases only show the no-more-data
                // toast and stop the spinner, so the current rows stay.
                if (!ValidateHelper.isValidData(mContext, response, false)) {
                    if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null") || response.equals("{}")) {
                        //没有数据了
                        if (isRefresh) {
                            rvRank.stopRefresh();
                            rvRank.showEmpty();
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            rvRank.stopRefresh();
                        }
                    } else {
                        //解析有误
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

                // A valid response that parses to no anchors is handled like an empty body.
                ArrayList<AnchorShowBean> data = AnchorShowJsonUtil.parsePopularAnchorList(response);
                if (ListUtils.isEmpty(data)) {
                    if (isRefresh) {
                        rvRank.stopRefresh();
                        rvRank.showEmpty();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        rvRank.stopRefresh();
                    }
                    return;
                }

                // Old rows are cleared only once a refresh has returned new data, so every earlier
                // return leaves the previous list in the adapter.
                if (isRefresh) {
                    mAdapter.clearData();
                }
                mAdapter.appendData(data);
                rvRank.stopRefresh();
                rvRank.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {

            // Network errors follow the same split as bad data: the failure view on refresh, the
            // no-more-data toast when paging.
            @Override
            public void errorResponse(String error) {
                if (isRefresh) {
                    rvRank.stopRefresh();
                    rvRank.showFailure();
                } else {
                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                    rvRank.stopRefresh();
                }
            }
        });
    }

    /**
     * Fills the user's own rank card from one request; nothing changes if validation fails or
     * parsing gives null, and a request error only shows a toast.
     */
    @Override
    protected void getMyRankData() {
        String url = ConfigureUtils.getUrl(api_data, "my_popularity_rank_info");
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String info) {

                if (ValidateHelper.isValidData(mContext, info)) {
                    AnchorShowUserDetail userDetail = AnchorShowJsonUtil.parseMyFansRankDetail(info);

                    if (userDetail == null) {
                        return;
                    }
                    // For an anchor, rank, fan count and the gap to the previous rank are filled
                    // in first, with a missing fan count shown as "0"; fans "" and a gap of 5 give
                    // "我的粉丝为0个，距离上一名还差5个".
                    if (ConvertUtils.toBoolean(userDetail.getIs_anchor() + "")) {
                        setTextViewShowMode(tvRankNum, userDetail.getFansRank() + "", "#FEAE30");
                        String fansNum = userDetail.getFans_num();
                        if (TextUtils.isEmpty(fansNum)) {
                            fansNum = "0";
                        }
                        setTextViewShowMode(tvRankTotal, fansNum, "#FEAE30");
                        setTextViewShowMode(tvRankDescription, "我的粉丝为" + fansNum + "个，距离上一名还差" + userDetail.getPreviousFansRank() + "个", "#999999");
                        Util.setText(tvRankGoPlay, "去直播");

                        // Any status other than 1 overwrites the values just set with the
                        // not-on-list rank, a total of 0 and the no-fans message, while the
                        // section below still shows the rank from the response.
                        if (userDetail.getStatus() != 1) {
                            //未上榜
                            setTextViewShowMode(tvRankNum, "未上榜", "#03A4F6");
                            setTextViewShowMode(tvRankTotal, "0", "#03A4F6");
                            setTextViewShowMode(tvRankDescription, "很抱歉，还未上榜，您还没有任何粉丝", "#999999");
                        }

                        Util.setVisibility(tvRankSection, View.VISIBLE);
                        Util.setText(tvRankSection, userDetail.getFansRank() + "");
                    } else {
                        Util.setVisibility(tvRankSection, View.GONE);
                        //未上榜
                        setTextViewShowMode(tvRankNum, "未上榜", "#03A4F6");
                        setTextViewShowMode(tvRankTotal, "0", "#03A4F6");
                        setTextViewShowMode(tvRankDescription, "很抱歉，还未上榜，您还没有任何粉丝", "#999999");
                        Util.setText(tvRankGoPlay, "成为主播");
                    }

                    // The button's action is chosen from the same anchor flag and status that
                    // picked its label above.
                    setRankGoPlayListener(ConvertUtils.toBoolean(userDetail.getIs_anchor() + ""), userDetail.getStatus());

                    ImageLoaderUtil.loadingImg(mContext, userDetail.getAvatar(), ivRankAvatar, Util.dip2px(54), Util.dip2px(54));
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, "获取我的排行信息失败", 0);
            }
        });
    }

}
