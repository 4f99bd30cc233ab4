/*
 * Two ways to put a progress dialog on screen, each already showing when it is returned:
 * showProgress builds the module's own MyProgressDialog, and showProgressDlg hands off to the
 * platform's ProgressDialog.show.
 */
package com.zenbefen.android.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the loading dialogs; the caller keeps the returned dialog and dismisses it.
 */
public class MMProgress {

    /**
     * Shows a spinner with a message.
     */
    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        // Theme 0 leaves the platform's default dialog theme in place, and false keeps a touch
        // outside the dialog from cancelling it; the cancelable flag still governs the back key.
        MyProgressDialog dialog = new MyProgressDialog(context, 0, false);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the platform progress dialog with a title and a message.
     */
    public static ProgressDialog showProgressDlg(Activity activity, String title, String message,
                                                 boolean indeterminate, boolean cancelable,
                                                 DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(activity, title, message, indeterminate, cancelable, cancelListener);
    }
}
