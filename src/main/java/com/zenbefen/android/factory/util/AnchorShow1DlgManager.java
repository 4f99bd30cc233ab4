/*
 * Builds and shows the live module's dialogs and popups through one lazily created shared
 * instance. Two close-confirmation dialogs differ only in their title resource. The notice popup
 * comes in a plain form and a form with custom close text and a click listener. The notice input
 * popup sits at the bottom of the root view and forwards what is sent to the caller.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zenbefen.android.factory.dialog.AnchorShow1Dialog;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.popupwindow.AnchorShow1NoticeInput;
import com.zenbefen.android.factory.popupwindow.AnchorShow1NoticePop;
import com.zenbefen.android.util.ResourceUtils;

public class AnchorShow1DlgManager {

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static AnchorShow1DlgManager dlgManager;
    private AnchorShow1NoticePop anchorShow1NoticePop;
    private AnchorShow1NoticeInput anchorShow1NoticeInput;


    public static AnchorShow1DlgManager getInstance() {
        if (dlgManager == null) {
            dlgManager = new AnchorShow1DlgManager();
        }
        return dlgManager;
    }

    /**
     * Only builds the dialog; the caller must show it. Title, button texts and listener are
     * applied in onShow, so they are set each time the dialog appears, not at construction.
     */
    public AnchorShow1Dialog getPusherCloseDialog(final Context mContext, final AnchorShow1Dialog.DialogEventClickListener listener) {
        final AnchorShow1Dialog mCloseDialog = new AnchorShow1Dialog(mContext);
        mCloseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String title = ResourceUtils.getString(mContext, R.string.anchorshow1_push_close);
                String leftBtnTxt = ResourceUtils.getString(mContext, R.string.anchorshow1_dialog_cancel);
                String rightBtnTxt = ResourceUtils.getString(mContext, R.string.anchorshow1_dialog_submit);
                mCloseDialog.initDialog(title, leftBtnTxt, rightBtnTxt, listener);
            }
        });
        return mCloseDialog;
    }

    /**
     * Same as getPusherCloseDialog except the title comes from anchorshow1_play_close.
     */
    public AnchorShow1Dialog getPlayCloseDialog(final Context mContext, final AnchorShow1Dialog.DialogEventClickListener listener) {
        final AnchorShow1Dialog mCloseDialog = new AnchorShow1Dialog(mContext);
        mCloseDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String title = ResourceUtils.getString(mContext, R.string.anchorshow1_play_close);
                String leftBtnTxt = ResourceUtils.getString(mContext, R.string.anchorshow1_dialog_cancel);
                String rightBtnTxt = ResourceUtils.getString(mContext, R.string.anchorshow1_dialog_submit);
                mCloseDialog.initDialog(title, leftBtnTxt, rightBtnTxt, listener);
            }
        });
        return mCloseDialog;
    }

    /**
     * A new popup is made per call, centred on rootView, with no custom close text or click
     * listener.
     */
    public void showNoticePop(Context context, View rootView, String content) {
        AnchorShow1NoticePop pop = new AnchorShow1NoticePop(context);
        pop.setContent(content);
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        pop.show();
    }

    /**
     * @param closeContent  关闭按钮文字
     * @param clickListener 点击事件的响应
     */
    public void showNoticePop(Context context, View rootView, String content, String closeContent, AnchorShow1NoticePop.OnNoticePopClickListener clickListener) {
        // The close text and listener are set before the content and before the popup is placed,
        // so they are in place when it appears.
        AnchorShow1NoticePop pop = new AnchorShow1NoticePop(context);
        pop.setBtNoticeCloseContent(closeContent);
        pop.setOnNoticePopClickListener(clickListener);
        pop.setContent(content);
        pop.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        pop.show();
    }

    /**
     * @param actionListener 发送内容的回调
     * @see AnchorShow1NoticeInput.OnActionListener
     */
    public void showNoticeInput(Context context, View rootView, AnchorShow1NoticeInput.OnActionListener actionListener) {
        // A new input popup is made on each call, bound to this call's context and
        // actionListener.
        final AnchorShow1NoticeInput noticeInput = new AnchorShow1NoticeInput(context);
        noticeInput.setOnActionListener(new AnchorShow1NoticeInput.OnActionListener() {
            @Override
            public void onSendAction(String input) {
                // The caller is told first. The box is cleared only for non-empty text, so sending
                // an empty string leaves the popup as it was.
                if (actionListener != null) {
                    actionListener.onSendAction(input);
                }
                if (!TextUtils.isEmpty(input)) {
                    noticeInput.clearInput();
                }
            }
        });
        // Anchored to the bottom of rootView with no offset.
        noticeInput.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        noticeInput.show();
    }
}
