/*
 * Drop-down menu for the room host with two actions: start push and delete. The constructor
 * inflates the layout, configures the window and finds the views in initView, then wires the
 * clicks in initListener, which needs those views. Each click dismisses the pop, then calls the
 * matching callback method. show asks the callback whether the start action should be visible
 * before anchoring the pop under a view.
 */
package com.zenbefen.android.factory.detail.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.detail.callback.PopHostMoreCallBack;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Util;

/**
 * 房主更多的pop
 */
public class DetailHostMorePop extends PopupWindow {
    private PopHostMoreCallBack callBack;

    protected View root_view;
    protected Context mContext;
    private TextView anchorshow1_start_push;
    private TextView anchorshow1_video_delete;


    public DetailHostMorePop(Context context, PopHostMoreCallBack callBack) {
        super(context);
        this.callBack = callBack;
        this.mContext = context;
        root_view = LayoutInflater.from(context).inflate(R.layout.anchor_detail_pop_top_more, null);
        setContentView(root_view);
        initView();
        initListener();
    }

    private void initView() {
        // A background drawable, even an empty one, lets outside touches and the back key dismiss
        // the window on older platform versions.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        // Focusable together with outside-touchable makes a tap outside the menu close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        anchorshow1_start_push = root_view.findViewById(R.id.anchorshow1_start_push);
        anchorshow1_video_delete = root_view.findViewById(R.id.anchorshow1_video_delete);
    }

    private void initListener() {
        anchorshow1_start_push.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
                callBack.popStartPush();
            }
        });
        anchorshow1_video_delete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
                callBack.popDeleteActivity();
            }
        });
    }

    public void show(View view) {
        // popShowStart is queried on every show, so the start action's visibility follows the
        // caller's current state.
        if (callBack.popShowStart()) {
            anchorshow1_start_push.setVisibility(View.VISIBLE);
        } else {
            anchorshow1_start_push.setVisibility(View.GONE);
        }
        // With a null anchor nothing is shown, though the start action's visibility is still
        // updated.
        if (view != null) {
            int width = Util.dip2px(45);
            int height = Util.dip2px(8);
            // The menu opens 45dp to the left of and 8dp below the anchor's bottom-left corner.
            showAsDropDown(view, -width, height);
            // Attaches an alpha animation from AnchorShowUtil to the content view once the window
            // is shown.
            root_view.setAnimation(AnchorShowUtil.getShowAlphaAnimation(100));
        }
    }

}
