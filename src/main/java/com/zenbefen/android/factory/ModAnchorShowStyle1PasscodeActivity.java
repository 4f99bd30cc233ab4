/*
 * Handles the phone-verification step of anchor certification. The user requests an SMS code for a
 * mobile number, then submits the number with the code, and a successful check opens the
 * authentication profile screen and closes this one. The send-code label is disabled and shows a
 * 60-second countdown held in countdown, and onStop cancels that timer and re-enables the label.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.AnchorShowJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

public class ModAnchorShowStyle1PasscodeActivity extends BaseSimpleActivity {

    private EditText etMobile;
    private EditText etPasscode;
    private TextView tvSendPassCode;
    private Button btnConfirm;
    /**
     * Seconds left on the send-code label; it is reset to 60 by each countDown call and
     * decremented once per tick.
     */
    private int totalCountDown = 60;
    private CountDownTimer countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchorshow1_passcode_layout);
        // The views must be looked up before initData and initListener, which use the view fields.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("主播认证");
    }

    private void initView() {
        etMobile = findViewById(R.id.et_anchorshow1_mobile);
        etPasscode = findViewById(R.id.et_anchorshow1_passcode);
        tvSendPassCode = findViewById(R.id.tv_anchorshow1_request_passcode);
        btnConfirm = findViewById(R.id.btn_anchorshow1_passcode_confirm);
    }

    private void initListener() {

        tvSendPassCode.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 请求验证码
                if (TextUtils.isEmpty(etMobile.getText())) {
                    ToastUtil.showToast(mContext, "手机号不能为空");
                    return;
                }
                // Only the trimmed length is checked, which must be exactly 11 characters; the
                // characters themselves are not validated.
                if (etMobile.getText().toString().trim().length() != 11) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号");
                    return;
                }
                // Disabling the label before the timer starts stops repeated taps from starting
                // more timers and requests during the countdown. It is re-enabled in onFinish or
                // onStop.
                tvSendPassCode.setEnabled(false);
                tvSendPassCode.setTextColor(Color.parseColor("#999999"));
                // 开始倒计时
                countDown();
                sendPasscode();
            }
        });
        btnConfirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 确认提交
                if (TextUtils.isEmpty(etMobile.getText())) {
                    ToastUtil.showToast(mContext, "手机号不能为空");
                    return;
                }
                if (etMobile.getText().toString().trim().length() != 11) {
                    ToastUtil.showToast(mContext, "请输入正确的手机号");
                    return;
                }
                // The code field's emptiness is checked inside checkVerifyCode, not here.
                checkVerifyCode();
            }
        });
    }

    private void initData() {
        // Prefills the mobile field from the stored user setting.
        etMobile.setText(Variable.SETTING_USER_MOBILE);
    }

    private void countDown() {
        totalCountDown = 60;
        // 60 × 1000 = 60000 ms, ticking every 1000 ms. The label follows the counter rather than
        // the timer's remaining time, so the first tick shows "59s".
        countdown = new CountDownTimer(totalCountDown * 1000, 1000) {
            @Override
            public void onTick(long l) {
                totalCountDown--;
                Util.setText(tvSendPassCode, totalCountDown + "s");
            }

            @Override
            public void onFinish() {
                // Restores the blue colour and the original text that the click handler replaced
                // with grey.
                updateText("#29C3FA", "获取验证码");
                tvSendPassCode.setEnabled(true);
            }
        };
        countdown.start();
    }

    private void sendPasscode() {
        if (etMobile.getText() == null) {
            showToast("手机号不能为空");
            return;
        }
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号不能为空");
            return;
        }
        String requestUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mobile_sendcode");
        // The mobile number is sent as typed, together with action=register.
        requestUrl = requestUrl + "&mobile=" + mobile;
        requestUrl = requestUrl + "&action=register";
        DataRequestUtil.getInstance(mContext).request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String information) {
                // A valid response is silent; only invalid data or a network error shows the
                // failure toast.
                if (!ValidateHelper.isValidData(mContext, information, false)) {
                    showToast("验证码发送失败");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast("验证码发送失败");
            }
        });
    }

    public void checkVerifyCode() {
        if (etMobile.getText() == null) {
            showToast("手机号不能为空");
            return;
        }
        String mobile = etMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast("手机号不能为空");
            return;
        }

        if (etPasscode.getText() == null) {
            showToast("验证码不能为空");
            return;
        }
        String passcode = etPasscode.getText().toString();
        if (TextUtils.isEmpty(passcode)) {
            showToast("验证码不能为空");
            return;
        }

        String requestUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_check_verifycode");
        requestUrl = requestUrl + "&mobile=" + mobile;
        requestUrl = requestUrl + "&verifycode=" + passcode;
        DataRequestUtil.getInstance(mContext).request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String information) {
                if (!ValidateHelper.isValidData(mContext, information, false)) {
                    showToast("验证码验证失败");
                    return;
                }
                // The parsed result is converted to a boolean. Only true moves on to the profile
                // screen, and finish() removes this screen so Back does not return to it.
                boolean isSuccess = ConvertUtils.toBoolean(AnchorShowJsonUtil.parseCheckPasscode(information));
                if (isSuccess) {
                    Go2Util.startDetailActivity(mContext, sign, "ModAnchorShowStyle1AuthenticationProfile", null, null);
                    finish();
                } else {
                    showToast("验证码验证失败");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showToast("验证码验证失败");
            }
        });
    }

    /**
     * An empty colour or text leaves that attribute unchanged.
     */
    private void updateText(String color, String text) {
        if (!TextUtils.isEmpty(color)) {
            tvSendPassCode.setTextColor(Color.parseColor(color));
        }

        if (!TextUtils.isEmpty(text)) {
            Util.setText(tvSendPassCode, text);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // countdown is null until the first send tap. cancel stops further ticks without calling
        // onFinish, so the label keeps its last "Ns" text and grey colour but becomes tappable
        // again.
        if (countdown != null) {
            countdown.cancel();
        }
        tvSendPassCode.setEnabled(true);
    }
}
