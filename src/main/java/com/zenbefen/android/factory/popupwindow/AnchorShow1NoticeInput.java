/*
 * Provides a full-width bottom popup where the user types a notice and sends it. An editor-action
 * listener treats the IME send action or an Enter key event as "send": it passes non-empty text to
 * OnActionListener and then dismisses. A text watcher keeps a character-count label in step with
 * the field. show fades the content in, switches the field to multi-line with a send action, and
 * opens the keyboard. clearInput empties the field, hides the keyboard and resets the count.
 */
package com.zenbefen.android.factory.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowUtil;
import com.zenbefen.android.factory.util.Util;

public class AnchorShow1NoticeInput extends PopupWindow {
    private Context mContext;
    private View rootView;
    private EditText etNotice;
    private TextView tvContentCount;
    /**
     * Count label for zero characters, formatted once and reused whenever the field becomes empty.
     */
    private String countDefault;
    private OnActionListener actionListener;

    public AnchorShow1NoticeInput(Context context) {
        super(context);
        this.mContext = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.anchorshow1_notice_input_layout, null);
        setContentView(rootView);

        initView();
    }

    private void initView() {
        countDefault = String.format(mContext.getString(R.string.anchorshow1_notice_count), 0);

        setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        //布局始终上移
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        etNotice = rootView.findViewById(R.id.anchorshow1_notice_edit);
        tvContentCount = rootView.findViewById(R.id.anchorshow1_notice_count);
        tvContentCount.setText(countDefault);

        //发送点击事件
        etNotice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // keyEvent is null when the IME only reports an action id, so the null check keeps
                // the Enter test from throwing.
                if (id == EditorInfo.IME_ACTION_SEND ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    String notice = textView.getText().toString();
                    // Empty text is not sent, but the popup still dismisses below.
                    if (!TextUtils.isEmpty(notice) && actionListener != null) {
                        actionListener.onSendAction(notice);
                    }

                    // The popup dismisses after every send or Enter, whether or not a listener was
                    // set.
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

        //监听编辑变化
        etNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    // Counts UTF-16 chars; for example, "hello" shows the count format filled with
                    // 5.
                    int length = content.length();

                    tvContentCount.setText(String.format(mContext.getString(R.string.anchorshow1_notice_count), length));
                } else {
                    tvContentCount.setText(countDefault);
                }
            }
        });
    }

    public void clearInput() {
        // The null checks let clearInput be called at any time.
        if (etNotice != null) {
            etNotice.setText("");
            Util.hideSoftInput(etNotice);
        }

        if (tvContentCount != null) {
            tvContentCount.setText(countDefault);
        }
    }

    public void show() {
        rootView.setAnimation(AnchorShowUtil.getShowAlphaAnimation(100));

        //设置显示多行
        etNotice.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etNotice.setSingleLine(false);
        etNotice.setHorizontallyScrolling(false);
        //设置虚拟输入为发送
        etNotice.setImeOptions(EditorInfo.IME_ACTION_SEND);

        // Opens the soft keyboard focused on the notice field.
        Util.showSoftInput(etNotice);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Receives the entered notice text; it is only called with non-empty content.
     */
    public interface OnActionListener{
        void onSendAction(String content);
    }
}
