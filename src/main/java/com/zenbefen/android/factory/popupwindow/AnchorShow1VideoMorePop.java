/*
 * Builds a small drop-down menu of three actions (start push, start preview, delete) placed under
 * an anchor view. The constructor inflates the layout, then initView sets up the window and finds
 * the three items, and initListener wires them. Every tap dismisses the menu first. It then
 * reports the tapped view with a code of 0, 1 or 2 to the one registered listener. Callers can
 * hide the push and preview items before calling show.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Util;

public class AnchorShow1VideoMorePop extends PopupWindow {
    protected Context mContext;
    protected View root_view;
    private TextView anchorshow1_start_push;
    private TextView anchorshow1StartPreview;
    private TextView anchorshow1_video_delete;
    /**
     * Every item tap calls this without a null check, so setOnAnchorShow1MoreListener must be
     * called before the menu can be tapped.
     */
    private OnAnchorShow1MoreListener anchorShow1MoreListener;

    public interface OnAnchorShow1MoreListener {
        /**
         * from is 0 for start push, 1 for start preview and 2 for delete; view is the tapped item
         * itself.
         */
        void OnFunction(View view,int from);
    }

    public AnchorShow1VideoMorePop(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_video_more_layout, null);
        setContentView(root_view);
        initView();
        initListener();
    }

    private void initView() {
        // An empty but non-null background lets the outside-touchable and focusable settings
        // dismiss the window on an outside tap or back press on older platform versions.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        anchorshow1_start_push = root_view.findViewById(R.id.anchorshow1_start_push);
        anchorshow1StartPreview = root_view.findViewById(R.id.anchorshow1_start_preview);
        anchorshow1_video_delete = root_view.findViewById(R.id.anchorshow1_video_delete);
    }

    private void initListener() {
        anchorshow1_start_push.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
                anchorShow1MoreListener.OnFunction(anchorshow1_start_push,0);
            }
        });
        anchorshow1StartPreview.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
                anchorShow1MoreListener.OnFunction(anchorshow1StartPreview,1);
            }
        });
        anchorshow1_video_delete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
                anchorShow1MoreListener.OnFunction(anchorshow1_video_delete,2);
            }
        });
    }
    public void setStartPushVisibility(int visibility){
        Util.setVisibility(anchorshow1_start_push,visibility);
    }
    public void setStartPreviewVisibility(int visibility){
        Util.setVisibility(anchorshow1StartPreview,visibility);
    }

    public void show(View anchor) {
        if (anchor != null) {
            // The offsets are dp converted to pixels: the menu sits 45dp left of the anchor's left
            // edge and 8dp below it. A null anchor shows nothing.
            showAsDropDown(anchor, -Util.dip2px(45), Util.dip2px(8));
            // The fade animation is attached after the window has been placed.
            root_view.setAnimation(AnchorShowUtil.getShowAlphaAnimation(100));
        }
    }



    public void setOnAnchorShow1MoreListener(OnAnchorShow1MoreListener anchorShow1MoreListener) {
        this.anchorShow1MoreListener = anchorShow1MoreListener;
    }
}
