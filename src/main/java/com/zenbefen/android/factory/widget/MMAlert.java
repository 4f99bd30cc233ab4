/*
 * Static helpers that build, show and return dialogs. The confirmation dialog calls OnDialogClick
 * for the positive button, the negative button and cancellation. The list dialog builds its
 * entries from the items, an optional extra entry and a closing cancel entry, and reports only
 * real choices. The third helper wraps the caller's view in a plain dialog with a transparent
 * window and the requested size.
 */
package com.zenbefen.android.factory.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

/**
 * The app's standard dialogs: a confirmation (optionally with an input line), a list to choose
 * from, and a dialog around a caller's own view. Each is shown at once and returned.
 */
public class MMAlert {

    private static final String DEFAULT_OK = "确定";
    private static final String DEFAULT_CANCEL = "取消";

    /**
     * Buttons of a confirmation dialog. onClickPreListener gets the input line (null without one)
     * when OK is pressed, before onOkListener gets its text ("" without one); onCancelListener
     * gets it when the dialog is cancelled.
     */
    public interface OnDialogClick {
        void onOkListener(String value);

        void onClickPreListener(EditText editText);

        void onCancelListener(EditText editText);
    }

    /**
     * The choice made in a list dialog: the item's index.
     */
    public interface OnAlertSelectId {
        void onClick(int which);
    }

    /**
     * A confirmation dialog with title and message and the buttons ok and cancel (null or empty
     * gives 确定 and 取消). With a non-null hint an input line with that hint is shown too.
     * cancelable: whether back or a tap outside closes it (as cancel).
     */
    public static Dialog showAlert(Context context, String hint, String message, String title, String ok, String cancel,
                                   final OnDialogClick onDialogClick, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // Final so the button and cancel listeners below can capture it; it is null when no hint
        // is given.
        final EditText editText;
        if (hint != null) {
            editText = new EditText(context);
            editText.setHint(hint);
            editText.setSingleLine(true);
            builder.setView(editText);
        } else {
            editText = null;
        }
        builder.setPositiveButton(TextUtils.isEmpty(ok) ? DEFAULT_OK : ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDialogClick != null) {
                    // onClickPreListener runs first so it can read or change the input before
                    // onOkListener gets the text.
                    onDialogClick.onClickPreListener(editText);
                    onDialogClick.onOkListener(editText == null ? "" : editText.getText().toString());
                }
            }
        });
        // Both the negative button and cancelling (back or a tap outside) call onCancelListener.
        builder.setNegativeButton(TextUtils.isEmpty(cancel) ? DEFAULT_CANCEL : cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDialogClick != null) {
                    onDialogClick.onCancelListener(editText);
                }
            }
        });
        builder.setCancelable(cancelable);
        // Calls onCancelListener when the dialog is cancelled, so closing without a button is
        // reported like the cancel button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onDialogClick != null) {
                    onDialogClick.onCancelListener(editText);
                }
            }
        });
        AlertDialog dialog = builder.create();
        // Keeps tapping outside in step with cancelable, so a dialog that cannot be cancelled
        // cannot be closed that way either.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * A list to choose from: items, then exit as an extra last item when not empty (its index is
     * items.length), then 取消, which only closes the list.
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit, final OnAlertSelectId alertDo) {
        int count = items == null ? 0 : items.length;
        boolean hasExit = !TextUtils.isEmpty(exit);
        // Example: 3 items with exit give 5 entries, with exit at index 3 and the cancel entry at
        // 4; without exit there are 4 entries and cancel is at 3. Null items gives just exit and
        // cancel.
        final String[] entries = new String[count + (hasExit ? 1 : 0) + 1];
        for (int i = 0; i < count; i++) {
            entries[i] = items[i];
        }
        if (hasExit) {
            entries[count] = exit;
        }
        final int cancelIndex = entries.length - 1;
        entries[cancelIndex] = DEFAULT_CANCEL;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(entries, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every tap closes the list first, including the cancel entry.
                dialog.dismiss();
                // Picking the cancel entry only closes the list; any other index, exit included,
                // goes to alertDo.
                if (which != cancelIndex && alertDo != null) {
                    alertDo.onClick(which);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * A dialog showing the caller's view, width px wide (0: as wide as the view wants) and height
     * px high (0: as high as the view wants). The caller keeps the returned dialog to dismiss or
     * show it again.
     */
    public static Dialog showAlert(Context context, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view can have only one parent, so it is detached from its old one; otherwise
        // setContentView would throw, e.g. when the same view is shown a second time.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Zero or negative sizes fall back to wrap content.
            params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.show();
        return dialog;
    }
}
