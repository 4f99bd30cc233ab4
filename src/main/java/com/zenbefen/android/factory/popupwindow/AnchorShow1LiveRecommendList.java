/*
 * A full-width bottom popup that hosts a web view, created the first time initData runs. The owner
 * forwards its lifecycle through onResume, onPause and onDestroy, which pass on to the web view. A
 * page-load callback keeps pageFinished current so that scrollTop only scrolls a loaded page. The
 * window animation is switched off while paused and restored 200 ms after resume.
 */
package com.zenbefen.android.factory.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.web.CompWebBase;
import com.zenbefen.android.factory.views.comp.web.ICompWebCallBack;
import com.zenbefen.android.factory.views.comp.web.ICompWebCallBackSimple;

public class AnchorShow1LiveRecommendList extends PopupWindow {
    private CompWebBase webBase;
    private RelativeLayout root;
    private Context mContext;
    private Activity activity;
    private String sign;
    /**
     * Reset to false at each page start and set true at page finish, and read by scrollTop.
     */
    private boolean pageFinished = false;

    public AnchorShow1LiveRecommendList(Activity activity, String sign) {
        // The activity's base context is used for the window, inflation and handler, while the
        // activity itself is passed to the web view in initData.
        super(activity.getBaseContext());
        this.mContext = activity.getBaseContext();
        this.activity = activity;
        this.sign = sign;
        View view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_live_style3_list, null);
        root = view.findViewById(R.id.recommend_root);
        this.setContentView(view);
        // 清除颜色
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.ach1_anim_bottom_pop);
    }

    public void onResume() {
        if (webBase != null) {
            webBase.onResume();
        }
        // Runs even when no web view exists. After 200 ms it restores the slide animation, and
        // update() applies it to a showing window.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                setAnimationStyle(R.style.ach1_anim_bottom_pop);
                update();
            }
        }, 200);
    }

    public void onPause() {
        if (webBase != null) {
            webBase.onPause();
        }

        if (this.isShowing()) {// 如果窗口存在
            // Clearing the animation style and calling update() means a showing popup plays no
            // window animation across the pause.
            setAnimationStyle(0);
            update();
        }
    }

    public void onDestroy() {
        if (webBase != null) {
            webBase.onDestroy();
        }
    }

    /**
     * The first call creates the web view, adds it to root and configures it, setting the callback
     * before init(). Later calls ignore url and only call showData.
     */
    public void initData(String url) {
        if (webBase == null) {
            webBase = CompUtil.getX5WebView(mContext);
            root.addView(webBase);
            webBase.setAttr(activity, sign, null);
            webBase.setData(url);
            webBase.setCallBack(callBack);
            webBase.init();
        }
        webBase.showData();
    }

    /**
     * Must follow initData, which creates webBase.
     */
    public void reload() {
        webBase.reload();
    }

    public void scrollTop() {
        if (pageFinished) {
            webBase.scrollTo(0, 0);
        }
    }

    /**
     * Drives pageFinished from page start and finish events.
     */
    private ICompWebCallBack callBack = new ICompWebCallBackSimple() {
        @Override
        public void onPageStarted(String url) {
            super.onPageStarted(url);
            pageFinished = false;
        }

        @Override
        public void onPageFinished(String url) {
            pageFinished = true;
        }
    };
}
