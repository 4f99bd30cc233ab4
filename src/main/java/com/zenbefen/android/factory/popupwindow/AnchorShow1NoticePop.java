/*
 * Shows one live-room notice in a 275-wide popup with a close button. Callers fill the text with
 * setContent and can relabel the button with setBtNoticeCloseContent. show attaches a 100 ms
 * fade-in but does not display the window, so a PopupWindow show method is still needed. Pressing
 * close first notifies OnNoticePopClickListener and then dismisses.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Util;

/**
 *  直播间公告
 */
public class AnchorShow1NoticePop extends PopupWindow {
    private Context mContext;
    private View rootView; //root
    private TextView tvNoticeContent; //公告内容
    private Button btNoticeClose; //关闭

    private OnNoticePopClickListener mOnNoticePopClickListener;

    public AnchorShow1NoticePop(Context context) {
        super(context);
        this.mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.anchorshow1_notice_pop_layout, null);
        setContentView(rootView);

        initView();
    }

    private void initView() {
        // A null-bitmap drawable gives a transparent, non-null background around the notice card.
        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(Util.toDip(275));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tvNoticeContent = (TextView) rootView.findViewById(R.id.anchorshow1_notice_content);
        btNoticeClose = (Button) rootView.findViewById(R.id.anchorshow1_notice_close);
        btNoticeClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The listener runs before dismiss, so it sees the popup while it is still
                // showing.
                if (mOnNoticePopClickListener != null) {
                    mOnNoticePopClickListener.onNoticePopClick();
                }
                dismiss();
            }
        });
    }

    /**
     *  设置公告显示内容
     */
    public void setContent(String content) {
        // The null check only matters if the layout has no view with this id.
        if (tvNoticeContent != null) {
            tvNoticeContent.setText(content);
        }
    }

    /**
     * 设置关闭按钮显示内容
     */
    public void setBtNoticeCloseContent(String content) {
        // A null or empty label keeps the button's current text.
        if (!TextUtils.isEmpty(content)) {
            btNoticeClose.setText(content);
        }
    }

    public void show() {
        rootView.setAnimation(AnchorShowUtil.getShowAlphaAnimation(100));
    }

    /**
     * Called only when the close button is pressed, not on outside-touch or back-key dismissal.
     */
    public interface OnNoticePopClickListener {
        void onNoticePopClick();
    }

    public void setOnNoticePopClickListener(OnNoticePopClickListener listener) {
        this.mOnNoticePopClickListener = listener;
    }
}
