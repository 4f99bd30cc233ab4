/*
 * A wrap-sized, focusable popup whose whole content is one text view. The owner sets the listener
 * and the position before calling show; a tap dismisses the bubble and reports the stored
 * position. show measures the text so it can place the bubble directly above the anchor.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.interfaces.OnContentDeleteListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;

/**
 * A small "删除" bubble over a long-pressed comment; tapping it asks the listener to delete the
 * comment at the given position.
 */
public class AnchorShow1CommentDeletePop extends PopupWindow {

    /**
     * May be null; a tap then only dismisses.
     */
    private OnContentDeleteListener listener;
    /**
     * Defaults to 0 until setPosition is called, and is passed back unchanged.
     */
    private int position;

    public AnchorShow1CommentDeletePop(Context context) {
        super(context);
        TextView tvDelete = new TextView(context);
        tvDelete.setText("删除");
        tvDelete.setTextColor(Color.WHITE);
        tvDelete.setTextSize(14);
        tvDelete.setGravity(Gravity.CENTER);
        tvDelete.setBackgroundColor(0xcc333333);
        tvDelete.setPadding(Util.dip2px(16), Util.dip2px(8), Util.dip2px(16), Util.dip2px(8));
        tvDelete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Dismissed before the callback, so the bubble is gone even if the listener
                // changes the list underneath it.
                dismiss();
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        setContentView(tvDelete);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the text view's own dark fill is visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setListener(OnContentDeleteListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Shows the bubble just above the given view.
     */
    public void show(View anchor) {
        // A null anchor or a second show while the bubble is visible does nothing.
        if (anchor == null || isShowing()) {
            return;
        }
        // Before its first show the content view has not been laid out, so it is measured here to
        // learn its height.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = getContentView().getMeasuredHeight();
        // A drop-down starts at the anchor's bottom, so shifting up by both heights puts the
        // bubble's bottom on the anchor's top. For example, with an anchor of 120 px and a bubble
        // of 60 px, the y offset is -180.
        showAsDropDown(anchor, 0, -(anchor.getHeight() + height));
    }
}
