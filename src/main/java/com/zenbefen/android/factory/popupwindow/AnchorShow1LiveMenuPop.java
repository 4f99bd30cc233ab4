/*
 * A popup with share and clear-screen icons whose clicks report MENU_SHARE or MENU_CLEAR_CHANGE to
 * the listener. The caller positions it with PopupWindow's own show methods. setClearScreen
 * reflects the current clear state in the clear icon's selected flag.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowUtil;

public class AnchorShow1LiveMenuPop extends PopupWindow {

    public static final int MENU_SHARE = 11;//分享
    public static final int MENU_CLEAR_CHANGE = 12;//清屏

    public interface AnchorShow1LiveMenuPopListener {
        void onFunctionClick(int action);
    }

    /**
     * Must be set before any icon is clicked, because both click handlers call it without a null
     * check.
     */
    private AnchorShow1LiveMenuPopListener listener;

    public void setAnchorShow1LiveMenuPopListener(AnchorShow1LiveMenuPopListener listener) {
        this.listener = listener;
    }

    protected Context mContext;
    protected View root_view;

    private ImageView live_pop_menu_share;//分享
    private ImageView live_pop_menu_clear;//清屏

    public AnchorShow1LiveMenuPop(Context context) {
        super(context);
        mContext = context;
        root_view = LayoutInflater.from(context).inflate(R.layout.anchorshow1_live_style3_func_pop, null);
        setContentView(root_view);
        initView();
        initListener();
    }

    private void initView() {
        // Sets a background that draws nothing, so only the inflated layout is visible.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        live_pop_menu_share = root_view.findViewById(R.id.live_pop_menu_share);
        live_pop_menu_clear = root_view.findViewById(R.id.live_pop_menu_clear);

    }

    private void initListener() {
        live_pop_menu_share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onFunctionClick(MENU_SHARE);
            }
        });
        live_pop_menu_clear.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onFunctionClick(MENU_CLEAR_CHANGE);
            }
        });
    }

    /**
     * 显示
     */
    public void show() {
        // Only attaches a 100 alpha animation to the content view and does not display the window.
        root_view.setAnimation(AnchorShowUtil.getShowAlphaAnimation(100));
    }

    /**
     * Only updates the clear icon's selected state and does not notify the listener.
     */
    public void setClearScreen(boolean fullScreen) {
        live_pop_menu_clear.setSelected(fullScreen);
    }

}
