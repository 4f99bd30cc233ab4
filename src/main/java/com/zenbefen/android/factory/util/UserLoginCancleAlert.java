/*
 * Shows a non-cancelable confirm dialog, 80% of the screen wide, whose two buttons report to an
 * optional MMAlert.OnDialogClick and then close it; the shown dialog is returned to the caller.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

public class UserLoginCancleAlert {

    /**
     * With setCancelable(false), back presses do not close it, so it closes through the two
     * buttons or when the caller dismisses the returned dialog.
     */
    public static Dialog showAlert(Context mContext, final MMAlert.OnDialogClick clickListener) {
        Dialog dialog = new Dialog(mContext, R.style.CoreMMTheme_DataSheet);
        View v = LayoutInflater.from(mContext).inflate(R.layout.usercenter0_login_cancle_alert, null);
        dialog.setContentView(v);
        dialog.setCancelable(false);
        // For example, a width of 1080 px gives an 864 px dialog; the height wraps its content.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams((int) (Variable.WIDTH * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        setDialogAnim(dialog);

        TextView okBtn = (TextView) v.findViewById(R.id.dialog_ok_btn);
        TextView cancleBtn = (TextView) v.findViewById(R.id.dialog_cancel_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Both callbacks receive null, since the dialog has no input to pass.
                    clickListener.onOkListener(null);
                }
                // Dismissed after the callback, so the dialog also closes when the listener is
                // null.
                dialog.dismiss();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCancelListener(null);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialog;
    }


    //开始的动画
    private static void setDialogAnim(Dialog dialog) {
        Window window = dialog.getWindow();
        //设置动画
        window.setWindowAnimations(R.style.MMAlertdialogAnimation);
    }

}
