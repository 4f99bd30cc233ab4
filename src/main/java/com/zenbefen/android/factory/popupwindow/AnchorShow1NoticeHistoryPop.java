/*
 * Shows notice history in a 275 dp pull-to-refresh list with paging. setApiUrl stores the base
 * query URL and starts a refresh on the SmartRecyclerViewLayout. This class serves that refresh
 * through onLoadMore, since it registers itself as the layout's data load listener. Each load
 * requests 10 items starting at offset 0 on refresh, or at the adapter's current item count when
 * paging. A refresh replaces the adapter data and a page load appends to it. Empty results and
 * errors are shown through the layout's empty or failure views, or through a toast.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.adapter.AnchorShow1NoticeHistoryPopAdapter;
import com.zenbefen.android.factory.bean.AnchorShowNotice;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class AnchorShow1NoticeHistoryPop extends PopupWindow implements SmartRecyclerDataLoadListener {
    private Context mContext;
    private View rootView;
    private SmartRecyclerViewLayout rvNoticeHistoryContent;
    private Button btNoticeClose;

    private AnchorShow1NoticeHistoryPopAdapter mAdapter;

    /**
     * Parameters are appended with "&", so the stored URL must already contain a query string.
     */
    private String mApiUrl;

    public AnchorShow1NoticeHistoryPop(Context context) {
        super(context);
        this.mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.anchorshow1_notice_history_pop_layout, null);
        setContentView(rootView);

        initView();
    }

    private void initView() {
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        // dip2px turns 275 dp into pixels for the current screen density.
        setWidth(Util.dip2px(275));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rvNoticeHistoryContent = rootView.findViewById(R.id.rv_anchorshow1_notice_history_content);
        rvNoticeHistoryContent.setPullLoadEnable(true);
        rvNoticeHistoryContent.setPullRefreshEnable(true);
        rvNoticeHistoryContent.setEmptyImg(R.drawable.anchorshow1_icon_empty);
        rvNoticeHistoryContent.setEmpty_tip("暂无数据");
        rvNoticeHistoryContent.setEmptyLayoutBackgroundColor(Color.WHITE);
        // Registers this popup as the source of data for both refresh and load-more.
        rvNoticeHistoryContent.setSmartRecycleDataLoadListener(this);

        mAdapter = new AnchorShow1NoticeHistoryPopAdapter(mContext);
        rvNoticeHistoryContent.setAdapter(mAdapter);

        btNoticeClose = (Button) rootView.findViewById(R.id.btn_anchorshow1_notice_history_close);
        btNoticeClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                dismiss();
            }
        });
    }

    /**
     * Only attaches a 100 ms fade-in to the content; it does not display the popup, so the caller
     * must still call a PopupWindow show method.
     */
    public void show() {
        rootView.setAnimation(AnchorShowUtil.getShowAlphaAnimation(100));
    }

    public void setApiUrl(String apiUrl) {
        // Must be called before any load, because onLoadMore builds every request from mApiUrl.
        this.mApiUrl = apiUrl;
        rvNoticeHistoryContent.startRefresh();
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecyclerListener, final boolean isRefresh) {
        // On refresh the offset stays 0. When paging with 20 items already held, it becomes 20,
        // giving mApiUrl + "&offset=20&count=10".
        int offset = 0;
        if (!isRefresh) {
            offset = offset + mAdapter.getAdapterItemCount();
        }

        String url = mApiUrl + "&offset=" + offset + "&count=" + 10;
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                boolean isValidData = ValidateHelper.isValidData(mContext, s, false);

                if (!isValidData) {
                    // Literal empty bodies ("", "[]", "\"\"", "null", "{}") mean there is no data.
                    // On refresh this shows the empty view and on paging it shows a "no more
                    // notices" toast; any other rejected body shows the failure view.
                    if (TextUtils.isEmpty(s) || s.equals("[]") || s.equals("\"\"") || s.equalsIgnoreCase("null") || s.equals("{}")) {
                        if (isRefresh) {
                            rvNoticeHistoryContent.showEmpty();
                        } else {
                            ToastUtil.showToast(mContext, "没有更多公告了");
                        }
                    } else {
                        rvNoticeHistoryContent.showFailure();
                    }

                    // Every exit path calls stopRefresh so the pull indicator never stays
                    // spinning.
                    rvNoticeHistoryContent.stopRefresh();
                    return;
                }

                ArrayList<AnchorShowNotice> noticeList = AnchorShowJsonUtil.getNoticeList(s);
                // A valid body that parses to no notices is handled the same way as an empty body.
                if (ListUtils.isEmpty(noticeList)) {
                    if (isRefresh) {
                        rvNoticeHistoryContent.showEmpty();
                    } else {
                        ToastUtil.showToast(mContext, "没有更多公告了");
                    }

                    rvNoticeHistoryContent.stopRefresh();
                    return;
                }

                if (isRefresh) {
                    // The adapter is cleared only after new data has arrived, so a failed refresh
                    // keeps the old list on screen.
                    mAdapter.clearData();
                }

                mAdapter.appendData(noticeList);
                rvNoticeHistoryContent.stopRefresh();
                // showData(true) switches the layout from its empty or failure view back to the
                // list.
                rvNoticeHistoryContent.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // Network errors always show the failure view, whether the call was a refresh or
                // paging.
                rvNoticeHistoryContent.showFailure();
                rvNoticeHistoryContent.stopRefresh();
            }
        });
    }
}
