/*
 * A bottom-sliding activity where the user writes a reply to a moments post. onCreate reads the
 * "extra" bundle, loads the module and API settings for its sign, wires the views and registers
 * with LoginUtil for login events. Submitting sends the text and post_id, plus reply_id when
 * sendReply is set, to the "momentsComment" URL. A success broadcasts the item position under the
 * sign, then reports statistics and credit. A server error shows its ErrorText or ErrorCode. Once
 * a request is sent, the activity finishes whether it succeeds or fails.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modmomentsstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ModMoments2ReplyActivity extends Activity {

    public static final String TAG = "MomentReplyActivity";
    private LinearLayout mSubmitLayout;
    private TextView mSubmitTv;
    private LinearLayout mCloseLayout;
    private EditText mContent;
    private TextView mCloseView;
    /**
     * Always sent as post_id with the comment.
     */
    private String post_id;
    /**
     * Kept current by the text watcher and read again in createComment before sending.
     */
    private String content;
    private Context mContext;
    private String username;
    private TextView mTitle;
    /**
     * Taken from the bundle, 0 when absent, and posted with the success event so listeners can
     * tell which item was replied to.
     */
    private int position;
    /**
     * When true, reply_id is added to the request, which turns the comment into a reply to another
     * comment.
     */
    private boolean sendReply;

    private String reply_id;//回复对方的 的id
    private String sign;
    /**
     * Both maps are looked up from the sign; api_data stays null when no module data exists for
     * that sign.
     */
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = ModMoments2ReplyActivity.this;
        // Sets the slide-from-bottom animation as the activity opens.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.moments2_reply);
        // Called after setContentView. It stretches the window to the full display width and
        // leaves the height as it is.
        setFullScreen();
        // Must run before initViews, because the title is built from username.
        getIntentData();
        initViews();
        // Login events reach onEventMainThread, which hands them to LoginUtil.
        LoginUtil.getInstance(mContext).register(this);
    }

    private void setFullScreen() {
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra");
        // With no bundle, the sign is "" and post_id, reply_id, username, position and sendReply
        // keep their defaults (null, 0, false).
        this.sign = bundle != null ? bundle.getString("sign") : "";
        module_data = ConfigureUtils.getModuleData(sign);
        this.api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        if (bundle != null) {
            post_id = bundle.getString("post_id");
            sendReply = bundle.getBoolean("sendReply");
            reply_id = bundle.getString("reply_id");
            username = bundle.getString("username");
            position = bundle.getInt("position");
        }
    }

    private void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mSubmitTv.setEnabled(true);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
        mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);
        mTitle = (TextView) findViewById(R.id.share_title);
        if (!TextUtils.isEmpty(username)) {
            // The title reads "回复" plus the name of the user being replied to, or just "回复" when
            // no name was passed.
            mTitle.setText("回复" + username);
        } else {
            mTitle.setText("回复");
        }

        mCloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Taps on empty input are ignored silently. Without a connection a toast is shown;
        // otherwise the comment is sent.
        mSubmitLayout.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                // mContent is assigned further down in initViews, but this listener only runs on a
                // tap, so the field is set by then.
                if (TextUtils.isEmpty(mContent.getText().toString())) {
                    return;
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(ModMoments2ReplyActivity.this,
                            R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });

        mContent = (EditText) findViewById(R.id.comment_edit_input);
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the label colour changes: darker when there is text, lighter when empty.
                // The submit view stays enabled either way.
                content = mContent.getText().toString();
                if (content != null && content.length() > 0) {
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });


    }


    /**
     * 发表评论
     */
    private void createComment() {
        // The text is read again here, and an empty value shows a prompt instead of sending.
        content = mContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, R.string.create_comment_content, 100);
            return;
        }
        // Both submit views are disabled to stop repeat sends. They are never re-enabled, because
        // every response finishes the activity.
        mSubmitTv.setEnabled(false);
        mSubmitLayout.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("post_id", post_id);

        // reply_id is only sent for replies; a plain comment carries just content and post_id.
        if (sendReply) {
            params.put("reply_id", reply_id);
        }
        String url = ConfigureUtils.getUrl(api_data, "momentsComment");
        DataRequestUtil.getInstance(getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (ValidateHelper.isHogeValidData(mContext, result)) {
                    CustomToast.showToast(mContext, "发送成功", 102);
                    // Broadcasts success under this sign with the item's position so the list
                    // screen can update that entry.
                    EventUtil.getInstance().post(sign, "success", position);
                    //评论成功数据上报
                    HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("评论页", "发表评论成功", "评论", "C01"));
                    CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
                    HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0023", shareBean, String.valueOf(StatsEventType.comment)), "GETUIZJ_statistics");
                    // Records the comment with the member credit utility.
                    CCMemberCreditUtil.creditOpration("comment", null);
                } else if (result.contains("ErrorText") || result.contains("ErrorCode")) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        String msg = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                        String code = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                        if (TextUtils.isEmpty(msg) || TextUtils.equals(msg, "null")) {
                            if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, "null")) {
                                CustomToast.showToast(mContext, code, 102);
                            }
                        } else {
                            CustomToast.showToast(mContext, msg, 102);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after any success response, including unrecognised ones, so the screen
                // always closes once the server answers.
                finish();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // Shows the failure details, then a generic "send failed" toast, and closes the
                // screen.
                ValidateHelper.showFailureError(ModMoments2ReplyActivity.this, result);
                CustomToast.showToast(mContext, "发送失败", 101);
                finish();
            }
        }, params);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy to unregister this activity from EventUtil.
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Runs on the main thread and passes login results to LoginUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent messageEvent) {
        LoginUtil.getInstance(mContext).onEventMainThread(messageEvent);
    }

}
