/*
 * Lets the user type or edit one piece of text for an event field and returns it to the calling
 * screen as the activity result. The integer TYPE extra picks the title, hint, input mode and
 * character cap, and the BRIEF extra pre-fills the box. onCreate builds the action bar before
 * getBundleData uses it, and getBundleData must run before setListener because the listener is
 * only attached once maxLength has been set. Tapping the done button packs the text into the
 * result; the cancel view and the back key close without setting one here.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

public class EventDescribeInfoActivity extends BaseSimpleActivity {
    private EditText input_text;// 描述输入框
    private TextView choice_add_tv;
    private LinearLayout choice_ll, choice_child_ll;
    private String brief;
    private int type;

    /**
     * Menu id registered for the done button in initMyActionBar and matched in onMenuClick.
     */
    private final int CONFIRM = 9;
    /**
     * Stays -1 for type 0 and any type outside 1 to 4, which means no length filter and no length
     * watcher.
     */
    private int maxLength = -1;
    /**
     * Marks whether the caller passed existing text, so the caller can tell an edit from a new
     * entry.
     */
    private boolean is_update = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_settings_describeinfo_layout);
        input_text = (EditText) findViewById(R.id.input_text);
        input_text.setHintTextColor(Color.parseColor("#E9E9E9"));
        initMyActionBar();
        getBundleData();
        setListener();
    }

    private void getBundleData() {
        type = bundle.getInt(EventConstants.TYPE, 0);
        brief = bundle.getString(EventConstants.BRIEF);
        if (TextUtils.isEmpty(brief)) {
            is_update = false;
        } else {
            // Any non-empty BRIEF counts as an update, even if the user later clears or keeps it
            // unchanged.
            is_update = true;
        }
        switch (type) {
            // Type 0 takes a number: phone-style single-line input and no character cap; the hint
            // shows an empty value as unlimited.
            case 0:
                actionBar.setTitle("人数限制");
                input_text.setSingleLine();
                input_text.setInputType(InputType.TYPE_CLASS_PHONE);
                input_text.setHint("不限");
                if (!TextUtils.isEmpty(brief)) {
                    input_text.setText(brief);
                } else {
                    input_text.setText("");
                }
                break;
            case 1:// 单行文本
                maxLength = 10;
                actionBar.setTitle("单行文本");
                input_text.setHint("单行文本报名填写项（限" + maxLength + "字）");
                input_text.setSingleLine();

                break;
            case 2:// 多行文本
                maxLength = 100;
                actionBar.setTitle("多行文本");
                input_text.setHint("多行文本报名填写项（限" + maxLength + "字）");
                // Taller box for multi-line text; for example a WIDTH of 1080 gives a minimum
                // height of 300 pixels.
                input_text.setMinHeight((int)(Variable.WIDTH / 3.6));
                break;
            case 3:// 图片
                maxLength = 100;
                actionBar.setTitle("图片");
                input_text.setHint("输入对上传图片的描述（限" + maxLength + "字）");
                input_text.setMinHeight((int)(Variable.WIDTH / 3.6));
                break;
            case 4:// 视频
                maxLength = 100;
                actionBar.setTitle("视频");
                input_text.setHint("输入对上传视频的描述（限" + maxLength + "字）");
                input_text.setMinHeight((int)(Variable.WIDTH / 3.6));
                break;
        }
        // Re-applies the preset text for every type and puts the cursor after its last character.
        if (!TextUtils.isEmpty(brief)) {
            input_text.setText(brief);
            input_text.setSelection(brief.length());
        }
        if (-1 == this.maxLength) {
            return;
        }
        // Installed after the preset text is set, so the cap applies to the user's later edits;
        // type 1 stops at 10 characters, types 2 to 4 at 100.
        InputFilter[] filters = {
                new InputFilter.LengthFilter(this.maxLength)
        };
        input_text.setFilters(filters);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        Util.hideSoftInput(view);
        switch (menuId) {
            case CONFIRM:
                // The local brief shadows the field and holds the current box text.
                String brief = input_text.getText().toString();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (!TextUtils.isEmpty(brief)) {
                    bundle.putString(EventConstants.BRIEF, brief);
                    bundle.putBoolean(EventConstants.UPDATE, is_update);
                    intent.putExtras(bundle);
                    // -1 is Activity.RESULT_OK; the caller gets BRIEF plus the UPDATE flag.
                    setResult(-1, intent);
                } else {
                    if (type == 0) {
                        // For a people limit, empty input still returns OK but with no extras.
                        setResult(-1, intent);
                    }
                    // Single-line and multi-line fields may not be empty, so the screen stays
                    // open; types 3 and 4 close without setting a result.
                    if (type == 1 || type == 2) {
                        showToast("内容不能为空");
                        return;
                    }
                }
                goBackFI_SR();
                break;
            default:
                super.onMenuClick(menuId, view);
                break;
        }

    }

    private void setListener() {
        // No cap means no watcher, so types with maxLength -1 never show the limit toast.
        if (-1 == this.maxLength) {
            return;
        }
        input_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filter keeps the text from going past maxLength, so this fires when
                // the limit is hit, such as on the 10th character of a type 1 field.
                if (s.length() == maxLength) {
                    CustomToast.showToast(mContext, "字数已达" + maxLength + "(不能超过"
                            + maxLength + "字)", 100);
                }
            }
        });
    }

    /**
     * 自定义actionBar
     */
    private void initMyActionBar() {
        // The done button is added as menu CONFIRM, so its taps reach onMenuClick.
        TextView right_tv = Util.getNewTextView(mContext);
        right_tv.setText("完成");
        right_tv.setGravity(Gravity.CENTER_VERTICAL);
        right_tv.setPadding(0, 0, Util.toDip(15), 0);
        right_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        right_tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/navBarTitleColor", "#ffffff"));
        actionBar.addMenu(CONFIRM, right_tv, false);

        TextView tv = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(Util.toDip(15), 0, 0, 0);
        tv.setText("取消");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setLayoutParams(mParams);
        tv.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
                "attrs/navBarTitleColor", "#ffffff"));
        // The cancel text replaces the default left views as the back control.
        actionBar.removeAllLeftView();
        actionBar.setBackView(tv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without setting a result; every other key is also consumed by
        // returning true and is not passed to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackFI_SR();
                return true;
        }
        return true;
    }
}
