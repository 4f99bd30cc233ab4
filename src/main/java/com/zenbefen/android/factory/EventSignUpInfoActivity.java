/*
 * Shows the details of one sign-up, fetched by the id passed in the bundle, as read-only views,
 * and lets the user change the status of an entry with status "0". onCreate binds the views, sets
 * up the attachment grid and click listeners, then calls getSignUpDataFromNet. A successful
 * response is cached under its request url and passed to setDataToView. A failed request falls
 * back to that cached JSON. setDataToView rebuilds the answer sections and fills picList, which
 * GridViewAdapter reads directly. A status change goes showOperateMM, then statusReview (directly
 * or through the reason dialog), then a fresh getSignUpDataFromNet.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.EventDetailCommentAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.EventCommentBean;
import com.zenbefen.android.factory.bean.EventOptionBean;
import com.zenbefen.android.factory.bean.EventSignUpBean;
import com.zenbefen.android.factory.bean.EventTextBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.constants.EventConstants;
import com.zenbefen.android.factory.modeventstyle1.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.EventCommonUtil;
import com.zenbefen.android.factory.util.EventJsonParse;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.PermissionUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：报名人信息详情
 */
public class EventSignUpInfoActivity extends BaseSimpleActivity {

    //-----------------------视图------------------------
    private ScrollView event_signup_scrollView;
    private LinearLayout event_signup_content_layout;

    private CircleImageView event_signup_info_headImg;
    private TextView event_signup_info_name;
    private TextView event_signup_info_status;
    private LinearLayout event_signup_singleline_layout;//单行文本框
    private LinearLayout event_signup_muiltline_layout;//多行文本框

    private LinearLayout event_signup_single_select_layout;
    private TextView event_signup_single_select_tv;

    private LinearLayout event_signup_muiltline_select_layout;
    private TextView event_signup_muiltline_select_tv;

    private LinearLayout event_signup_attachments_layout;
    private TextView event_signup_attachments_tv;
    private NoScrollGridView event_signup_attachments_noScrollgridview;

    private LinearLayout event_signup_sendmsg_ll;
    private TextView event_signup_sendmsg_tv;
    private LinearLayout event_signup_call_ll;
    private TextView event_signup_call_tv;

    /**
     * Built once by showDialog and reused on later calls; statusReview dismisses it when a status
     * request returns.
     */
    private Dialog dlg;
    /**
     * Content view of the reason dialog, kept so showDialog can clear the reason field before
     * showing the dialog again.
     */
    private View view;

    //静态常量
    public static final int DETAULT_COUNT = 20;

    //适配器
    private EventDetailCommentAdapter adapter;
    /**
     * Reads the outer picList directly instead of holding its own copy, so filling picList and
     * calling update() is enough to refresh the grid.
     */
    private GridViewAdapter gridViewAdapter;

    //其他变量
    private String id_2 = "";
    /**
     * Null until the first response is parsed; both contact click handlers and the reason dialog
     * check it before use.
     */
    private EventSignUpBean bean;//报名人详情bean

    /**
     * These five lists are replaced by the bean's own lists in setDataToView; the empty lists
     * created here only hold until then.
     */
    private List<EventTextBean> custom_single_lines = new ArrayList<EventTextBean>();
    private List<EventTextBean> single_lines = new ArrayList<EventTextBean>();
    private List<EventTextBean> muilt_lines = new ArrayList<EventTextBean>();
    private List<EventOptionBean> options_single = new ArrayList<EventOptionBean>();
    private List<EventOptionBean> options_muilt = new ArrayList<EventOptionBean>();
    private ArrayList<EventCommentBean> commentList;

    //通用变量
    private int bt_color;

    /**
     * Root of the inflated layout; assignViews looks up every view field inside it.
     */
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and set as the content view, so the root view's layout
        // parameters come from setContentView rather than the XML root.
        mContentView = this.mLayoutInflater.inflate(
                R.layout.event_sign_up_info_layout, null);
        setContentView(mContentView);
        // Must run before the setTextColor calls below and before initVar and setListener, which
        // all dereference the view fields.
        assignViews();
        // Theme colour taken from module_data; reused for the contact texts, the status badge and
        // the dialog buttons.
        bt_color = EventConstants.getButtonBg(module_data);
        // The id is appended to the detail url in getSignUpDataFromNet.
        id_2 = bundle.getString("id");

        event_signup_sendmsg_tv.setTextColor(bt_color);
        event_signup_call_tv.setTextColor(bt_color);

        initBaseViews();
        initActionBar();
        initVar();
        setListener();
        // Runs last, so the grid adapter and listeners exist before any response can reach
        // setDataToView.
        getSignUpDataFromNet();
    }

    /**
     * Binds every view field declared above to its view in mContentView; it has no side effects
     * beyond the assignments.
     */
    private void assignViews() {
        event_signup_scrollView = (ScrollView) mContentView.findViewById(R.id.event_signup_scrollView);
        event_signup_content_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_content_layout);

        event_signup_info_headImg = (CircleImageView) mContentView.findViewById(R.id.event_signup_info_headImg);
        event_signup_info_name = (TextView) mContentView.findViewById(R.id.event_signup_info_name);
        event_signup_info_status = (TextView) mContentView.findViewById(R.id.event_signup_info_status);

        event_signup_singleline_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_singleline_layout);
        event_signup_muiltline_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_muiltline_layout);

        event_signup_single_select_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_single_select_layout);
        event_signup_single_select_tv = (TextView) mContentView.findViewById(R.id.event_signup_single_select_tv);

        event_signup_muiltline_select_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_muiltline_select_layout);
        event_signup_muiltline_select_tv = (TextView) mContentView.findViewById(R.id.event_signup_muiltline_select_tv);

        event_signup_attachments_layout = (LinearLayout) mContentView.findViewById(R.id.event_signup_attachments_layout);
        event_signup_attachments_tv = (TextView) mContentView.findViewById(R.id.event_signup_attachments_tv);
        event_signup_attachments_noScrollgridview = (NoScrollGridView) mContentView.findViewById(R.id.event_signup_attachments_noScrollgridview);

        event_signup_sendmsg_ll = (LinearLayout) mContentView.findViewById(R.id.event_signup_sendmsg_ll);
        event_signup_sendmsg_tv = (TextView) mContentView.findViewById(R.id.event_signup_sendmsg_tv);

        event_signup_call_ll = (LinearLayout) mContentView.findViewById(R.id.event_signup_call_ll);
        event_signup_call_tv = (TextView) mContentView.findViewById(R.id.event_signup_call_tv);

    }

    /**
     * Sets the action bar title after the base class has set up the bar.
     */
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("报名");
    }

    /**
     * A transparent selector means tapping an attachment cell draws no highlight; the adapter
     * starts empty because picList is empty.
     */
    private void initVar() {

        gridViewAdapter = new GridViewAdapter(this);
        event_signup_attachments_noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        event_signup_attachments_noScrollgridview.setAdapter(gridViewAdapter);
    }

    /**
     * Both listeners read bean when tapped, not when they are registered, so they act on whatever
     * details were loaded last.
     */
    private void setListener() {
        //发信息
        event_signup_sendmsg_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires loaded details and a non-empty number. A number that fails isMobileNO
                // returns quietly with no toast. A missing number shows a toast and disables only
                // the text view, not the clickable row.
                if (bean != null && !TextUtils.isEmpty(bean.getMobile_num())) {
                    String phoneNumber = bean.getMobile_num();
                    boolean isMobileNO = EventCommonUtil.isMobileNO(bean.getMobile_num());
                    if(!isMobileNO){
                        return;
                    }
                    // Hands the number to the shared messaging helper.
                    EventCommonUtil.sendGroupMsg(mContext,phoneNumber);
                } else {
                    showToast("电话号码返回有误", 100);
                    event_signup_sendmsg_tv.setEnabled(false);
                }
            }
        });
        /**
         *    打电话
         */
        event_signup_call_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null && !TextUtils.isEmpty(bean.getMobile_num())) {
                    String phoneNumber = bean.getMobile_num();
                    boolean isMobileNO = EventCommonUtil.isMobileNO(bean.getMobile_num());
                    if(!isMobileNO){
                        return;
                    }
                    // The call goes through PermissionUtil with request code 0.
                    PermissionUtil.Call(mActivity, phoneNumber, 0);
                } else {
                    showToast("电话号码返回有误", 100);
                    // As with messaging, only the label is disabled; the row keeps its listener.
                    event_signup_call_tv.setEnabled(false);
                }
            }
        });

    }


    //------------------------------------网络请求第2步-----------------------------------------
    @SuppressLint("NewApi")
    private void setDataToView(String result) {
        // Hides the loading layout that getSignUpDataFromNet made visible.
        mRequestLayout.setVisibility(View.GONE);
        bean = EventJsonParse.getEventSignUpDetailChoiceList(result);
        try {
            // The avatar is a square 18% of the screen width, e.g. 1080 px wide gives (int)(194.4)
            // = 194 px. The try/catch covers a missing avatar object, so the rest of the page
            // still renders.
            int mImageSize = (int) (Variable.WIDTH * 0.18);
            ImageLoaderUtil.loadingImg(mContext, bean.getSignerAvatar().getUrl(), event_signup_info_headImg, mImageSize, mImageSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Util.setText(event_signup_info_name, bean.getUser_name());
        Util.setText(event_signup_info_status, bean.getStatus_text());


        //获取状态文字以及设置背景
        if (TextUtils.equals("0", bean.getStatus())) {
            event_signup_info_status.setEnabled(true);
            // Padding of 8 dip horizontally and 4 dip vertically gives the badge room around the
            // text.
            event_signup_info_status.setPadding(Util.toDip(8), Util.toDip(4), Util.toDip(8), Util.toDip(4));
            event_signup_info_status.setTextColor(Color.parseColor("#ffffff"));
            event_signup_info_status.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(6, bt_color, 0, bt_color));
            event_signup_info_status.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOperateMM();
                }
            });
        } else {
            event_signup_info_status.setPadding(0, 0, 0, 0);
            event_signup_info_status.setTextColor(0xff999999);
            // setBackground is an API 16 method; the NewApi lint check is suppressed on this
            // method for it.
            event_signup_info_status.setBackground(null);
            event_signup_info_status.setEnabled(false);
        }

        // A reload (after a review) shows the answers afresh, not a second time.
        picList.clear();
        event_signup_singleline_layout.removeAllViews();
        event_signup_muiltline_layout.removeAllViews();
        event_signup_single_select_layout.removeAllViews();
        event_signup_muiltline_select_layout.removeAllViews();

        //初始化附件字段
        List<ImageData> mImageDataArrayList = bean.getAttachments();
        if (mImageDataArrayList != null && mImageDataArrayList.size() > 0) {
            for (int i = 0; i < mImageDataArrayList.size(); i++) {
                picList.add(mImageDataArrayList.get(i).getUrl());
            }
            gridViewAdapter.update();
            event_signup_attachments_tv.setText(bean.getAttachment_title());
            event_signup_attachments_layout.setVisibility(View.VISIBLE);
        }


        // Any of these may be null, which is why each section below checks for null as well as for
        // size.
        custom_single_lines = bean.getCustom_single_lines();
        single_lines = bean.getSingle_lines();
        muilt_lines = bean.getMuilt_lines();
        options_single = bean.getOptions_single();
        options_muilt = bean.getOptions_muilt();

        //初始化文本选项 custom_single_lines  single_lines  muilt_lines

        //初始化单行文字内容
        if (custom_single_lines != null && custom_single_lines.size() > 0) {
            //初始化单行文字内容
            for (int i = 0; i < custom_single_lines.size(); i++) {
                View view = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
                TextView name = (TextView) view.findViewById(R.id.event_signup_singleline_name);
                EditText content_et = (EditText) view.findViewById(R.id.event_signup_singleline_content_et);
                // The EditText is disabled to make it read-only. The text colour is set explicitly
                // so the answer is drawn in #333333.
                content_et.setEnabled(false);
                content_et.setTextColor(Color.parseColor("#333333"));
                //设置属性
                Util.setText(name, custom_single_lines.get(i).getTitle());
                Util.setText(content_et, custom_single_lines.get(i).getContent());
                // The empty branch keeps the divider of the last custom row when ordinary rows
                // follow it; otherwise that row ends the group and its divider is hidden.
                if (i == custom_single_lines.size() - 1) {//解决不需要显示的问题

                    if (single_lines != null && single_lines.size() > 0) {

                    } else {
                        view.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
                    }
                }
                event_signup_singleline_layout.addView(view);
            }
            Util.setVisibility(event_signup_singleline_layout, View.VISIBLE);

            // Ordinary single lines appended after the custom ones, using the same row layout and
            // rules.
            if (single_lines != null && single_lines.size() > 0) {
                //custom_single_lines和single_lines同时都存在
                for (int i = 0; i < single_lines.size(); i++) {
                    View view = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
                    TextView name = (TextView) view.findViewById(R.id.event_signup_singleline_name);
                    EditText content_et = (EditText) view.findViewById(R.id.event_signup_singleline_content_et);
                    content_et.setEnabled(false);
                    content_et.setTextColor(Color.parseColor("#333333"));
                    //设置属性
                    Util.setText(name, single_lines.get(i).getTitle());
                    Util.setText(content_et, single_lines.get(i).getContent());
                    if (i == single_lines.size() - 1) {//解决group最后一个divider_line不需要显示的问题
                        view.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
                    }
                    event_signup_singleline_layout.addView(view);
                }
            }

        } else if (single_lines != null && single_lines.size() > 0) {
            //不存在custom_single_lines且存在single_lines
            for (int i = 0; i < single_lines.size(); i++) {
                // Same row building as above, used when there are no custom lines; here the last
                // ordinary row hides its divider.
                View view = mLayoutInflater.inflate(R.layout.event_sign_up_singleline_layout, null);
                TextView name = (TextView) view.findViewById(R.id.event_signup_singleline_name);
                EditText content_et = (EditText) view.findViewById(R.id.event_signup_singleline_content_et);
                content_et.setEnabled(false);
                content_et.setTextColor(Color.parseColor("#333333"));
                //设置属性

                Util.setText(name, single_lines.get(i).getTitle());
                Util.setText(content_et, single_lines.get(i).getContent());
                if (i == single_lines.size() - 1) {//解决group最后一个divider_line不需要显示的问题
                    view.findViewById(R.id.event_signup_singleline_divider_line).setVisibility(View.GONE);
                }
                event_signup_singleline_layout.addView(view);
            }
            Util.setVisibility(event_signup_singleline_layout, View.VISIBLE);
        } else {
            // With neither kind of single line, the whole section is hidden.
            Util.setVisibility(event_signup_singleline_layout, View.GONE);
        }


        //初始化多行文字内容
        LinearLayout layout = new LinearLayout(mContext);
        // Layout parameters for the wrapper that holds every multi-line answer; the wrapper is
        // added once, after its loop.
        LayoutParams layoutParams_f = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams_f.gravity = Gravity.CENTER_VERTICAL;
        layout.setPadding(Util.toDip(0), 0, Util.toDip(0), 0);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#ebebeb"));


        // One parameters object shared by every content TextView, so all of them span the full
        // width.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#ebebeb"));

        // Each multi-line answer adds a grey title and a white content box to the same wrapper, so
        // the #ebebeb wrapper background shows between answers.
        if (muilt_lines != null && muilt_lines.size() > 0) {
            for (int i = 0; i < bean.getMuilt_lines().size(); i++) {
                TextView muiltTitle = new TextView(mContext);
                muiltTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                muiltTitle.setTextColor(Color.parseColor("#9e9e9e"));
                muiltTitle.setPadding(Util.toDip(15), Util.toDip(22), Util.toDip(30), Util.toDip(8));
                Util.setText(muiltTitle, muilt_lines.get(i).getTitle());
                layout.addView(muiltTitle);

                TextView muiltContent = Util.getNewTextView(mContext);
                muiltContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                muiltContent.setBackgroundColor(Color.parseColor("#ffffff"));
                muiltContent.setPadding(Util.toDip(15), Util.toDip(8), Util.toDip(15), Util.toDip(8));
                // At least six lines keep short or empty answers visible as a full-sized box.
                muiltContent.setMinLines(6);
                Util.setText(muiltContent, muilt_lines.get(i).getContent());
                layout.addView(muiltContent, layoutParams);
            }
            // The wrapper is attached only when there is at least one multi-line answer.
            event_signup_muiltline_layout.addView(layout, layoutParams_f);
            Util.setVisibility(event_signup_muiltline_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_muiltline_layout, View.GONE);
        }

        //初始化单选内容框
        if (options_single != null && options_single.size() > 0) {

            // Each single-choice question inflates its own options layout and fills its RadioGroup
            // with disabled buttons, so the stored choice is shown but cannot be changed.
            for (int i = 0; i < options_single.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.event_sign_up_options_layout, null);
                TextView textView = (TextView) linearLayout.findViewById(R.id.event_signup_select_name);
                RadioGroup radioGroup = (RadioGroup) linearLayout.findViewById(R.id.event_signup_select_radiogroup);
                // Shared by every button except the first, giving a 20 dip gap above each later
                // option.
                RadioGroup.LayoutParams radioLayoutParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                radioLayoutParams.setMargins(0, Util.toDip(20), 0, 0);
                EventOptionBean textBean = bean.getOptions_single().get(i);
                textView.setText(textBean.getTitle());
                // The first entry of getOptions_result() is read as the zero-based index of the
                // chosen option. An empty list or a non-numeric value leaves every option
                // unchecked.
                int index = -1;
                List<String> single_result = textBean.getOptions_result();
                if (single_result.size() > 0) {
                    try {
                        index = Integer.parseInt(single_result.get(0));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                List<String> single_options = textBean.getSingle_options();
                if (single_options != null && single_options.size() > 0) {
                    for (int j = 0; j < single_options.size(); j++) {
                        String string = single_options.get(j);
                        RadioButton button = (RadioButton) mLayoutInflater.inflate(R.layout.event_sign_up_options_radiobutton_layout, null);
                        // The first button keeps its default layout parameters, so the group
                        // starts without a top margin.
                        if (j != 0) {
                            button.setLayoutParams(radioLayoutParams);
                        }
                        // Ids run 1..n within each group, one per option.
                        button.setId(j + 1);
                        button.setText(string);
                        // Example: options ["A","B","C"] with result ["1"] give index 1, so "B" is
                        // checked. A result of ["x"] leaves index at -1 and nothing is checked.
                        if (j == index) {
                            button.setChecked(true);
                        }
                        // Disabled after setChecked, so the check mark is drawn but the user
                        // cannot toggle it.
                        button.setEnabled(false);
                        radioGroup.addView(button);
                    }
                    single_options.add(0, textBean.getTitle());

                }
                event_signup_single_select_layout.addView(linearLayout);
            }
            Util.setVisibility(event_signup_single_select_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_single_select_layout, View.GONE);
        }


        //初始化多选内容框
        if (options_muilt != null && options_muilt.size() > 0) {
            // Multi-choice questions reuse the options layout, hiding its RadioGroup and showing
            // event_signup_select_ll, which receives the CheckBoxes.
            for (int i = 0; i < options_muilt.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.event_sign_up_options_layout, null);

                RadioGroup radioGroup = (RadioGroup) linearLayout.findViewById(R.id.event_signup_select_radiogroup);
                LinearLayout ll = (LinearLayout) linearLayout.findViewById(R.id.event_signup_select_ll);
                TextView textView = (TextView) linearLayout.findViewById(R.id.event_signup_select_name);
                Util.setVisibility(radioGroup, View.GONE);
                Util.setVisibility(ll, View.VISIBLE);
                // Created once per question and shared by all of its later boxes; the 20 dip top
                // margin is set on it before its first use.
                LayoutParams layoutParams_check = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                EventOptionBean textBean = options_muilt.get(i);
                textView.setText(textBean.getTitle());
                // The results hold chosen option indices as strings, so each box is matched by its
                // index, not by its label.
                List<String> cb_label = textBean.getOptions_result();
                List<String> muilt_options = textBean.getMuilt_options();

                if (muilt_options != null && muilt_options.size() > 0) {
                    for (int j = 0; j < muilt_options.size(); j++) {
                        String string = muilt_options.get(j);
                        CheckBox checkBox = (CheckBox) mLayoutInflater.inflate(R.layout.event_sign_up_options_checkbox_layout, null);
                        checkBox.setText(string);
                        checkBox.setId(j + 1);
                        // Example: result ["0","2"] against options ["A","B","C"] checks "A" and
                        // "C", because j + "" gives "0", "1", "2".
                        if (cb_label.contains(j + "")) {
                            checkBox.setChecked(true);
                        }
                        checkBox.setEnabled(false);
                        if (j != 0) {
                            layoutParams_check.setMargins(0, Util.toDip(20), 0, 0);
                            checkBox.setLayoutParams(layoutParams_check);
                        }
                        ll.addView(checkBox);
                    }
                    muilt_options.add(0, textBean.getTitle());
                }
                event_signup_muiltline_select_layout.addView(linearLayout);
            }
            Util.setVisibility(event_signup_muiltline_select_layout, View.VISIBLE);
        } else {
            Util.setVisibility(event_signup_muiltline_select_layout, View.GONE);
        }
    }

    //------------------------------------网络请求第3步-----------------------------------------

    /*
    * 选择重新审核的操作
    *
    * */
    private void showOperateMM() {
        // The menu items come from the select_signup_operate_item array. Item 0 sends status "1"
        // at once; item 1 opens the reason dialog, which sends status "2".
        MMAlert.showAlert(mContext, "", mContext.getResources().getStringArray(
                R.array.select_signup_operate_item), null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        // bean is set here, because the badge listener is attached only inside
                        // setDataToView after parsing.
                        statusReview(bean.getId(), "1", "", false);
                        break;
                    case 1:
                        showDialog();
                        break;

                }
            }
        });
    }

    /*
      * 审核状态
      *
      * */
    private void statusReview(String id, String status, String reason, final boolean refresh) {

        // The reason is appended only for status "2". Uri.encode escapes it for the query string,
        // e.g. "a b" becomes "a%20b".
        String url = ConfigureUtils.getUrl(api_data, "bbs_update_enroll_status") + "&id=" + id + "&status=" + status;
        if (TextUtils.equals("2", status)) {
            url = url + "&repluse_reason=" + Uri.encode(reason);
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // The finally block runs even when the early return fires, so the dialog is closed
                // and the details reloaded whether or not the response passes validation.
                try {
                    boolean validData = ValidateHelper.isValidData(mActivity, s);
                    if (!validData) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the dialog here lets the reason dialog stay open while its request
                    // is in flight; the reload that follows rebuilds the page with the new status.
                    if (dlg != null && dlg.isShowing()) {
                        dlg.dismiss();
                    }
                    //重新获取列表信息
                    getSignUpDataFromNet();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // On failure the dialog is closed and the error shown, but the details are not
                // reloaded.
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
                ValidateHelper.showFailureError(mActivity, s);
            }
        });

    }

    /**
     * The dialog is built and shown on the first call only. Later calls reuse dlg and view, clear
     * the old reason and show it again.
     */
    private void showDialog() {
        if (dlg == null) {
            // Example for a 1080 px screen: (int)(1080 * 0.82) = 885 px wide and (int)(885 / 1.2)
            // = 737 px high.
            int mWidth = (int) (Variable.WIDTH * 0.82);
            int mHeight = (int) (mWidth / 1.2);
            view = mLayoutInflater.inflate(R.layout.event_signup_namelist_repulse_dialog, null);
            final EditText inputET = (EditText) view.findViewById(R.id.dlg_reason_et);
            TextView okBtn = (TextView) view.findViewById(R.id.dlg_ok_btn);
            TextView cancelBtn = (TextView) view.findViewById(R.id.dlg_cancel_btn);

            view.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, Color.parseColor("#ffffff"), 0, Color.parseColor("#ffffff")));
            inputET.setBackgroundDrawable(ViewBackGroundUtil.getDrawable(Color.parseColor("#9e9e9e"), Color.parseColor("#f0f0f0"), 8, 8, 8, 8));
            //设置宽高比例
            inputET.setWidth(mWidth - Util.toDip(20));
            // The input is half as tall as the dialog width minus 30 dip.
            inputET.setHeight(((mWidth - Util.toDip(30))) / 2);

            okBtn.setPadding(Util.toDip(20), Util.toDip(10), Util.toDip(20), Util.toDip(10));
            // The OK button is 28% of the screen width, with a height of 2/9 of that. At 1080 px
            // that is 302 by (int)(67.2) = 67 px.
            okBtn.setWidth((int) (Variable.WIDTH * 0.28));
            okBtn.setHeight((int) (Variable.WIDTH * 0.28 * 2.0 / 9.0));

            cancelBtn.setPadding(Util.toDip(20), Util.toDip(10), Util.toDip(20), Util.toDip(10));
            // Cancel is slightly narrower, at 25%: 270 by 60 px on a 1080 px screen.
            cancelBtn.setWidth((int) (Variable.WIDTH * 0.25));
            cancelBtn.setHeight((int) (Variable.WIDTH * 0.25 * 2.0 / 9.0));

            okBtn.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, Color.WHITE, 0, Util.toDip(1),
                    bt_color));
            cancelBtn.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, Color.WHITE, 0, Util.toDip(1),
                    bt_color));
            okBtn.setTextColor(bt_color);
            cancelBtn.setTextColor(bt_color);
            // On this first call the dialog comes from MMAlert.showAlert; later calls go through
            // the else branch and call show().
            dlg = MMAlert.showAlert(mContext, view, false, (int) mWidth, (int) mHeight);

            okBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty reason shows a toast and sends nothing, leaving the dialog open.
                    if(TextUtils.isEmpty(inputET.getText())){ //如果为空不可以提交
                        showToast("打回理由不能为空", 100);
                        return;
                    }else{
                        //提交数据到后台
                        if(bean!=null){
                            // Sends status "2" with the typed reason. The dialog stays open until
                            // statusReview's response closes it.
                            statusReview(bean.getId(),"2",inputET.getText()+"",false);
                        }
                    }
                }
            });

            cancelBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only dismisses; the dialog and its typed text are kept for the next
                    // showDialog call.
                    dlg.dismiss();

                }
            });

        } else {
            ((EditText) (view.findViewById(R.id.dlg_reason_et))).setText("");
            // The reason from the previous opening is cleared just above, before the same dialog
            // is shown again.
            dlg.show();
        }
    }


    //------------------------------------网络请求第一步-------------------------------------------

    private void getSignUpDataFromNet() {
        // When offline the method returns before any request, so the cached copy is read only
        // after a request has failed, not here.
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
            return;
        }
        // setDataToView hides this layout again once data is rendered.
        Util.setVisibility(mRequestLayout, View.VISIBLE);
        // The url serves as the request and as the cache key. Both the save and the lookup below
        // use it, so they must stay identical.
        final String url = ConfigureUtils.getUrl(api_data, "bbs_enroll_detail") + "&id=" + id_2;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    boolean validData = ValidateHelper
                            .isValidData(mContext, s);
                    if (!validData) {
                        return;
                    }
                    // The raw JSON is saved before rendering, so the error path can redraw the
                    // page from it later.
                    Util.save(fdb, DBListBean.class, s, url);
                    setDataToView(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // After an optional offline toast, the error path renders the cached JSON for the
                // same url. The failure layout is shown only when no cache entry exists.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);

                }
                DBListBean dbListBean = (DBListBean) Util
                        .find(fdb, DBListBean.class, url);

                if (dbListBean != null) {
                    if (!TextUtils.isEmpty(dbListBean.getData())) {
                        setDataToView(dbListBean.getData());
                    }
                } else {
                    mLoadingFailureLayout
                            .setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*
     * 附件图片的url地址
     * */
    protected ArrayList<String> picList = new ArrayList<String>();

    /**
     * Feeds the attachment grid from picList. getItem and getItemId are not used, so they return
     * null and 0.
     */
    @SuppressLint("HandlerLeak")
    private class GridViewAdapter extends BaseAdapter {
        /**
         * Used as the context for image loading; click navigation uses the activity's mContext.
         */
        private Context context;
        public GridViewAdapter(Context context) {
            this.context = context;
        }
        /**
         * Called after picList changes so the grid re-reads getCount and redraws its cells.
         */
        public void update() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The cell count follows picList, so no extra cell is added.
            return picList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                // Inflated against the grid parent without attaching it, which gives the cell
                // layout parameters the grid can use.
                view = getLayoutInflater().inflate(R.layout.event_signup_edit_pic_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.grid_item_image = (ImageView) view.findViewById(R.id.grid_item_image);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.grid_item_image.getLayoutParams();
                // Each thumbnail is a square 22.2% of the screen width, e.g. (int)(1080 * 0.222) =
                // 239 px.
                layoutParams.height = (int) (Variable.WIDTH * 0.222);
                layoutParams.width = (int) (Variable.WIDTH * 0.222);
                viewHolder.grid_item_image.setLayoutParams(layoutParams);
                viewHolder.grid_item_isselected = (ImageView) view.findViewById(R.id.grid_item_isselected);
                viewHolder.grid_item_video_icon = (ImageView) view.findViewById(R.id.grid_item_video_icon);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Positions inside picList show a cropped thumbnail. The other two branches cover
            // positions outside that range: the first hides everything, the second shows the
            // add-picture drawable.
            if (position < picList.size() && position >= 0) {
                viewHolder.grid_item_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Util.setVisibility(viewHolder.grid_item_image, View.VISIBLE);
                Util.setVisibility(viewHolder.grid_item_isselected, View.GONE);
                Util.setVisibility(viewHolder.grid_item_video_icon, View.GONE);
                try {
                    ImageLoaderUtil.loadingImg(context, picList.get(position), viewHolder.grid_item_image, ImageLoaderUtil.loading_50);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A tap copies picList into an array and opens the ImageViewer route with all urls
                // and the tapped position, so the viewer can page through every attachment.
                viewHolder.grid_item_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle mBundle = new Bundle();
                        String[] picArray = new String[picList.size()];
                        picList.toArray(picArray);
                        mBundle.putSerializable("urls", picArray);
                        mBundle.putInt("position", position);
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "",
                                "", mBundle);
                    }
                });
            } else if (position >= getCount() && position != picList.size()) {
                // Positions past the end, other than exactly picList.size(), show an empty cell.
                Util.setVisibility(viewHolder.grid_item_image, View.GONE);
                Util.setVisibility(viewHolder.grid_item_video_icon, View.GONE);
                Util.setVisibility(viewHolder.grid_item_isselected, View.GONE);
            } else {
                // Reached at position picList.size() or a negative position; the cell shows the
                // add-picture drawable.
                Util.setVisibility(viewHolder.grid_item_video_icon, View.GONE);
                Util.setVisibility(viewHolder.grid_item_isselected, View.GONE);
                Util.setVisibility(viewHolder.grid_item_image, View.VISIBLE);
                ImageLoaderUtil.loadingImg(context, R.drawable.event_edit_pic_add, viewHolder.grid_item_image, 0);
            }
            return view;
        }


        /**
         * Caches a cell's three image views in the view tag so recycled cells skip the
         * findViewById calls.
         */
        public class ViewHolder {
            ImageView grid_item_image;

            ImageView grid_item_isselected;
            ImageView grid_item_video_icon;
        }

    }

}
