/*
 * Shows one anchor's income list broken down per live session, reusing the parent income-rank
 * screen and adding a header row plus an action-bar entry that opens the overall rank screen.
 * getModuleData reads the anchor id from the launch bundle, and initRecyclerView passes it to the
 * adapter and registers this activity as the list's load listener. The menu handler and the
 * request URL in onLoadMore also read that id. onLoadMore pages through the server list by using
 * the adapter's current row count as the offset.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.AnchorShow1MyIncomeRankAdapter;
import com.zenbefen.android.factory.bean.AnchorShowReceiveRewardBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModAnchorShowStyle1MyIncomeRankActivity extends ModAnchorShowStyle1IncomeRankActivity implements SmartRecyclerDataLoadListener {
    private final static String TAG = "ModAnchorShowStyle1MyIncomeRankActivity";
    /**
     * Id under which addActionBarMenu registers the "排行榜" text item; onMenuClick compares against
     * it to recognise taps on that item.
     */
    private final static int MENU_TOTAL_RANK = 1001;

    protected TextView tvRankLiveName; // 直播名称
    protected ImageView ivLevelTag;
    protected TextView tvRankLiveSendSum; // 送礼人数
    protected TextView tvRankLiveTotal; // 金币收益
    protected LinearLayout llRvTitle; // 标题布局
    protected LinearLayout llIncomeRankContainer;
    protected ImageView ivRankArrow;

    private AnchorShow1MyIncomeRankAdapter mAdapter;

    /**
     * Stays null when the activity has no bundle or the bundle has no "id"; onLoadMore then leaves
     * anchor_id out of the request, and the rank screen receives a null id.
     */
    private String mAnchorId;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("收益清单");//收益清单
        // Must run after super.initActionBar, because the menu item is added to the actionBar that
        // the parent sets up.
        addActionBarMenu();
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        // The parent handles its own menu ids first; only MENU_TOTAL_RANK is handled here.
        super.onMenuClick(menuId, v);
        if (menuId == MENU_TOTAL_RANK) {
            // 打开总排行榜
            Bundle bundle = new Bundle();
            // Passed under "id", the same key getModuleData reads, so the opened rank screen gets
            // the same anchor.
            bundle.putString("id", mAnchorId);
            Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1IncomeRank", null, bundle);
        }
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Without a bundle the id is left null rather than failing.
        if (bundle == null) return;
        mAnchorId = bundle.getString("id");
    }

    @Override
    protected void initView() {
        super.initView();
        llRvTitle = findViewById(R.id.ll_anchorshow1_income_rank_rv_title);
        tvRankLiveName = findViewById(R.id.tv_anchorshow1_my_income_live_name);
        ivLevelTag = findViewById(R.id.iv_anchorshow1_my_income_fans_level);
        tvRankLiveSendSum = findViewById(R.id.tv_anchorshow1_my_income_live_send_num);
        tvRankLiveTotal = findViewById(R.id.tv_anchorshow1_live_my_income_live_total);
        ivRankArrow = findViewById(R.id.iv_anchorshow1_live_my_income_live_arrow);
        llIncomeRankContainer = findViewById(R.id.ll_anchorshow1_income_rank_container);

        // The title row is shown and the arrow is made INVISIBLE, so it keeps its width and the
        // header columns line up with the rows. The level tag is removed entirely.
        Util.setVisibility(llRvTitle, View.VISIBLE);
        Util.setVisibility(tvGiftTip, View.VISIBLE);
        Util.setVisibility(ivRankArrow, View.INVISIBLE);
        Util.setVisibility(ivLevelTag, View.GONE);

        // The header reuses the row's text views as grey column labels.
        setTextViewShowMode(tvRankLiveName, "直播名称", "#999999");//直播名称
        setTextViewShowMode(tvRankLiveSendSum, "赠送人数", "#999999");//赠送人数
        setTextViewShowMode(tvRankLiveTotal, "金币收益", "#999999");//金币收益
    }

    @Override
    protected void initRecyclerView() {
        mAdapter = new AnchorShow1MyIncomeRankAdapter(mContext, sign);
        // The anchor id is handed over once here, so a later reassignment of mAnchorId does not
        // reach the adapter.
        mAdapter.setAnchorId(mAnchorId);
        // Both pull-to-refresh and load-more route to onLoadMore, with isRefresh telling them
        // apart.
        rvRank.setPullRefreshEnable(true);
        rvRank.setPullLoadEnable(true);
        rvRank.setSmartRecycleDataLoadListener(this);
        rvRank.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        rvRank.setAdapter(mAdapter);
    }

    @Override
    public void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh) {
        // A refresh starts at offset 0; load-more continues from the rows already shown. For
        // example, with 20 rows loaded the next request asks for offset=20.
        int offset = isRefresh ? 0 : mAdapter.getAdapterItemCount();
        // 请求数据
        String requestUrl = ConfigureUtils.getUrl(api_data, "my_received_reward_rank_per_live");
        if (!TextUtils.isEmpty(mAnchorId)) {
            requestUrl = requestUrl + "&anchor_id=" + mAnchorId;
        }
        requestUrl = requestUrl + "&offset=" + offset;
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String information) {
                // Invalid bodies that look blank ("", "[]", "\"\"", "null", "{}") show the empty
                // view on refresh, and any other invalid body shows the failure view. On
                // load-more, both cases only toast that there is no more data.
                if (!ValidateHelper.isValidData(mContext, information, false)) {
                    if (TextUtils.isEmpty(information) || information.equals("[]") || information.equals("\"\"") || information.equalsIgnoreCase("null") || information.equals("{}")) {
                        if (isRefresh) {
                            rvRank.stopRefresh();
                            rvRank.showEmpty();
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            rvRank.stopRefresh();
                        }
                        return;
                    }
                    if (isRefresh) {
                        rvRank.stopRefresh();
                        rvRank.showFailure();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        rvRank.stopRefresh();
                    }
                    return;
                }
                ArrayList<AnchorShowReceiveRewardBean> list = AnchorShowJsonUtil.parseReceiveRewardList(information);
                // A valid response that parses to no rows is treated the same way as a blank body.
                if (ListUtils.isEmpty(list)) {
                    if (isRefresh) {
                        rvRank.stopRefresh();
                        rvRank.showEmpty();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        rvRank.stopRefresh();
                    }
                    return;
                }
                // Old rows are cleared only on refresh; load-more appends, which grows the offset
                // for the next page.
                if (isRefresh) {
                    mAdapter.clearData();
                }
                mAdapter.appendData(list);
                rvRank.stopRefresh();
                rvRank.showData(true);

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error only stops the spinner and toasts, so rows already shown stay
                // and no empty or failure view appears.
                CustomToast.showToast(mContext, "请求失败，请稍后重试", 0);
                rvRank.stopRefresh();
            }
        });
    }

    /**
     * Builds a white, centred text label, sized through Util.toDip, and registers it as a menu
     * item under MENU_TOTAL_RANK.
     */
    protected void addActionBarMenu() {
        TextView tvTotalRank = new TextView(mContext);
        tvTotalRank.setPadding(0, 0, Util.toDip(15), 0);
        tvTotalRank.setTextColor(Color.WHITE);
        tvTotalRank.setText("排行榜");//排行榜
        tvTotalRank.setGravity(Gravity.CENTER);
        tvTotalRank.setLayoutParams(new LinearLayout.LayoutParams(Util.toDip(60), Util.toDip(45)));
        actionBar.addMenu(MENU_TOTAL_RANK, tvTotalRank);
    }
}
