/*
 * Shows a single-line text input dialog, 80% of the screen wide, and routes its buttons to an
 * optional OnNoteDialogClick.
 */
package com.zenbefen.android.factory.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.variable.Variable;

public class UserNoteDialog {

    /**
     * The dialog is not returned; callers reach it only through onOkListener.
     */
    public static void showInputDialog(Context mContext, final OnNoteDialogClick dialogListener) {

        final Dialog dialog = new Dialog(mContext, R.style.CoreMMTheme_DataSheet);
        View v = LayoutInflater.from(mContext).inflate(R.layout.moment2_input_dialog, null);
        dialog.setContentView(v);
        v.setLayoutParams(new FrameLayout.LayoutParams((int) (Variable.WIDTH * 0.8), FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView okBtn = (TextView) v.findViewById(R.id.dialog_ok_btn);
        TextView cancleBtn = (TextView) v.findViewById(R.id.dialog_cancel_btn);
        final EditText et = (EditText) v.findViewById(R.id.dialog_input);
        et.setSingleLine();
        if (dialogListener != null) {
            // Runs before show, so the caller can prefill or configure the field first.
            dialogListener.onClickPreListener(et);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    // OK does not dismiss the dialog. The listener gets the dialog and decides, so
                    // it can keep it open; with a null listener, OK does nothing.
                    dialogListener.onOkListener(et.getText().toString(), dialog);
                    // The keyboard is hidden only when a listener exists.
                    Util.hideSoftInput(et);
                }
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    dialogListener.onCancelListener(et);
                }
                // Cancel dismisses the dialog with or without a listener.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * onClickPreListener runs once while the dialog is built; the other two run on each click.
     */
    public interface OnNoteDialogClick {
        public void onOkListener(String text, Dialog dialog);

        public void onCancelListener(EditText editText);

        public void onClickPreListener(EditText editText);
    }

}
