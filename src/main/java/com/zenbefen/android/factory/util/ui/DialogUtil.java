/*
 * Keeps at most one loading dialog open through a static field. showProgress closes the previous
 * dialog before storing the new one, and dismissProgress closes the dialog and clears the field.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.core.dialog.MMProgress;

/**
 * Holds one shared loading dialog and the click callback of the simple dialogs.
 */
public class DialogUtil {

    /**
     * Shared by all callers, so a second showProgress from anywhere replaces the first dialog.
     */
    private static Dialog progressDialog;

    public interface OnDialogClickListener {
        void onClick();
    }

    /**
     * Shows the shared loading dialog, replacing one that is still open.
     */
    public static void showProgress(Context context, String message, boolean cancelable) {
        dismissProgress();
        progressDialog = MMProgress.showProgress(context, message, cancelable);
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was already hidden, so this field no longer holds the
            // dialog or its context.
            progressDialog = null;
        }
    }
}
