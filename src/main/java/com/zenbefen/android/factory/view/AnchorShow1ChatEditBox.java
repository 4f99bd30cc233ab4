/*
 * Provides a chat input bar made of a helper EditText, a content EditText and a send button. Focus
 * requested on the helper field is handed to the content field 200 ms later. A text watcher
 * enables the send button, at full opacity, only while the content has non-blank text. Clicking
 * send passes the trimmed text to the registered ChatMessageSendListener and clears the field, or
 * shows a toast when the text is blank. setChatMessageSendListener must be called before the
 * button can be clicked, because the listener is used without a null check.
 */
package com.zenbefen.android.factory.view;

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

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ResourceUtils;

public class AnchorShow1ChatEditBox extends FrameLayout {
    protected Context mContext;
    protected View root_view;
    private TextView btn_send;
    private EditText et_assist;
    private EditText et_content;

    private ChatMessageSendListener listener;

    public AnchorShow1ChatEditBox(@NonNull Context context) {
        this(context, null);
    }

    public AnchorShow1ChatEditBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorShow1ChatEditBox(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    protected void init() {
        // The layout is inflated without a parent, so the root's own layout_ attributes are
        // dropped and addView applies FrameLayout's default parameters instead.
        root_view = LayoutInflater.from(mContext).inflate(R.layout.anchorshow1_detail_chat_edit, null);
        addView(root_view);

        initView();
        initListener();
    }
    private void initView() {
        btn_send = (TextView) root_view.findViewById(R.id.btn_send);
        et_assist = (EditText) root_view.findViewById(R.id.et_assist);
        et_content = (EditText) root_view.findViewById(R.id.et_content);
        et_assist.setFocusable(true);
        et_content.setFocusable(true);
        // The button starts disabled at alpha 0.6, matching the watcher's blank-text state,
        // because the content field begins empty.
        btn_send.setEnabled(false);
        btn_send.setAlpha(0.6f);
    }

    private void initListener() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The trim check keeps whitespace-only input disabled. For example, "   " has
                // length 3 but trims to "", so the button stays at 0.6.
                if (et_content.getText().length() > 0 && !et_content.getText().toString().trim().equals("")) {
                    btn_send.setEnabled(true);
                    btn_send.setAlpha(1.0f);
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
                if (hasFocus) {
                    // The delayed post moves focus from the helper field to the content field 200
                    // ms after the helper field gains it, which is the second half of
                    // requestEditFocus.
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
            public void onClickEffective(View v) {
                // The text is trimmed again here, so "  hi " is delivered as "hi".
                String message = et_content.getText().toString().trim();
                if (!TextUtils.isEmpty(message)) {
                    listener.sendMessage(message);
                    // Clearing the field fires the watcher, which disables the button again.
                    et_content.setText("");
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.anchorshow1_chat_empty), 0);
                }
            }
        });
    }


    /**
     * 先让辅助输入框获取焦点，其焦点监听随后把焦点交给内容输入框
     */
    public void requestEditFocus() {
        et_assist.requestFocus();
    }

    public void setChatMessageSendListener(ChatMessageSendListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each non-blank, trimmed message when send is clicked.
     */
    public interface ChatMessageSendListener {
        void sendMessage(String msg);
    }
}
