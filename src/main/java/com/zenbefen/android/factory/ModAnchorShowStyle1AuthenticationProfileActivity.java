/*
 * Binds five text fields and a submit view in onCreate. submit checks the fields in order, builds
 * the request parameters and posts them. The submit view is disabled while the request runs and
 * re-enabled on either answer. On a valid answer an event under this module's sign is posted, the
 * result page opens and the form closes.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * Anchor application: the applicant's details, each required, sent to "submit_anchor_authentication".
 * On success the application's state page opens.
 */
public class ModAnchorShowStyle1AuthenticationProfileActivity extends BaseSimpleActivity {

    private EditText etName;
    private EditText etIdCard;
    private EditText etAuthentication;
    private EditText etProfile;
    private EditText etReason;
    private View btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow1_authentication_profile_layout);
        etName = findViewById(R.id.et_anchorshow1_auth_name);
        etIdCard = findViewById(R.id.et_anchorshow1_auth_id_card);
        etAuthentication = findViewById(R.id.et_anchorshow1_auth_authentication);
        etProfile = findViewById(R.id.et_anchorshow1_auth_profile);
        etReason = findViewById(R.id.et_anchorshow1_auth_reason);
        btnSubmit = findViewById(R.id.btn_anchorshow1_auth_submit);
        btnSubmit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                submit();
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("申请主播");
    }

    private void submit() {
        HashMap<String, Object> params = new HashMap<>();
        // The || chain stops at the first empty field, so only that field's tip shows and nothing
        // is sent. For example, a filled name with an empty ID number shows only the ID tip.
        if (!put(params, "name", etName, "请填写真实姓名")
                || !put(params, "id_card", etIdCard, "请填写身份证号")
                || !put(params, "authentication", etAuthentication, "请填写认证信息")
                || !put(params, "profile_info", etProfile, "请填写个人简介")
                || !put(params, "apply_reason", etReason, "请填写申请理由")) {
            return;
        }
        // Disabled before posting, so a second tap cannot send the application twice.
        btnSubmit.setEnabled(false);
        String url = ConfigureUtils.getUrl(api_data, "submit_anchor_authentication");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Re-enabled before the validity check, so a rejected answer lets the user submit
                // again.
                btnSubmit.setEnabled(true);
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                ToastUtil.showToast(mContext, "申请已提交");
                // the home checks the anchor state again and shows "my application"
                EventUtil.getInstance().post(sign, "event_refresh_apply_button_status", null);
                // The result page opens under the same sign, then the form finishes so Back does
                // not return to it.
                Go2Util.startDetailActivity(mContext, sign, "ModAnchorShow1AuthenticationResult", null, null);
                finish();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A fixed retry message is shown instead of the error text.
                btnSubmit.setEnabled(true);
                ToastUtil.showToast(mContext, "提交失败，请稍后重试");
            }
        }, params);
    }

    /**
     * Puts the trimmed text under the key; an empty field shows the tip and returns false.
     */
    private boolean put(HashMap<String, Object> params, String key, EditText field, String tip) {
        // Trimmed, so a field of spaces counts as empty and values go out without surrounding
        // blanks.
        String text = field.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.showToast(mContext, tip);
            return false;
        }
        // Reached only for non-empty text, so every key put into params holds a value.
        params.put(key, text);
        return true;
    }
}
