/*
 * Shows a right-hand dialog panel listing live activities in a two-column grid, loaded page by
 * page from the module's "activityList" API. onCreate reads the "sign" and "anchorID" arguments
 * and resolves the module config and API map. onCreateView inflates the layout and wires the list,
 * adapter and listeners, then onViewCreated starts the first refresh. Refresh and load-more
 * requests come back to onLoadMore, which fills or clears the adapter and switches load-more on or
 * off. onStart sizes and places the window, and tapping an item opens that item's detail page.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zenbefen.android.factory.ModAnchorShowStyle1DetailActivity;
import com.zenbefen.android.factory.adapter.AnchorShow1MoreLiveAdapter;
import com.zenbefen.android.factory.bean.AnchorShowBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.manager.FixedGridLayoutManager;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShow1GotoUtil;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

/**
 * 更多直播
 */
public class AnchorMoreLiveFragment extends DialogFragment implements SmartRecyclerDataLoadListener {

    /**
     * Fraction of the screen width the panel takes: onStart multiplies Variable.WIDTH by it and
     * truncates, so a width of 1080 gives 928 px.
     */
    public static final float MORE_LIVE_PAGE_SCALE = 0.860F; //屏幕占比

    /**
     * Dim amount for the content behind the dialog, applied in onStart.
     */
    private static final float DEFAULT_DIM = 0.2f; //默认背景透明度

    private Context mContext;
    /**
     * Config of the module named by sign, or null when sign is empty or no arguments were passed.
     */
    private Map<String, String> module_data;
    /**
     * Parsed from the module's "api" entry and used to build the list URL; null whenever
     * module_data is null.
     */
    private Map<String, String> api_data;
    private String sign;
    private String anchorId;

    private ImageView ivClose;
    private SmartRecyclerViewLayout rvMoreList;

    private AnchorShow1MoreLiveAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called in onCreate
        // rather than later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimRight);
        // The host activity is kept as the context for resources, toasts and network requests.
        mContext = getActivity();
        if (getArguments() != null) {
            sign = getArguments().getString("sign");
            if (!TextUtils.isEmpty(sign)) {
                module_data = ConfigureUtils.getModuleData(sign);
                api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
            }
            anchorId = getArguments().getString("anchorID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // requestFeature only works before the window gets its content, and onCreateView runs
        // before that happens.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);
        }
        View v = inflater.inflate(R.layout.anchorshow1_morelive_layout, container, false);
        initView(v);
        initListener();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initView has set the adapter and registered this fragment as the load
        // listener, so the first load has somewhere to deliver its result.
        rvMoreList.startRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here, once the dialog exists, so they replace the style's
        // default size and position.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = DEFAULT_DIM;
            params.width = (int) (Variable.WIDTH * MORE_LIVE_PAGE_SCALE);
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // With full height and END gravity, the dialog becomes a side panel along the end edge
            // of the screen.
            params.gravity = Gravity.END;
            window.setAttributes(params);

            // setStatusBarColor exists from API 21, and the status bar colour only takes effect
            // once FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.anchorshow1_more_live_bg));
            }
        }
    }

    private void initView(View v) {
        ivClose = v.findViewById(R.id.more_live_close);
        rvMoreList = v.findViewById(R.id.more_live_recycler);

        // Two columns, so items are laid out in pairs per row.
        FixedGridLayoutManager layoutManager = new FixedGridLayoutManager(mContext, 2);

        rvMoreList.setLayoutManager(layoutManager);

        rvMoreList.setBackgroundColor(ContextCompat.getColor(mContext, R.color.anchorshow1_more_live_bg));
        rvMoreList.setEmptyImg(R.drawable.anchorshow1_icon_more_live_empty);
        rvMoreList.setEmpty_tip(mContext.getString(R.string.anchorshow1_activity_empty));
        rvMoreList.setEmptyLayoutBackgroundColor(Color.parseColor("#161824"));
        rvMoreList.setEmptyTipColor(ContextCompat.getColor(mContext, R.color.anchorshow1_more_live_empty));

        adapter = new AnchorShow1MoreLiveAdapter(mContext, sign);
        rvMoreList.setAdapter(adapter);
        // Routes pull-to-refresh and load-more callbacks to onLoadMore.
        rvMoreList.setSmartRecycleDataLoadListener(this);

        // Both directions start enabled; onLoadMore later turns load-more off when a page is
        // invalid or short, or when the request fails.
        rvMoreList.setPullRefreshEnable(true);
        rvMoreList.setPullLoadEnable(true);
    }

    private void initListener() {
        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });

        adapter.setOnItemClick(new AnchorShow1MoreLiveAdapter.OnItemClick() {
            @Override
            public void onItemClick(AnchorShowBean i) {
                // Opens the detail page for the tapped item, then asks the host to stop and
                // finish, but only when the host is the detail activity.
                AnchorShow1GotoUtil.goToDetail(mContext, sign, i.getId());
                if (getActivity() instanceof ModAnchorShowStyle1DetailActivity) {
                    ((ModAnchorShowStyle1DetailActivity) getActivity()).stopPushAndFinish(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore(SmartRecyclerListener listener, final boolean isRefresh) {
        // A refresh starts at offset 0, while load-more continues from the number of items already
        // shown; with 20 items loaded, the next request uses offset=20.
        int pullToRefreshId = !isRefresh ? adapter.getAdapterItemCount() : 0;
        String url = ConfigureUtils.getUrl(api_data, "activityList") + "&offset=" + pullToRefreshId + "&count=" + Variable.DEFAULT_COUNT + "&time_status=1";
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    //数据无效：刷新时显示空页面，加载更多时停止加载
                    if (!AnchorShowJsonUtil.dataTokenValid(mContext, result, false)) {
                        if (isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_data));
                            adapter.clearData();
                            rvMoreList.showEmpty();
                        } else {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            rvMoreList.setPullLoadEnable(false);
                            rvMoreList.showData(true);
                        }
                        return;
                    }
                    ArrayList<AnchorShowBean> list = AnchorShowJsonUtil.getAnchorShowList(result);
                    // A non-empty page replaces the list on refresh and is appended on load-more.
                    if (list != null && list.size() > 0) {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(list);
                        rvMoreList.showData(true);
                    } else if (isRefresh) {
                        rvMoreList.showEmpty();
                    } else {
                        CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                        rvMoreList.showData(true);
                    }

                    // A page shorter than DEFAULT_COUNT is treated as the last one; if
                    // DEFAULT_COUNT is 20, 12 items disable load-more and 20 leave it on. An empty
                    // or null list leaves the flag unchanged.
                    if (list != null && list.size() > 0) {
                        rvMoreList.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String reason) {
                // On a request failure, the current data stays visible and load-more is switched
                // off; the connection toast appears only when the device is offline.
                rvMoreList.showData(true);
                rvMoreList.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.error_connection));
                }
            }
        });

    }

}
