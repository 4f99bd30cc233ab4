/*
 * Shows a modal two-button confirm dialog: the constructor loads the layout, binds the three text
 * views and wires both buttons, then initDialog fills in the texts and the callback. Either button
 * dismisses the dialog and then reports the choice to the stored listener, so initDialog must have
 * run before the user can tap.
 */
package com.zenbefen.android.factory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Util;

public class AnchorShow1Dialog extends Dialog {

    private TextView tv_message;
    private TextView tv_cancel;
    private TextView tv_submit;

    private DialogEventClickListener listener;

    public AnchorShow1Dialog(@NonNull Context context) {
        this(context, R.style.ObjectInformationActivityDialog);
    }

    public AnchorShow1Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.anchorshow1_dialog);
        // Touches outside don't dismiss it; the back key still can, and then neither callback
        // runs.
        this.setCanceledOnTouchOutside(false);
        initView();
        initListener();
    }

    private void initView() {
        tv_message = findViewById(R.id.tv_message);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
    }


    private void initListener() {
        tv_cancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Dismisses first, then calls listener, which stays null until initDialog has run.
                dismiss();
                listener.onCancel();
            }
        });
        tv_submit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
                listener.onSubmit();
            }
        });
    }

    /**
     * Any text that Util.isEmpty rejects keeps the layout's own default text; only non-empty
     * values overwrite it. The listener is always replaced, even with null.
     */
    public void initDialog(String message, String cancel, String submit, DialogEventClickListener listener) {
        if (!Util.isEmpty(message)) {
            tv_message.setText(message);
        }
        if (!Util.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
        if (!Util.isEmpty(submit)) {
            tv_submit.setText(submit);
        }
        this.listener = listener;
    }

    public interface DialogEventClickListener {
        void onCancel();

        void onSubmit();
    }

}
