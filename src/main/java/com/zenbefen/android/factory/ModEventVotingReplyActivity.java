/*
 * Collects a text reply to a post and sends it to the momentsComment endpoint, in a window
 * stretched to the display width that slides in from the bottom. onCreate reads the post id, reply
 * target, list position and module sign from the "extra" bundle, then wires the cancel and submit
 * controls. Submitting posts the content, adding reply_id only when replying to a user. On success
 * it broadcasts the list position through EventUtil under the module sign. The activity finishes
 * after every server reply or network error, and the submit control is disabled once sending
 * starts.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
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

import com.zenbefen.android.factory.eventvotingstyle1.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ModEventVotingReplyActivity extends Activity {
    public static final String TAG = "ModEventVotingReplyActivity";
    /**
     * This holds the configuration of the module named by sign. api_data is its "api" entry as a
     * map, used to build the request URL.
     */
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;

    private String content;
    /**
     * This is the index of the item in the calling list, handed back in the success event.
     */
    private int position;
    private TextView mSubmitTv;
    private TextView mCloseView;
    private LinearLayout mCloseLayout;
    private LinearLayout mSubmitLayout;
    private TextView mTitle;
    private EditText mContent;
    private Context mContext;

    private boolean sendReply;//是否是回复用户

    /**
     * This id is sent with every comment.
     */
    private String post_id;

    /**
     * This id is sent only when sendReply is true.
     */
    private String reply_id;

    /**
     * The username is shown only in the title.
     */
    private String username;

    /**
     * The module key is empty when the activity starts without the extra bundle.
     */
    private String sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The slide animation is set before the content view is attached.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.voting_reply);
        // Only the window width is changed, to match the display; the height keeps its layout
        // value.
        setFullScreen();
        getIntentData();
        initViews();
        LoginUtil.getInstance(mContext).register(this);
    }


    private void setFullScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra");
        // Without the bundle, sign is empty but the module lookup still runs. The reply fields
        // then keep their defaults: null ids, false and 0.
        sign = bundle != null ? bundle.getString("sign") : "";
        module_data = ConfigureUtils.getModuleData(sign);
        // api_data is null when the module has no configuration, and that null map is what
        // createComment later passes to getUrl.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        if (bundle == null) {
            return;
        }
        post_id = bundle.getString("post_id");
        sendReply = bundle.getBoolean("sendReply");
        reply_id = bundle.getString("reply_id");
        username = bundle.getString("username");
        position = bundle.getInt("position");
    }

    private void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mSubmitTv.setEnabled(true);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
        mSubmitLayout = (LinearLayout) findViewById(R.id.comment_submit_to_layout);
        mCloseLayout = (LinearLayout) findViewById(R.id.comment_cancle_btn_layout);
        mTitle = (TextView) findViewById(R.id.share_title);
        // With username "abc" the title reads "回复abc"; with no name it is just "回复".
        if (!TextUtils.isEmpty(username)) {
            mTitle.setText("回复" + username);
        } else {
            mTitle.setText("回复");
        }
        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ModEventVotingReplyActivity.this.finish();
            }
        });
        mSubmitLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Empty input is ignored silently. Being offline shows a toast and keeps the
                // screen open for a retry.
                if (TextUtils.isEmpty(mContent.getText().toString())) {
                    return;
                } else if (!Util.isConnected()) {
                    CustomToast.showToast(ModEventVotingReplyActivity.this, R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });
        // mContent is assigned after the submit listener is set. This works because the listener
        // reads it only when clicked, after initViews has returned.
        mContent = (EditText) findViewById(R.id.comment_edit_input);
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the submit text color reflects whether there is text; the enabled state is
                // left alone and emptiness is checked again on submit.
                content = mContent.getText().toString();
                if (content != null && content.length() > 0) {
                    mSubmitTv.setTextColor(Color.parseColor("#696969"));
                } else {
                    mSubmitTv.setTextColor(Color.parseColor("#acacac"));
                }
            }
        });
    }

    private void createComment() {
        content = mContent.getText().toString();
        // This repeats the click handler's emptiness check, and it refreshes content from the
        // field rather than relying on the watcher's last value.
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, R.string.create_comment_content, 100);
            return;
        }
        // Both submit views are disabled before the request so further taps cannot send a
        // duplicate. They are never re-enabled because every response path finishes the activity.
        mSubmitTv.setEnabled(false);
        mSubmitLayout.setEnabled(false);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("content", content);//评论内容
        hashMap.put("post_id", post_id);
        // A plain comment on the post carries only content and post_id; a reply to a user adds
        // reply_id.
        if (sendReply) {//如果是回复用户，加上reply_id
            hashMap.put("reply_id", reply_id);
        }
        String url = ConfigureUtils.getUrl(api_data, "momentsComment");
        DataRequestUtil.getInstance(getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String jsonString) {
                if (ValidateHelper.isHogeValidData(mContext, jsonString)) {
                    CustomToast.showToast(mContext, "发送成功", 102);
                    // Listeners for this module's sign receive "success" with the list position,
                    // so that row can be updated. For example, replying from row 3 posts position
                    // 3.
                    EventUtil.getInstance().post(sign, "success", position);
                    CCMemberCreditUtil.creditOpration("comment", null);
                } else if (jsonString.contains("ErrorText") || jsonString.contains("ErrorCode")) {
                    try {
                        JSONObject obj = new JSONObject(jsonString);
                        String text = JsonUtil.parseJsonBykey(obj, "ErrorText");
                        String code = JsonUtil.parseJsonBykey(obj, "ErrorCode");
                        if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, "null")) {
                            CustomToast.showToast(mContext, text, 102);
                        } else if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, "null")) {
                            CustomToast.showToast(mContext, code, 102);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The screen closes after every server reply, valid or not.
                finish();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                ValidateHelper.showFailureError(ModEventVotingReplyActivity.this, exception);
                // The activity shows the failure details and a short send-failed toast, then
                // closes.
                CustomToast.showToast(mContext, "发送失败", 101);
                finish();
            }
        }, hashMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }
}
