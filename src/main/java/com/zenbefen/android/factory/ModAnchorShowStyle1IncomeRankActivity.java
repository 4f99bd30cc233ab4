/*
 * Shows a paged ranking of anchors by received rewards, with a panel for the current user's own
 * rank whose button opens a page chosen by anchor status. onCreate binds the views first, then
 * sets up and refreshes the list and separately requests the user's rank. The two requests run
 * independently and update different views. onLoadMore fetches list pages from
 * anchor_received_reward_rank_list. getMyRankData fills the rank numbers, description, avatar and
 * button from my_received_reward_rank_info. Most setup steps are protected, so a subclass can
 * replace any of them.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.AnchorShow1IncomeRankAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.bean.AnchorShowUserDetail;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModAnchorShowStyle1IncomeRankActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private static final String TAG = "ModAnchorShowStyle1IncomeRankActivity";
    private AnchorShow1IncomeRankAdapter mAdapter;

    /**
     * Read from the launch bundle's id entry, or empty when there is no bundle; it is forwarded to
     * the button's target page under both id and anchorID.
     */
    protected String mAnchorId;
    protected ImageView ivRankHeaderBg;
    protected LinearLayout llRankHeader;
    protected TextView tvGiftTip;
    protected TextView tvRankNum;
    protected ImageView ivRankAvatar;
    protected TextView tvRankTotalTag;
    protected TextView tvRankTotal;
    protected SmartRecyclerViewLayout rvRank;
    protected RelativeLayout rlRankBottomView;
    protected TextView tvRankSection;
    protected TextView tvRankDescription;
    protected TextView tvRankGoPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow1_income_rank_layout);
        mAnchorId = bundle != null ? bundle.getString("id") : "";
        // Order matters: views must be found before the header, list and rank panel use them, and
        // the adapter must be attached before refreshData starts loading.
        initView();
        initHeaderBg();
        initRecyclerView();
        refreshData();
        initListener();
        getMyRankData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("收益排行榜");
        actionBar.setBackView(R.drawable.anchorshow1_back_icon);
        actionBar.setBackgroundResource(R.drawable.anchorshow1_income_rank_actionbar_bg);

    }

    @Override
    protected void initActionBarColor() {
        super.initActionBarColor();
        actionBar.setTitleColor(Color.parseColor("#FFFFFF"));
        actionBar.setDividerVisible(false);
    }

    protected void initView() {
        ivRankHeaderBg = findViewById(R.id.iv_anchorshow1_popularity_rank_header_bg);
        llRankHeader = findViewById(R.id.ll_anchorshow1_income_rank_header);
        tvGiftTip = findViewById(R.id.tv_anchorshow1_income_rank_gift_tip);
        tvRankNum = findViewById(R.id.tv_anchorshow1_income_rank_value);
        ivRankAvatar = findViewById(R.id.iv_anchorshow1_income_rank_avatar);
        tvRankTotalTag = findViewById(R.id.tv_anchorshow1_income_rank_total_tag);
        tvRankTotal = findViewById(R.id.tv_anchorshow1_income_rank_total);
        rvRank = (SmartRecyclerViewLayout) findViewById(R.id.rv_anchorshow1_income_rank);
        rlRankBottomView = findViewById(R.id.rl_anchorshow1_rank_bottom_view);
        tvRankSection = findViewById(R.id.iv_anchorshow1_rank_num);
        tvRankDescription = findViewById(R.id.tv_anchorshow1_income_rank_description);
        tvRankGoPlay = findViewById(R.id.tv_anchorshow1_go_play);
    }

    protected void initHeaderBg() {
        ivRankHeaderBg.setImageResource(R.drawable.anchorshow1_income_header_bg);
    }

    protected void initRecyclerView() {
        mAdapter = new AnchorShow1IncomeRankAdapter(mContext);
        // onLoadMore does not change these flags, so reaching the end of the list is reported only
        // through the no-more-data toast.
        rvRank.setPullRefreshEnable(true);
        rvRank.setPullLoadEnable(true);
        rvRank.setSmartRecycleDataLoadListener(this);
        rvRank.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        rvRank.setAdapter(mAdapter);
    }

    private void initListener() {

    }

    protected void refreshData() {
        rvRank.startRefresh();
    }

    @Override
    public void onLoadMore(SmartRecyclerListener listener, final boolean isRefresh) {
        // A refresh starts at offset 0 and load-more starts after the items held, e.g. 30 items
        // give &offset=30; no count parameter is added.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        String url = ConfigureUtils.getUrl(api_data, "anchor_received_reward_rank_list") + "&offset=" + offset;
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        // A reply that fails validation is split by its body. Real content that
                        // did not validate shows the failure view on refresh. A blank, null, "",
                        // [] or {} body counts as an empty result. In both cases load-more only
                        // shows the no-more-data toast.
                        if (!ValidateHelper.isValidData(mContext, json, false)) {
                            if (!TextUtils.isEmpty(json) && !json.equals("[]") && !json.equals("\"\"")
                                    && !json.equalsIgnoreCase("null") && !json.equals("{}")) {
                                if (isRefresh) {
                                    rvRank.showFailure();
                                    rvRank.stopRefresh();
                                } else {
                                    rvRank.stopRefresh();
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            } else {
                                if (isRefresh) {
                                    rvRank.stopRefresh();
                                    rvRank.showEmpty();
                                } else {
                                    rvRank.stopRefresh();
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                            }
                            return;
                        }

                        // An empty parsed list is handled like an empty body; otherwise a refresh
                        // replaces the items and load-more appends them.
                        ArrayList<AnchorShowBean> list = AnchorShowJsonUtil.parseRewardAnchorList(json);
                        if (ListUtils.isEmpty(list)) {
                            if (isRefresh) {
                                rvRank.stopRefresh();
                                rvRank.showEmpty();
                            } else {
                                CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                rvRank.stopRefresh();
                            }
                            return;
                        } else {
                            if (isRefresh) {
                                mAdapter.clearData();
                            }
                            mAdapter.appendData(list);
                            rvRank.stopRefresh();
                            rvRank.showData(true);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        // A network error on refresh shows the failure view; on load-more the
                        // existing items stay and only the no-more-data toast appears.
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
     * Sets the bottom button's label and the page it opens. An anchor with checkin_type 1 gets the
     * create page; any other anchor gets the authentication result page. A non-anchor goes to the
     * passcode page when attrs/AnchorAuthenticationPhone converts to true; its default of 0 reads
     * as false. Otherwise a non-anchor goes to the authentication profile page.
     */
    protected void setRankGoPlayListener(boolean isAnchor, int checkin_type) {

        final String finalDesPageName;
        if (isAnchor) {
            if (checkin_type == 1) {
                Util.setText(tvRankGoPlay, "去直播");
                finalDesPageName = "ModAnchorShowStyle1Create";
            } else {
                Util.setText(tvRankGoPlay, "我的申请");
                finalDesPageName = "ModAnchorShow1AuthenticationResult";
            }

        } else {
            boolean anchor = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/AnchorAuthenticationPhone", "0"), false);
            if (anchor) {
                finalDesPageName = "ModAnchorShowStyle1Passcode";
            } else {
                finalDesPageName = "ModAnchorShowStyle1AuthenticationProfile";
            }
            Util.setText(tvRankGoPlay, "申请主播");
        }

        // The listener captures the page name chosen above, so each call replaces the button's
        // previous target.
        tvRankGoPlay.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", mAnchorId);
                bundle.putString("anchorID", mAnchorId);
                Go2Util.startDetailActivity(mContext, sign, finalDesPageName, null, bundle);

            }
        });
    }

    /**
     * Null views are skipped; colorStr must be a string Color.parseColor accepts, e.g. #FEAE30, or
     * it throws IllegalArgumentException.
     */
    protected void setTextViewShowMode(TextView textView, String text, String colorStr) {
        if (textView == null) return;
        Util.setText(textView, text);
        textView.setTextColor(Color.parseColor(colorStr));
    }

    protected void getMyRankData() {
        String url = ConfigureUtils.getUrl(api_data, "my_received_reward_rank_info");
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        // An invalid reply or an unparsable detail leaves the panel unchanged and
                        // shows no message.
                        if (!ValidateHelper.isValidData(mContext, json)) {
                            return;
                        }
                        AnchorShowUserDetail detail = AnchorShowJsonUtil.parseMyRewardRankDetail(json);
                        if (detail == null) {
                            return;
                        }
                        // is_anchor is turned into a string and then a boolean; the same
                        // conversion at the button step keeps the panel text and the button target
                        // consistent.
                        if (ConvertUtils.toBoolean(detail.getIs_anchor() + "")) {
                            setTextViewShowMode(tvRankNum, detail.getReceiveRewardRank() + "", "#FEAE30");
                            String rankTotal = detail.getReceive_reward();
                            // An empty total is shown as 0 and also used as 0 in the description.
                            if (TextUtils.isEmpty(rankTotal)) {
                                rankTotal = "0";
                            }
                            setTextViewShowMode(tvRankTotal, rankTotal, "#FEAE30");
                            setTextViewShowMode(tvRankDescription, "我的总收益为" + rankTotal + "金币，距离上一名还差" +
                                    detail.getPreviousReceiveRewardRank() + "金币", "#999999");
                        } else {
                            // For non-anchors the rank, total and description are fixed text
                            // rather than the detail's values.
                            setTextViewShowMode(tvRankNum, "未上榜", "#FEAE30");
                            setTextViewShowMode(tvRankTotal, "0", "#FEAE30");
                            setTextViewShowMode(tvRankDescription, "很抱歉，还未上榜，您还没有任何收益", "#999999");
                        }
                        // The detail's status is passed as the check-in type, so only an anchor
                        // whose status is 1 gets the create-page button.
                        setRankGoPlayListener(ConvertUtils.toBoolean(detail.getIs_anchor() + ""), detail.getStatus());
                        // The avatar is requested at 54dp square, converted to pixels.
                        ImageLoaderUtil.loadingImg(mContext, detail.getAvatar(), ivRankAvatar,
                                Util.dip2px(54.0F), Util.dip2px(54.0F));
                        // Ranks of 100 or more are capped for display, e.g. rank 150 shows 99+ and
                        // rank 42 shows 42; non-anchors still get whatever rank the detail holds.
                        String desShowNum = detail.getReceiveRewardRank() >= 100 ? "99+" : detail.getReceiveRewardRank() + "";
                        Util.setText(tvRankSection, desShowNum);
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String result) {
                        // A failed request only shows a toast; the panel keeps whatever it showed
                        // before.
                        CustomToast.showToast(mContext, "获取我的排行信息失败", 0);
                    }
                });
    }


}
