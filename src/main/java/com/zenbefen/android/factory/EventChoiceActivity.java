/*
 * Lets the user write a single-choice or multiple-choice question: a title of up to 100 characters
 * and a list of option texts of up to 15 characters each. onCreate builds the views and the action
 * bar before getBundleData, because getBundleData fills them from the bundle's type and optional
 * existing bean. brief_list is the working state: each option row writes its text back into it by
 * position, and the add and delete actions change it and rebuild every row. On 完成, onMenuClick
 * checks the title and options, packs them into a new bean and returns it to the caller with an
 * update flag.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 活动单选/多选题设置
 */
public class EventChoiceActivity extends BaseSimpleActivity {
    /**
     * Menu id of the 完成 button added in initMyActionBar; onMenuClick compares the clicked position
     * against it.
     */
    private final int CONFIRM = 9;
    private EditText input_text;
    private LinearLayout choice_ll, choice_child_ll;
    private TextView choice_add_tv;
    /**
     * Title length limit. It stays -1 until getBundleData sets it to 100 for type 0 or 1.
     */
    private int maxLength = -1;
    private boolean is_update = false;
    private EventOptionBean bean = new EventOptionBean();
    /**
     * Holds the option texts, one per row in choice_child_ll at the same index. The text watchers
     * and the add and delete actions edit it, and onMenuClick reads it.
     */
    private List<String> brief_list = new ArrayList<>();
    private int type;//0 单选 1 多选

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_settings_describeinfo_layout);
        // The views and the action bar must exist before getBundleData, which fills input_text and
        // sets the action bar title.
        initView();
        initMyActionBar();
        getBundleData();
        setListener();
    }

    private void initView() {

        input_text = (EditText) findViewById(R.id.input_text);
        choice_ll = (LinearLayout) findViewById(R.id.choice_ll);
        choice_child_ll = (LinearLayout) findViewById(R.id.choice_child_ll);
        choice_add_tv = (TextView) findViewById(R.id.choice_add_tv);

        Drawable drawable = getResources().getDrawable(R.drawable.event_add_choice);
        // setCompoundDrawables draws with the bounds given, so the bounds are set here, scaled to
        // two thirds: a 48x48 icon is drawn at 32x32.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2 / 3, drawable.getIntrinsicHeight() * 2 / 3);
        choice_add_tv.setCompoundDrawables(drawable, null, null, null);
        choice_add_tv.setText(" 增加选项");

        input_text.setHintTextColor(0xffE9E9E9);
    }


    private void getBundleData() {
        // A type of 0 means single choice and 1 means multiple choice. The bean holds an existing
        // question when one is being edited.
        type = bundle.getInt(EventConstants.TYPE, 0);
        bean = bundle.getParcelable(EventConstants.CHOICE_BEAN);
        // Edit mode applies only when a bean with a non-empty title was passed. Otherwise the bean
        // may be null and is not read below.
        is_update = (bean != null && !TextUtils.isEmpty(bean.getTitle())) ? true : false;

        // The title box is at least the width divided by 3.6 tall, for example 300 px for a width
        // of 1080.
        input_text.setMinHeight((int) (Variable.WIDTH / 3.6));
        // A new question starts with two empty options, the minimum that the confirm step accepts.
        List<String> options = new ArrayList<>();
        options.add("");
        options.add("");

        switch (type) {
            case 0:
                maxLength = 100;
                actionBar.setTitle("单选");
                input_text.setHint("输入单选标题（限" + maxLength + "字）");
                if (!is_update) {
                    addViews2Layout(options);
                } else {
                    input_text.setText(bean.getTitle());
                    if (!TextUtils.isEmpty(bean.getTitle()))
                        input_text.setSelection(bean.getTitle().length());

                    // If the stored bean has no options for this type, no rows are built.
                    if (bean.getSingle_options() != null && bean.getSingle_options().size() > 0) {
                        addViews2Layout(bean.getSingle_options());
                    }
                }
                break;
            case 1:
                maxLength = 100;
                actionBar.setTitle("多选");
                input_text.setHint("输入多选标题（限" + maxLength + "字）");
                if (!is_update) {
                    addViews2Layout(options);
                } else {
                    input_text.setText(bean.getTitle());
                    if (!TextUtils.isEmpty(bean.getTitle()))
                        input_text.setSelection(bean.getTitle().length());

                    if (bean.getMuilt_options() != null && bean.getMuilt_options().size() > 0) {
                        addViews2Layout(bean.getMuilt_options());
                    }
                }
                break;
        }
        // The filter caps the title at maxLength characters; the watcher in setListener shows a
        // warning when the cap is reached.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        input_text.setFilters(filters);
    }

    private void addViews2Layout(List<String> options) {
        addViews2Layout(options, false);
    }

    private void addViews2Layout(List<String> options, boolean isNeedSetFocus) {

        // brief_list now refers to the list object passed in, so later row edits change that same
        // list.
        brief_list = options;

        // Every call rebuilds all rows from the list, which renumbers the hints and re-binds each
        // listener to its new position after an add or delete.
        if (choice_child_ll.getChildCount() > 0) {
            choice_child_ll.removeAllViews();
        }
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            int index = choice_child_ll.getChildCount();
            // Delete is enabled only when there are more than two options, so this button cannot
            // bring the list below two. With 3 rows every row shows the red icon; with 2 rows the
            // grey icon has no listener.
            boolean showDelete = options.size() > 2 ? true : false;
            // Only the last row takes focus, and only when asked, as after adding an option.
            boolean needSetFocus = (i == options.size() - 1 && isNeedSetFocus) ? true : false;
            addView2Index(option, index, showDelete, needSetFocus);
        }

        Util.setVisibility(choice_child_ll, View.VISIBLE);
        Util.setVisibility(choice_ll, View.VISIBLE);
    }

    private void addView2Index(String option, final int index, boolean showDelete, boolean needSetFocus) {
        View view = mLayoutInflater.inflate(R.layout.event_settings_choice_item, null);
        EditText choice_brief = (EditText) view.findViewById(R.id.choice_brief);
        ImageView choice_delete = (ImageView) view.findViewById(R.id.choice_delete);

        // index is the child count before this row is added, so the hints read 选项1, 选项2 and so on.
        choice_brief.setHint("选项" + (index + 1));
        // The text is set before the watcher is attached, so filling in the starting value does
        // not write back into brief_list.
        choice_brief.setText(option);
        choice_brief.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        if (showDelete) {
            ThemeUtil.setImageResource(mContext, choice_delete, R.drawable.event_settings_delete_red);
            choice_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.hideSoftInput(v);
                    // Removes the entry at the captured position, then rebuilds so the remaining
                    // rows get fresh positions.
                    brief_list.remove(index);
                    addViews2Layout(brief_list);
                }
            });
        } else {
            ThemeUtil.setImageResource(mContext, choice_delete, R.drawable.event_settings_delete_grey);
        }
        choice_brief.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replaces the entry at this row's position with the current text, keeping
                // brief_list in step with what is on screen.
                brief_list.remove(index);
                brief_list.add(index, s.toString());

                // The filter above caps option text at 15 characters; reaching exactly 15 shows a
                // warning.
                if (s.length() == 15) {
                    CustomToast.showToast(mContext, "选项描述字数已达" + 15 + "(不能超过" + 15 + "字)", 100);
                }
            }
        });

        choice_child_ll.addView(view);
        if (needSetFocus) {
            choice_brief.setFocusable(true);
            choice_brief.setFocusableInTouchMode(true);
            choice_brief.requestFocus();
        }
    }

    @Override
    public void onMenuClick(int position, View v) {
        super.onMenuClick(position, v);

        // Only the 完成 item validates and returns a result; other positions get just the base
        // handling.
        if (position == CONFIRM) {
            String title = input_text.getText().toString();
            if (TextUtils.isEmpty(title)) {
                CustomToast.showToast(mContext, "标题不能为空", 100);
                return;
            }

            List<String> options = new ArrayList<>();
            HashSet<String> hashset = new HashSet<>();
            // Blank entries are dropped, and the set collects the same texts, so a duplicate shows
            // up as a size difference. For example, A, empty, A gives the options A, A and a set
            // with one entry, so 选项重复 is shown.
            for (int i = 0; i < brief_list.size(); i++) {
                if (!TextUtils.isEmpty(brief_list.get(i))) {
                    options.add(brief_list.get(i));
                    hashset.add(brief_list.get(i));
                }
            }

            // For example, A plus an empty row leaves one option, below the minimum of two.
            if (options.size() < 2) {
                CustomToast.showToast(mContext, "请设置至少2个答案选项", 100);
                return;
            }

            if (hashset.size() != options.size()) {
                CustomToast.showToast(mContext, "选项重复", 100);
                return;
            }

            // A new bean is returned holding only the title and the options for the current type.
            EventOptionBean bean = new EventOptionBean();
            bean.setTitle(title);
            switch (type) {
                case 0:
                    bean.setSingle_options(options);
                    break;
                case 1:
                    bean.setMuilt_options(options);
                    break;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The UPDATE flag tells the caller whether an existing question was edited or a new
            // one created.
            bundle.putBoolean(EventConstants.UPDATE, is_update);
            bundle.putParcelable(EventConstants.CHOICE_BEAN, bean);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            goBackFI_SR();
        }
    }

    private void setListener() {
        choice_add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(v);
                brief_list.add("");
                addViews2Layout(brief_list, true);
            }
        });

        input_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == maxLength) {
                    CustomToast.showToast(mContext, "选项标题字数已达" + maxLength + "(不能超过" + maxLength + "字)", 100);
                }

            }
        });

    }

    private void initMyActionBar() {

        // 完成 is registered under CONFIRM, which routes its taps to onMenuClick.
        TextView textview = Util.getNewTextView(mContext);
        textview.setText("完成");
        textview.setGravity(Gravity.CENTER_VERTICAL);
        textview.setPadding(0, 0, Util.toDip(15), 0);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The text colour is the configured nav bar title colour, with white as the fallback.
        textview.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor",
                "#ffffff"));
        actionBar.addMenu(CONFIRM, textview, false);

        TextView leftText = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Util.toDip(15), 0, 0, 0);
        leftText.setText("取消");
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setLayoutParams(params);
        leftText.setTextColor(ConfigureUtils.getMultiColor(
                ConfigureUtils.config_map,
                "attrs/navBarTitleColor", "#ffffff"));
        // The default left views are removed and replaced by a 取消 text that serves as the back
        // view.
        actionBar.removeAllLeftView();
        actionBar.setBackView(leftText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through goBackFI_SR without setting a result. Returning true for every key
        // means no key event reaches the inherited handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackFI_SR();
        }
        return true;
    }

}
