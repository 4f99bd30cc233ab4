/*
 * Popup listing the anchor level rules fetched from the "showLevelRule" API when the popup is
 * created. The constructor inflates the layout, wires the close button and list in initView, then
 * starts the request in initData, filling the adapter on success or showing a toast when there is
 * no data. show only starts the alpha animation and dims the host Activity's window to 0.5; it
 * calls no showAt method itself. The close button calls the optional listener before dismissing.
 */
package com.zenbefen.android.factory.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.AnchorShow1FansLevelInfoAdapter;
import com.zenbefen.android.factory.bean.AnchorShowLevelRuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.views.recyclerview.NoScrollerRecyclerView;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * @des 主播等级说明
 */
public class AnchorShow1AnchorLevelIntroPop extends PopupWindow {

    private Context mContext;
    /**
     * Used once, by the request made in the constructor. setApiData later only replaces the map
     * and triggers no new request.
     */
    private Map<String, String> apiData;

    private View rootView;
    private Button btnClose;
    private NoScrollerRecyclerView rvLevel;
    private AnchorShow1FansLevelInfoAdapter mInfoAdapter;

    /**
     * This is the nested OnDismissListener interface declared at the bottom of this class, not
     * PopupWindow's. It is called only from the close button, not when the popup is dismissed by
     * an outside touch.
     */
    private OnDismissListener onDismissListener;

    public AnchorShow1AnchorLevelIntroPop(Context mContext, Map<String, String> apis) {
        super(mContext);
        this.mContext = mContext;
        this.apiData = apis;

        // The layout must be inflated before initView, which looks up its views in rootView.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_anchor_level_intro_pop_layout, null);
        this.setContentView(rootView);

        initView();
        initData();
    }

    private void initView() {
        //设置背景为Null
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        //响应触摸事件
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //解决输入框覆盖问题
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btnClose = (Button) rootView.findViewById(R.id.btn_anchorshow1_fans_level_close);
        btnClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The listener runs before dismiss, so it sees the popup still showing.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
                dismiss();
            }
        });

        rvLevel = (NoScrollerRecyclerView) rootView.findViewById(R.id.rv_anchorshow1_anchor_level_info);
        // A vertical, non-reversed list. NoScrollerRecyclerView is used so the rule rows sit
        // inside the popup's own layout.
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvLevel.setLayoutManager(manager);
        mInfoAdapter = new AnchorShow1FansLevelInfoAdapter(mContext);
        rvLevel.setAdapter(mInfoAdapter);
    }

    private void initData() {
        // The endpoint is looked up under "showLevelRule" in apiData, so the map must be passed to
        // the constructor.
        String url = ConfigureUtils.getUrl(apiData, "showLevelRule");
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Invalid data is dropped silently, with no toast. A null parse result shows the
                // toast. A parsed bean with an empty rule list hides the list instead.
                if (ValidateHelper.isValidData(mContext, result, false)) {
                    AnchorShowLevelRuleBean levelRuleBean = AnchorShowJsonUtil.parseLevelRule(result);
                    if (levelRuleBean != null) {
                        if (!ListUtils.isEmpty(levelRuleBean.getAnchorLevelRuleInfos())) {
                            Util.setVisibility(rvLevel, View.VISIBLE);
                            // appendData adds rows rather than replacing them; in this class the
                            // request runs once per instance.
                            mInfoAdapter.appendData(levelRuleBean.getAnchorLevelRuleInfos());
                        } else {
                            Util.setVisibility(rvLevel, View.GONE);
                        }

                    } else {
                        ToastUtil.showToast(mContext, "暂无等级说明");
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network errors show the same toast as a missing rule bean.
                ToastUtil.showToast(mContext, "暂无等级说明");
            }
        });
    }

    public void show() {
        Animation animAlpha = AnchorShowUtil.getShowAlphaAnimation(100);
        rootView.setAnimation(animAlpha);

        // Dimming works only when the context is an Activity. Other contexts get the animation
        // without dimming.
        if (mContext instanceof Activity) {
            alphaBackground((Activity) mContext,0.5f);
        }
    }

    /**
     * 设置window透明度
     * @param activity
     * @param bgAlpha
     */
    public void alphaBackground(Activity activity, float bgAlpha) {
        if (activity == null) {
            return;
        }
        // The attributes are changed on the host Activity's window, so the whole screen behind the
        // popup fades; for example 0.5 renders it at half opacity.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 设置数据
     *
     * @param apiData
     */
    public void setApiData(Map<String, String> apiData) {
        // Does not re-run initData, so only later reads of apiData see the new map.
        this.apiData = apiData;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    /**
     * Package-private and separate from PopupWindow.OnDismissListener. setOnDismissListener above
     * therefore adds an overload rather than overriding PopupWindow's method.
     */
    interface OnDismissListener {
        void onDismiss();
    }
}
