/*
 * Shows a full-width bottom panel where the user writes a comment on a thread, or a reply when the
 * sendComment flag is false. The "extra" bundle supplies the topic, thread and reply ids, the
 * module sign and an optional statistics bean; the sign also selects the module's api map, which
 * builds the create URL. Submitting posts the text, and a valid reply shows a toast, sends
 * statistics and sets result 111. The close button, back key, background touches and each server
 * answer all exit through goBack, which posts "finishComment" under the sign before finishing with
 * a slide-out animation.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Spot4CreateCommentActivity extends Activity {
    private Context mContext;
    private EditText mContent;
    private TextView mSubmitTv;
    private TextView mCloseView;
    private TextView mShareTitle;
    private Map<String,String> api_data;

    private String sign;
    private String topic_id;
    private String thread_id;
    private String reply_id;
    /**
     * True for a new comment and false for a reply; it picks the title and whether reply_id is
     * sent.
     */
    private boolean sendComment;
    private String content;
    /**
     * Request body rebuilt by initParams on every submit from the current content.
     */
    HashMap<String, Object> params;
    private CloudStatisticsShareBean statiscsBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Entry animation: the panel slides in from the bottom.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.spot1_create_comment_layout);
        setFullScreen();
        // Intent data is read before initViews, which needs sendComment to choose the title.
        getIntentData();
        initViews();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources, including the strings used below, resolve through the context that
        // AppLanguageUtils returns.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));

    }

    private void initParams() {
        // Both branches send the same fields with type "comment"; only the reply branch adds
        // reply_id.
        if(sendComment){
            params = new HashMap<>();
            params.put("content", content);
            params.put("topic_id", topic_id);
            params.put("thread_id", thread_id);
            params.put("type", "comment");
        }else{
            params = new HashMap<>();
            params.put("content", content);
            params.put("topic_id", topic_id);
            params.put("thread_id", thread_id);
            params.put("type", "comment");
            params.put("reply_id", reply_id);
        }
    }

    /**
     * Only the width is changed, to the display width; the height keeps its layout value.
     */
    private void setFullScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = display.getWidth();
        getWindow().setAttributes(wlp);
    }

    /**
     * 初始化数据
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra");
        // sign defaults to an empty string when no bundle is passed.
        sign = bundle != null ? bundle.getString("sign") : "";
        topic_id=bundle.getString("topic_id");
        thread_id=bundle.getString("thread_id");
        reply_id=bundle.getString("reply_id");
        statiscsBean = (CloudStatisticsShareBean)bundle.getSerializable("statiscsBean");
        sendComment = bundle.getBoolean("sendComment");

        Map<String,String> module_data = ConfigureUtils.getModuleData(sign);
        // api_data stays null when the sign has no module config.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;

    }

    private void initViews() {
        mSubmitTv = (TextView) findViewById(R.id.comment_submit_to);
        mCloseView = (TextView) findViewById(R.id.comment_cancle_btn);
        mShareTitle = (TextView) findViewById(R.id.share_title);
        if(sendComment){
            mShareTitle.setText(getResources().getString(R.string.spot_live_send_comment));
        }else{
            mShareTitle.setText(getResources().getString(R.string.spot_live_send_reply));
        }
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mSubmitTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An offline submit only shows a toast, and nothing is posted.
                if (!Util.isConnected()) {
                    CustomToast.showToast(Spot4CreateCommentActivity.this, R.string.no_connection, 100);
                } else {
                    createComment();
                }
            }
        });
        mContent = (EditText) this.findViewById(R.id.comment_edit_input);
    }

    /**
     * Shared exit: posts "finishComment" under sign, then finishes with a slide-out toward the
     * bottom.
     */
    public void goBack() {
        EventUtil.getInstance().post(sign, "finishComment", null);
        finish();
        overridePendingTransition(R.anim.slide_null, R.anim.slide_out_bottom);
    }

    /**
     * Touches that no view consumes close the panel the same way as the cancel button.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        goBack();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goBack so the finishComment event is posted; other keys keep their
        // default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 提交所写评论内容 调用接口
     */
    private void createComment() {
        content = mContent.getText().toString();
        // Empty text shows a prompt and sends nothing; text made only of whitespace still counts
        // as content.
        if (TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, R.string.create_comment_content, 100);
            return;
        }
        // Submit is disabled while the request is pending and re-enabled by both callbacks, so
        // repeated taps cannot post twice.
        mSubmitTv.setClickable(false);
        initParams();
        String url = ConfigureUtils.getUrl(api_data,"tuwenol_comment_create");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                // The reply is a JSON array. The first object's copywriting replaces the default
                // success text, and copywriting_credit is appended. Parse errors are printed and
                // the defaults kept. Example: copywriting "Posted" with credit "+2" gives
                // "Posted，+2"; with no copywriting the credit follows the default success string.
                if (ValidateHelper.isHogeValidData(mContext, jsonString)) {
                    String tip = "";
                    String copywriting_credit = "";
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        JSONObject obj = (JSONObject) jsonArray.get(0);
                        if(obj != null){
                            if (obj.has("copywriting")) {
                                tip = JsonUtil.parseJsonBykey(obj, "copywriting");
                            }
                            if (obj.has("copywriting_credit")) {
                                copywriting_credit = JsonUtil.parseJsonBykey(obj, "copywriting_credit");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Util.isEmpty(tip)) {

                        tip = getResources().getString(R.string.spot_live_send_success);
                    }
                    if (!Util.isEmpty(copywriting_credit)) {
                        tip += "，" + copywriting_credit;
                    }
                    CustomToast.showToast(mContext, tip, 102);
                    commentSucessUploadStatitic();
                    // Result code 111 is set before goBack finishes, so it is the result returned
                    // when the activity closes.
                    setResult(111);
                }
                // Runs for invalid replies too, so the panel closes after any server answer.
                goBack();
                mSubmitTv.setClickable(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the panel stays open with submit re-enabled, so the text can
                // be sent again.
                mSubmitTv.setClickable(true);
                ValidateHelper.showFailureError(Spot4CreateCommentActivity.this, error);
            }
        }, params);
    }
    /**
     * 评论统计
     */
    private void commentSucessUploadStatitic() {
        // Without a statistics bean nothing is reported.
        if (statiscsBean == null) {
            return;
        }
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, statiscsBean, String.valueOf(StatsEventType.comment)));
        // The third-party action is sent only when a pre-action is set; the comment report above
        // is always sent.
        if (!TextUtils.isEmpty(statiscsBean.getStatiticsPreAction())) {
            ThirdStatisticsUtil.onNormalAction(mContext, statiscsBean.getTitle(), statiscsBean.getStatiticsPreAction(), statiscsBean.getId(), "直播", "评论");
        }
    }
}
