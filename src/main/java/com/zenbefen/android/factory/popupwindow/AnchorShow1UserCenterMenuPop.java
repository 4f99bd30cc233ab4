/*
 * Shows a small dropdown menu with two entries, "my comments" and "fans medal". Tapping either
 * entry dismisses the popup and reports the tapped view to OnAnchorShow1UserCenterMenuListener:
 * position 0 for comments, 1 for fans medal. show(anchor) places the menu under the anchor,
 * shifted 45 dp left and 8 dp down, and then fades it in. setCommentMenuVisibility can hide the
 * comments entry.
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

public class AnchorShow1UserCenterMenuPop extends PopupWindow {

    /**
     * Protected so subclasses can use the context and root view.
     */
    protected Context mContext;
    protected View root_view;
    private OnAnchorShow1UserCenterMenuListener anchorShow1UserCenterMenuListener;
    private TextView tvCommentMenu; //我的评论
    private TextView tvFansLevelMenu; //粉丝勋章
    public AnchorShow1UserCenterMenuPop(Context context) {
        super(context);
        this.mContext = context;
        root_view = LayoutInflater.from(context).inflate(R.layout.anchorshow1_user_center_menu_layout, null);
        setContentView(root_view);

        initView();
        // initListener must run after initView, because it attaches listeners to the two TextViews
        // that initView looks up.
        initListener();
    }

    private void initView() {
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        // Both dimensions wrap the menu content, so the offsets in show are measured from the
        // menu's own size.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tvCommentMenu = root_view.findViewById(R.id.anchorshow1_usercenter_comments);
        tvFansLevelMenu = root_view.findViewById(R.id.anchorshow1_usercenter_fans_level);
    }

    private void initListener() {
        tvCommentMenu.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Dismisses before calling the listener, so the menu is already closed when the
                // listener acts, for example when it opens another screen.
                dismiss();
                if (anchorShow1UserCenterMenuListener != null) {
                    anchorShow1UserCenterMenuListener.OnFunction(tvCommentMenu, 0);
                }
            }
        });

        tvFansLevelMenu.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                dismiss();
                if (anchorShow1UserCenterMenuListener != null) {
                    anchorShow1UserCenterMenuListener.OnFunction(tvFansLevelMenu, 1);
                }
            }
        });
    }

    ///设置我的评论是否显示
    public void setCommentMenuVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE or View.VISIBLE.
        Util.setVisibility(tvCommentMenu, visibility);
    }
    /**
     * 显示弹出框
     */
    public void show(View anchor) {
        // With a null anchor nothing is shown and no animation is set.
        if (anchor != null) {
            //显示在视图左侧 并有微量偏移
            showAsDropDown(anchor, -Util.dip2px(45), Util.dip2px(8));
            // The fade-in is attached after showAsDropDown, once the menu is in its window.
            root_view.setAnimation(AnchorShowUtil.getShowAlphaAnimation(100));
        }
    }

    public interface OnAnchorShow1UserCenterMenuListener {
        /**
         * pos is 0 for the comments entry and 1 for the fans medal entry; view is the tapped
         * TextView.
         */
        void OnFunction(View view, int pos);
    }

    public void setAnchorShow1UserCenterMenuListener(OnAnchorShow1UserCenterMenuListener listener) {
        this.anchorShow1UserCenterMenuListener = listener;
    }
}
