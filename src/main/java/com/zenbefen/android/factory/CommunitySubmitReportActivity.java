/*
 * Shows the reported post's forum and its content as plain text, then posts the typed reason
 * together with the post id to the complaint API. The submit button is disabled while the request
 * runs and enabled again on every response. The screen closes only when the server accepts the
 * report.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.CommunityApi;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * Reporting a post: shows where it is from and what it says, takes a reason and sends the report.
 * Bundle: forum, content, id (the post).
 */
public class CommunitySubmitReportActivity extends BaseSimpleActivity {

    private EditText reasonEdit;
    private TextView submit;
    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_submit_report_layout);
        postId = bundle.getString("id");
        ((TextView) findViewById(R.id.report_forum)).setText("来自：" + bundle.getString("forum", ""));
        String content = bundle.getString("content", "");
        ((TextView) findViewById(R.id.report_content)).setText(Html.fromHtml(content).toString().trim());
        reasonEdit = (EditText) findViewById(R.id.report_reason);
        submit = (TextView) findViewById(R.id.report_submit);
        // The button takes the same CommunityConstants.getButtonBg colour from the module data
        // that the reply editor uses.
        submit.setBackgroundColor(CommunityConstants.getButtonBg(module_data));
        submit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                submitReport();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("举报");
    }

    private void submitReport() {
        String reason = reasonEdit.getText().toString().trim();
        // A reason made only of spaces is trimmed to empty and rejected before any request is
        // sent.
        if (TextUtils.isEmpty(reason)) {
            CustomToast.showToast(mContext, "请填写举报理由", 100);
            return;
        }
        // Disabling the button until a response arrives keeps a second tap from sending the report
        // twice.
        submit.setEnabled(false);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("post_id", postId);
        map.put("content", reason);
        String url = ConfigureUtils.getUrl(api_data, CommunityApi.bbs_complain_addComplain);
        mDataRequestUtil.post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The button is re-enabled before validation, so a rejected report can be
                // submitted again from the same screen.
                submit.setEnabled(true);
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    String message = JsonUtil.parseJsonBykey(JsonUtil.toJSONObject(response), "message");
                    // The server's message is shown when present; otherwise a default success text
                    // is shown.
                    CustomToast.showToast(mContext, TextUtils.isEmpty(message) ? "举报成功" : message, 102);
                    finish();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the button comes back and the screen stays open with the
                // reason intact.
                submit.setEnabled(true);
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, map);
    }
}
