/*
 * A bottom sheet that pages through gift reward records for one activity and shows the viewer's
 * rank prompt. onCreate reads the sign and activity from the arguments, then resolves the module
 * config, the time limit and the union-pay flag. bindView wires the views and click handlers, and
 * onViewCreated starts a refresh and decides whether the own-rank bar is shown. The list layout
 * calls onLoadMore, which builds the getRewardRecord URL. Its callbacks either clear the list or
 * stop paging on invalid data, or pass the parsed beans to refreshDatas. showData switches between
 * the empty layout and the list.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.AnchorShow1GiftTrendAdapter;
import com.zenbefen.android.factory.base.BottomFragment;
import com.zenbefen.android.factory.bean.Anchor1GiftTrendBean;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShow1DataUtil;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Map;

public class GiftTrendFragment extends BottomFragment implements SmartRecyclerDataLoadListener {

    private Context mContext;

    /**
     * Both stay null when there is no non-empty "sign" argument, and the config lookups below then
     * receive a null map.
     */
    private Map<String, String> module_data, api_data;
    private String sign;

    private LinearLayout topLayout;
    private RelativeLayout dataLayout;
    private SmartRecyclerViewLayout rvGiftList;
    //无数据
    private LinearLayout llGiftEmpty;
    //自己的排行显示
    private LinearLayout llMineRankLayout;
    private TextView tvGiftTips;
    private TextView tvGiftAction;
    private AnchorShow1GiftTrendAdapter trendAdapter;

    private AnchorShowBean activityInfo;//活动信息
    //时间限制条件
    private String requestTimeLimit;
    /**
     * Passed on to the gift panel when a logged-in user taps the action button.
     */
    private boolean openUnionPay = false;//开通联合支付

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        if (getArguments() != null) {
            sign = getArguments().getString("sign");
            if (!TextUtils.isEmpty(sign)) {
                module_data = ConfigureUtils.getModuleData(sign);
                api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
            }

            activityInfo = (AnchorShowBean) getArguments().getSerializable("activityInfo");
        }

        // These lookups run even when no arguments arrived, so module_data may be null here.
        requestTimeLimit = ConfigureUtils.getMultiValue(module_data, "attrs/time_limit", "1");
        openUnionPay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/AnchorShow_Pay", "0"), false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.anchorshow1_gift_trend_layout;
    }


    @Override
    public void bindView(View rootView) {
        // initView must run first, because initListener attaches handlers to the views that
        // initView finds.
        initView(rootView);
        initListener();
        setCancelOutside(true);//点击外部可以取消弹窗
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The refresh is started on the list layout, whose data-load listener is this fragment as
        // registered in initView.
        rvGiftList.startRefresh();
        //根据活动信息判断是否为主播
        if (activityInfo != null && activityInfo.getIs_anchor() == 1) {
            // An anchor never sees the own-rank bar, so its tip and action text are left unset.
            llMineRankLayout.setVisibility(View.GONE);
        } else {
            llMineRankLayout.setVisibility(View.VISIBLE);
            if (MemberManager.isUserLogin()) {
                // showUserRank checks login again, but on this path only its logged-in branch
                // runs, which sets the tip text and leaves the action text as the layout has it.
                showUserRank();
            } else {
                tvGiftTips.setText(ResourceUtils.getString(mContext, R.string.anchorshow1_gift_trend_unlogin));
                tvGiftAction.setText(ResourceUtils.getString(mContext, R.string.anchorshow1_gift_action_login));
            }
        }
    }

    private void initView(View rootView) {
        topLayout = rootView.findViewById(R.id.gift_trend_top_layout);
        dataLayout = rootView.findViewById(R.id.gift_trend_data_layout);
        rvGiftList = rootView.findViewById(R.id.gift_trend_list);
        llGiftEmpty = rootView.findViewById(R.id.gift_trend_empty);
        llMineRankLayout = rootView.findViewById(R.id.gift_trend_mine_rank);
        tvGiftTips = rootView.findViewById(R.id.gift_trend_tips);
        tvGiftAction = rootView.findViewById(R.id.gift_trend_action);

        trendAdapter = new AnchorShow1GiftTrendAdapter(mContext, sign);
        rvGiftList.setAdapter(trendAdapter);
        rvGiftList.setPullRefreshEnable(true);
        // Load-more starts enabled. It is turned off when a page is invalid or a request fails,
        // and turned back on by the next pull refresh in onLoadMore.
        rvGiftList.setPullLoadEnable(true);
        rvGiftList.setSmartRecycleDataLoadListener(this);
    }

    private void showUserRank() {
        if (!MemberManager.isUserLogin()) {//提示去登录
            tvGiftTips.setText(mContext.getString(R.string.anchorshow1_gift_trend_unlogin));
            tvGiftAction.setText(mContext.getString(R.string.anchorshow1_gift_action_login));
            return;
        }

        tvGiftTips.setText(mContext.getString(R.string.anchorshow1_gift_trend_tip));
    }

    /**
     * A refresh replaces the list with the first page; a load-more appends its page.
     */
    private void refreshDatas(ArrayList<Anchor1GiftTrendBean> trendBeans, boolean isRefresh) {
        // A null or empty page switches to the empty layout, but the finally block in onLoadMore
        // then decides the view again from the adapter's item count.
        if (trendBeans != null && trendBeans.size() > 0) {
            if (isRefresh) trendAdapter.clearData();
            trendAdapter.appendData(trendBeans);
            showData(false);
        } else {
            showData(true);
        }
    }

    private void showData(boolean isEmpty) {
        if (isEmpty) {//是否无数据显示
            llGiftEmpty.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            llGiftEmpty.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            // Besides making the data layout visible, this also tells the list layout to show its
            // content.
            rvGiftList.showData(true);
        }
    }

    private void initListener() {
        // A tap on the area above the sheet closes it, in addition to the outside-tap cancel set
        // in bindView.
        topLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });

        tvGiftAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Login is checked at click time, so a user who logged in after the sheet opened
                // goes straight to the gift panel. In both cases the sheet dismisses itself.
                if (MemberManager.isUserLogin()) {
                    AnchorShow1GotoUtil.goGift(mContext, sign, getActivity().getSupportFragmentManager(), activityInfo, openUnionPay);
                    dismiss();
                } else {
                    Go2Util.goLoginActivity(mContext, sign);
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onLoadMore(SmartRecyclerListener target, final boolean isRefresh) {
        // A refresh always asks from offset 0. A load-more uses the current item count, so with 20
        // rows shown it sends offset=20 and count=DEFAULT_COUNT.
        int offset = 0;
        if (!isRefresh) {
            offset = trendAdapter.getAdapterItemCount();
        } else {
            // Only a refresh turns load-more back on, after an earlier empty page or error
            // switched it off.
            rvGiftList.setPullLoadEnable(true);
        }
        // Without activityInfo, activity_id and anchor_id are sent with empty values.
        String url = ConfigureUtils.getUrl(api_data, "getRewardRecord") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT + "&activity_id=" + (activityInfo != null ? activityInfo.getId() : "") + "&time_limit=" + requestTimeLimit + "&anchor_id=" + (activityInfo != null ? activityInfo.getAnchorId() : "");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String jsonData) {
                        try {
                            // When dataTokenValid rejects the response, a refresh clears the list,
                            // while a load-more shows a no-more-data toast and stops further
                            // paging.
                            if (!AnchorShowJsonUtil.dataTokenValid(mContext, jsonData, false)) {
                                if (isRefresh) {//下拉刷新处理
                                    trendAdapter.clearData();
                                }

                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                                    rvGiftList.setPullLoadEnable(false);
                                }
                                // Returning here still runs the finally block below, which
                                // switches to the empty layout if the clear left no rows.
                                return;
                            }

                            //解析数据
                            ArrayList<Anchor1GiftTrendBean> trendBeans = AnchorShow1DataUtil.getGiftTrendData(jsonData);
                            //显示数据
                            refreshDatas(trendBeans, isRefresh);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block sets the view from the item count alone: the list
                            // if any rows remain, the empty layout if there are none. This holds
                            // even after a parse exception.
                            showData(false);
                            if (trendAdapter.getAdapterItemCount() == 0) {
                                showData(true);
                            }
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On a request error, rows that were already loaded stay visible; the
                        // empty layout appears only when there are none.
                        if (trendAdapter.getAdapterItemCount() > 0) {
                            showData(false);
                        } else {
                            showData(true);
                        }

                        // Every error stops load-more until the next pull refresh enables it
                        // again.
                        rvGiftList.setPullLoadEnable(false);
                        if (!Util.isConnected()) {
                            // The connection toast appears only when the device is offline, so
                            // server errors fail silently apart from the view change.
                            ToastUtil.showToast(mContext, "网络连接错误");
                        }
                    }

                }
        );
    }


}
