/*
 * Collects a vote's title, options, choice mode and end time, then publishes it. Each option row
 * in optionsLl carries a ModOptionPropertiesBean as its view tag once it is advanced, or null
 * while it is plain text. The advanced editor is opened for one row, whose position is kept in
 * advancedIndex. Its result arrives later on the event bus and is applied to that row. Publishing
 * validates the form and posts it with complete_status=0. On success it starts
 * ModEventVotingUploadService with the new id, opens the local detail page and finishes.
 * isUploading blocks a second publish while a request is running.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ModEventVotingDetailBean;
import com.zenbefen.android.factory.bean.ModOptionPropertiesBean;
import com.zenbefen.android.factory.constants.ModEventVotingApi;
import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.service.ModEventVotingUploadService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModEventVotingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.wheelview.WheelView;
import com.zenbefen.android.factory.widget.EventVotingArrayWheelAdapter;
import com.zenbefen.android.factory.widget.EventVotingDateObject;
import com.zenbefen.android.factory.widget.EventVotingTimePicker;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 发起投票: title, options (plain, or advanced through ModEventVotingStyle1AdvancedVoting), single
 * or multiple choice and the end time. Publishing creates the post, then shows it from local data
 * while ModEventVotingUploadService completes it.
 */
public class ModEventVotingStyle1EditActivity extends BaseSimpleActivity {

    /**
     * Menu id of the "发布" text added to the action bar; onMenuClick matches it to start publish().
     */
    private static final int POST_SEND = 8;
    /**
     * Number of days offered in the date wheel, counted from today; wheel item i and dateList
     * entry i describe the same day.
     */
    private static final int DAYS = 366;

    private LinearLayout optionsLl;
    private EditText titleEt;
    private RadioButton multiRb;
    private TextView timeTv;
    private PopupWindow timePop;
    private WheelView dateWheel;
    private EventVotingTimePicker timePicker;
    /**
     * Kept in the same order as the wheel items, so the wheel's current index reads the chosen
     * date directly.
     */
    private ArrayList<EventVotingDateObject> dateList = new ArrayList<>();
    // The row whose advanced editor is open; its result comes back on the event bus.
    private int advancedIndex = -1;
    /**
     * Set just before the create request is sent. It is cleared on every failure path and left set
     * on success, because the activity then finishes.
     */
    private boolean isUploading;
    private Dialog upLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voting_edit_layout);
        titleEt = (EditText) findViewById(R.id.voting_edit_title);
        optionsLl = (LinearLayout) findViewById(R.id.voting_edit_options_ll);
        multiRb = (RadioButton) findViewById(R.id.voting_edit_multi);
        timeTv = (TextView) findViewById(R.id.voting_edit_time_tv);
        // The form starts with two rows. These first two (index 0 and 1) are never removed by the
        // advanced editor, only cleared.
        addOption();
        addOption();
        findViewById(R.id.voting_edit_add_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOption();
            }
        });
        findViewById(R.id.voting_edit_time_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(v);
                // The keyboard is hidden first so it does not cover the popup anchored at the
                // bottom.
                timePop.showAtLocation((View) findViewById(R.id.voting_edit_main), Gravity.BOTTOM, 0, 0);
            }
        });
        // The click listener above reads timePop only when clicked, so building the popup after
        // wiring the listener is enough.
        initTimePop();
        initMyActionBar();
        EventUtil.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initMyActionBar() {
        actionBar.setTitle("发起投票");
        TextView send = Util.getNewTextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, Util.dip2px(15), 0);
        send.setText("发布");
        send.setTextSize(15);
        send.setLayoutParams(params);
        send.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#FFFFFF"));
        actionBar.addMenu(POST_SEND, send, false);
    }

    private void addOption() {
        final View item = mLayoutInflater.inflate(R.layout.voting_edit_option_item, null);
        ((EditText) item.findViewById(R.id.voting_edit_option_et)).setHint("选项" + (optionsLl.getChildCount() + 1));
        item.findViewById(R.id.voting_edit_option_advanced).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time rather than captured, because removing
                // an earlier row shifts this row's index.
                advancedIndex = optionsLl.indexOfChild(item);
                Bundle bundle = new Bundle();
                // A plain row's tag is null, so the editor gets no data for a new advanced option.
                bundle.putParcelable("advanceVotingData", (ModOptionPropertiesBean) item.getTag());
                bundle.putInt("index", advancedIndex);
                // The label uses the row's current position, which can differ from its hint after
                // removals.
                bundle.putString("optionText", "选项" + (advancedIndex + 1));
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModEventVotingStyle1AdvancedVoting", null), "", "", bundle);
            }
        });
        optionsLl.addView(item);
    }

    /**
     * The end-time popup: a wheel of the days from today on and the hour and minute wheels.
     */
    private void initTimePop() {
        View view = mLayoutInflater.inflate(R.layout.voting_edit_time_pop, null);
        dateWheel = (WheelView) view.findViewById(R.id.voting_time_date);
        timePicker = (EventVotingTimePicker) view.findViewById(R.id.voting_time_picker);
        Calendar calendar = Calendar.getInstance();
        String[] days = new String[DAYS];
        for (int i = 0; i < DAYS; i++) {
            // Calendar.MONTH is zero-based, hence the +1. The day of month and the weekday are
            // today's values offset by i.
            EventVotingDateObject date = new EventVotingDateObject(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH) + i, calendar.get(Calendar.DAY_OF_WEEK) + i);
            dateList.add(date);
            days[i] = date.getListItem();
        }
        dateWheel.setAdapter(new EventVotingArrayWheelAdapter<String>(days));
        dateWheel.setVisibleItems(5);
        view.findViewById(R.id.voting_time_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel index maps straight into dateList because both were filled in the same
                // loop.
                EventVotingDateObject date = dateList.get(dateWheel.getCurrentItem());
                // Zero-padding makes hour 9 and minute 5 read "09:05". The yyyy-MM-dd HH:mm shape
                // matches the pattern publish() parses.
                timeTv.setText(String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d", date.getYear(), date.getMonth(),
                        date.getDay(), timePicker.getHourOfDay(), timePicker.getMinute()));
                timePop.dismiss();
            }
        });
        view.findViewById(R.id.voting_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePop.dismiss();
            }
        });
        // Focusable popup; a background drawable is set so that outside touches can dismiss it.
        timePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        timePop.setOutsideTouchable(true);
        timePop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Type "1" makes the row an advanced option (its title fixed); type "0" deletes it, or clears
     * it when it is one of the first two rows.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        // Ignores other events and any result without a valid pending row, such as a repeated
        // event after advancedIndex was reset to -1.
        if (!EventUtil.isEvent(eventBean, sign, ModEventVotingUtil.EVENTBUS_ACTION_ADVANCEVOTING)
                || advancedIndex < 0 || advancedIndex >= optionsLl.getChildCount()) {
            return;
        }
        // The Bundle carries "type" and, for type "1", the bean under "advanceVotingData".
        Bundle result = (Bundle) eventBean.object;
        View item = optionsLl.getChildAt(advancedIndex);
        EditText optionEt = (EditText) item.findViewById(R.id.voting_edit_option_et);
        if (TextUtils.equals("1", result.getString("type"))) {
            ModOptionPropertiesBean bean = result.getParcelable("advanceVotingData");
            item.setTag(bean);
            optionEt.setText(bean.getTitle());
            // The row is locked because its title comes from the bean; publish() sends only the
            // bean's id for tagged rows and ignores their text.
            optionEt.setEnabled(false);
        } else if (advancedIndex > 1) {
            optionsLl.removeViewAt(advancedIndex);
        } else {
            item.setTag(null);
            optionEt.setText("");
            optionEt.setEnabled(true);
        }
        // Reset so that only one result is applied per opening of the editor.
        advancedIndex = -1;
    }

    @Override
    public void onMenuClick(int menuId, View v) {
        if (menuId == POST_SEND) {
            Util.hideSoftInput(v);
            publish();
        } else {
            super.onMenuClick(menuId, v);
        }
    }

    private void publish() {
        if (isUploading) {
            showToast("正在上传,请稍后...", 0);
            return;
        }
        // Trimmed, so a title made only of spaces counts as empty.
        final String title = titleEt.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入投票标题", 0);
            return;
        }
        ArrayList<String> options = new ArrayList<>();
        ArrayList<String> advancedIds = new ArrayList<>();
        for (int i = 0; i < optionsLl.getChildCount(); i++) {
            View item = optionsLl.getChildAt(i);
            // A tagged row contributes just its bean id; plain rows left blank are skipped
            // entirely.
            if (item.getTag() != null) {
                advancedIds.add(((ModOptionPropertiesBean) item.getTag()).getId());
                continue;
            }
            String text = ((EditText) item.findViewById(R.id.voting_edit_option_et)).getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                options.add(text);
            }
        }
        // For example, one filled plain row plus one advanced row makes 2 and passes; two plain
        // rows with one left blank makes 1 and is rejected.
        if (options.size() + advancedIds.size() < 2) {
            showToast("请至少添加两个选项", 0);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_activity", "2");
        map.put("title", title);
        map.put("is_multi_select", multiRb.isChecked() ? "1" : "0");
        // The time text stays empty until a time is confirmed in the popup; in that case no
        // end_time is sent.
        String endTime = timeTv.getText().toString();
        if (!TextUtils.isEmpty(endTime)) {
            // The text is parsed with the pattern it was formatted with, and milliseconds are
            // divided by 1000 to send seconds as a string.
            map.put("end_time", (DataConvertUtil.stringToTimestamp(endTime, "yyyy-MM-dd HH:mm") / 1000) + "");
        }
        // Each list key is added only when it has entries, so a vote made only of advanced options
        // sends no "option[]".
        if (options.size() > 0) {
            map.put("option[]", options);
        }
        if (advancedIds.size() > 0) {
            map.put("advanced_option[]", advancedIds);
        }
        isUploading = true;
        // The dialog is kept so both response paths can dismiss it through dismissProgress().
        upLoadDialog = ModEventVotingUtil.showProgress(mContext, true);
        // complete_status=0: the upload service completes the post.
        String url = ConfigureUtils.getUrl(api_data, ModEventVotingApi.BBS_POST_CREATE) + "&complete_status=0";
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The dialog is dismissed before validation so it closes on valid and invalid
                // responses alike.
                dismissProgress();
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    // Cleared so the user can correct the form and publish again.
                    isUploading = false;
                    return;
                }
                try {
                    showLocalDetail(new JSONObject(response), title);
                } catch (Exception e) {
                    // Reached if the response text is not a JSON object; publishing can then be
                    // retried.
                    isUploading = false;
                    showToast("提交失败", 101);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dismissProgress();
                isUploading = false;
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, map);
    }

    private void dismissProgress() {
        if (upLoadDialog != null) {
            upLoadDialog.dismiss();
            upLoadDialog = null;
        }
    }

    private void showLocalDetail(JSONObject object, String title) {
        // The "order_id" of the create response becomes the post id for both the service and the
        // detail page.
        String id = JsonUtil.parseJsonBykey(object, "order_id");
        String status = JsonUtil.parseJsonBykey(object, "status");
        Intent intent = new Intent(this, ModEventVotingUploadService.class);
        // No pictures are collected on this form, so the service gets an empty list.
        intent.putStringArrayListExtra("picUrlList", new ArrayList<String>());
        intent.putExtra("id", id);
        // The service is given the update endpoint to finish the post created with
        // complete_status=0.
        intent.putExtra("uploadUrl", ConfigureUtils.getUrl(api_data, ModEventVotingApi.BBS_POST_UPDATE));
        startService(intent);

        // Built from the response plus the locally typed title, so the detail page can show the
        // vote before the service completes it.
        ModEventVotingDetailBean detailBean = new ModEventVotingDetailBean();
        detailBean.setId(id);
        detailBean.setStatus(status);
        detailBean.setTitle(title);
        detailBean.setUsername(JsonUtil.parseJsonBykey(object, "user_name"));
        detailBean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailBean", detailBean);
        bundle.putString("status", status);
        bundle.putString("id", id);
        Go2Util.goTo(mContext, Go2Util.join(sign, "ModEventVotingStyle1LocalDetail", null), "", "", bundle);
        // Finishing removes the form, so back does not return to a form that was already sent.
        finish();
    }
}
