/*
 * Builds the fans-level explanation popup from an inflated layout with a close button and two
 * lists. The constructor wires the views in initView, then immediately requests the showLevelRule
 * API in initData. A success fills each list or hides it when its part is empty; invalid, empty or
 * failed responses end silently or with a toast. show only starts a fade animation on the content
 * and dims the activity window; it does not call a PopupWindow show method.
 */
package com.zenbefen.android.factory.popupwindow;

import android.app.Activity;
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
import com.zenbefen.android.factory.adapter.AnchorShow1FansLevelIntroAdapter;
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
 * 粉丝等级说明: the fans levels with their ranges and the notes on how intimacy is earned.
 */
public class AnchorShow1FansLevelIntroPop extends PopupWindow {

    private Activity mActivity;
    /**
     * Must hold the showLevelRule entry that initData resolves to the request URL.
     */
    private Map<String, String> apiData;

    private View rootView;
    private NoScrollerRecyclerView rvLevel;
    private NoScrollerRecyclerView rvIntro;
    private AnchorShow1FansLevelInfoAdapter mInfoAdapter;
    private AnchorShow1FansLevelIntroAdapter mIntroAdapter;

    public AnchorShow1FansLevelIntroPop(Activity activity, Map<String, String> apis) {
        super(activity);
        this.mActivity = activity;
        this.apiData = apis;

        // Inflated with a null parent, so layout_ attributes on the layout's root view are not
        // applied.
        rootView = LayoutInflater.from(activity).inflate(R.layout.anchorshow1_fans_level_intro_pop_layout, null);
        this.setContentView(rootView);

        // initView runs first because the response callback in initData uses the lists and
        // adapters it creates.
        initView();
        initData();
    }

    private void initView() {
        // A background drawable that draws nothing, so the popup has a non-null but invisible
        // background.
        setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), (Bitmap) null));
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        Button btnClose = (Button) rootView.findViewById(R.id.btn_anchorshow1_fans_level_close);
        btnClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });

        rvLevel = (NoScrollerRecyclerView) rootView.findViewById(R.id.rv_anchorshow1_fans_level_info);
        // Both lists use vertical LinearLayoutManagers and their own adapter; they are filled only
        // by initData.
        rvLevel.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mInfoAdapter = new AnchorShow1FansLevelInfoAdapter(mActivity);
        rvLevel.setAdapter(mInfoAdapter);

        rvIntro = (NoScrollerRecyclerView) rootView.findViewById(R.id.rv_anchorshow1_fans_level_intro);
        rvIntro.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mIntroAdapter = new AnchorShow1FansLevelIntroAdapter(mActivity);
        rvIntro.setAdapter(mIntroAdapter);
    }

    private void initData() {
        // Sent from the constructor, so each instance loads the rules once.
        String url = ConfigureUtils.getUrl(apiData, "showLevelRule");
        DataRequestUtil.getInstance(mActivity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // An invalid response returns without a toast, leaving both lists as inflated.
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    return;
                }
                AnchorShowLevelRuleBean levelRuleBean = AnchorShowJsonUtil.parseLevelRule(result);
                if (levelRuleBean == null) {
                    // The same toast as a network error, so the user sees one message for both
                    // missing and failed rules.
                    ToastUtil.showToast(mActivity, "暂无等级说明");
                    return;
                }
                // Each list is shown only when its part of the response is non-empty; appendData
                // adds rows, and since the request runs once per instance each list is filled
                // once.
                if (!ListUtils.isEmpty(levelRuleBean.getFansLevelRuleInfos())) {
                    Util.setVisibility(rvLevel, View.VISIBLE);
                    mInfoAdapter.appendData(levelRuleBean.getFansLevelRuleInfos());
                } else {
                    Util.setVisibility(rvLevel, View.GONE);
                }
                if (!ListUtils.isEmpty(levelRuleBean.getFansLevelRuleIntro())) {
                    Util.setVisibility(rvIntro, View.VISIBLE);
                    mIntroAdapter.appendData(levelRuleBean.getFansLevelRuleIntro());
                } else {
                    Util.setVisibility(rvIntro, View.GONE);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ToastUtil.showToast(mActivity, "暂无等级说明");
            }
        });
    }

    /**
     * Fades the popup in and dims the screen behind it; the caller's dismiss listener restores it.
     */
    public void show() {
        Animation animAlpha = AnchorShowUtil.getShowAlphaAnimation(100);
        // The animation is attached to the content view rather than started on the window.
        rootView.setAnimation(animAlpha);
        // 0.5 halves the window's opacity; calling alphaBackground with 1f brings it back.
        alphaBackground(mActivity, 0.5f);
    }

    /**
     * Sets the alpha of the activity's window, 0.0 to 1.0.
     */
    public void alphaBackground(Activity activity, float bgAlpha) {
        // A null activity is ignored, so this is a no-op before an activity exists.
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Changing the attributes object alone does not apply; setAttributes pushes the new alpha
        // to the window.
        activity.getWindow().setAttributes(lp);
    }
}
