/*
 * A chat input bar that keeps its send button disabled and dimmed until the content field holds
 * non-blank text, then hands the trimmed text to an AnchorSendMessage listener. requestEditFocus
 * focuses an auxiliary field, et_assist, whose focus listener passes focus to the content field
 * after 200 ms. setChatMessageSendListener must be called before the user can tap send, since the
 * click handler calls the listener without a null check.
 */
package com.zenbefen.android.factory.detail.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.detail.callback.AnchorSendMessage;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowbase.R;
import com.zenbefen.android.util.CustomToast;

public class AnchorDetailChatEditBox extends FrameLayout {

    protected Context mContext;
    protected View root_view;

    private TextView btn_send;
    private EditText et_assist;
    private EditText et_content;

    private AnchorSendMessage listener;

    public AnchorDetailChatEditBox(@NonNull Context context) {
        this(context, null);
    }

    public AnchorDetailChatEditBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorDetailChatEditBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    protected void init() {
        // The layout is inflated with no parent, so its root's layout_* attributes are ignored,
        // and addView gives it default FrameLayout params.
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchor_detail_chat_edit, null);
        addView(root_view);
        initView();
        initListener();
    }

    private void initView() {

        btn_send = root_view.findViewById(R.id.btn_send);
        et_assist = root_view.findViewById(R.id.et_assist);
        et_content = root_view.findViewById(R.id.et_content);

        et_assist.setFocusable(true);
        et_content.setFocusable(true);

        // The button starts disabled at 60% opacity, matching the empty content field.
        btn_send.setEnabled(false);
        btn_send.setAlpha(0.6f);
    }

    private void initListener() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input such as "   " has length 3 but trims to "", so the button
                // stays disabled.
                if (et_content.getText().length() > 0 && !et_content.getText().toString().trim().equals("")) {
                    btn_send.setEnabled(true);
                    btn_send.setAlpha(1f);
                } else {
                    btn_send.setEnabled(false);
                    btn_send.setAlpha(0.6f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_assist.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is handed on 200 ms later rather than kept on et_assist. requestEditFocus
                // relies on this two-step path to reach et_content.
                if (hasFocus) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_content.requestFocus();
                        }
                    }, 200);
                }
            }
        });

        btn_send.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The text is trimmed before sending, so "  hi " is sent as "hi". The empty branch
                // shows a toast if the click arrives with nothing left after trimming.
                String content = et_content.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    listener.sendMessage(content);
                    // Clearing the field fires onTextChanged, which disables and dims the button
                    // again.
                    et_content.setText("");
                } else {
                    CustomToast.showToast(mContext, "内容不能为空", 0);
                }
            }
        });
    }

    /**
     * Focuses the assist field; its focus listener then moves focus to the content field 200 ms
     * later.
     */
    public void requestEditFocus() {
        et_assist.requestFocus();
    }

    public void setChatMessageSendListener(AnchorSendMessage sendMessage) {
        this.listener = sendMessage;
    }
}
