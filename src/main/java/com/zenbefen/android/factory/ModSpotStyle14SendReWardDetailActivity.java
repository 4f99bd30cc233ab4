/*
 * Lets the user send a reward split into several packets, entering a total amount, a count and an
 * optional tip. At creation, limiteRewardRequset fetches the amount and count limits, sets input
 * filters on both fields and shows the limits in labels. Each edit of the amount or count calls
 * checkBtnState, which updates the total label and enables or disables the send button.
 * sendRewardRequest posts the order, and on success goWinXinPayInvoke hands the returned order
 * number to a payment helper found by reflection. A successful payment closes the screen.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Spot14EditFilterUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @说明 发红包
 */
public class ModSpotStyle14SendReWardDetailActivity extends BaseSimpleActivity {
    private EditText reward_price, reward_num, reward_tip;
    private Button send_reward_btn;
    private String origin_id;
    private String origin_title;
    private TextView price_tv;
    private LinearLayout content_layout;
    /**
     * Used to build the amount and count filters; checkBtnState passes it the current amount text
     * through setprice after every edit.
     */
    private Spot14EditFilterUtil filterUtil;
    /**
     * Formats the total in price_tv with exactly two decimals, e.g. 3.5 becomes 3.50.
     */
    private DecimalFormat format;
    private TextView amount_limit_tv;
    private TextView num_limit_tv;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.spot14_send_reward_layout);
        // The origin id and title come from the launching bundle and are posted unchanged with the
        // order.
        origin_id = this.bundle.getString("id");
        origin_title = this.bundle.getString("title");
        initBaseViews();
        initViews();
        limiteRewardRequset();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("发红包");
    }

    private void initViews() {
        filterUtil = new Spot14EditFilterUtil(mContext);
        reward_price = findViewById(R.id.reward_price);
        reward_num = findViewById(R.id.reward_num);
        send_reward_btn = findViewById(R.id.send_reward_btn);
        price_tv = findViewById(R.id.price_tv);
        reward_tip = findViewById(R.id.reward_tip);
        content_layout = findViewById(R.id.content_layout);
        amount_limit_tv = findViewById(R.id.amount_limit_tv);
        num_limit_tv = findViewById(R.id.num_limit_tv);
        format = new DecimalFormat("0.00");
        listenEditView(reward_price, reward_num);
    }

    /**
     * Every watched field calls checkBtnState with the whole array, so the button state always
     * reflects both fields together. The send click listener is attached here as well.
     */
    private void listenEditView(final EditText... editTexts) {
        for(int i = 0;i<editTexts.length;i++){
            editTexts[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkBtnState(editTexts);
                }
            });
        }
        send_reward_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                sendRewardRequest();
            }
        });
    }

    public void checkBtnState(EditText... editTexts) {
        // editTexts[0] is the amount and editTexts[1] the count, matching the order passed from
        // initViews. Sending needs both to be non-empty and nonzero.
        boolean canClick = !TextUtils.isEmpty(editTexts[0].getText().toString()) && ConvertUtils.toDouble(editTexts[0].getText().toString())!=0;
        canClick&= !TextUtils.isEmpty(editTexts[1].getText().toString()) && ConvertUtils.toDouble(editTexts[1].getText().toString())!=0;
        // The total label follows the amount field on each edit, e.g. typing 12.5 shows 12.50.
        price_tv.setText(format.format(ConvertUtils.toFloat(editTexts[0].getText().toString())));
        filterUtil.setprice(editTexts[0].getText().toString());
        enableButton(canClick);
    }

    public void enableButton(boolean enable) {
        // Returns early when the state is unchanged, so repeated edits don't reset the background
        // each time.
        if (enable == send_reward_btn.isEnabled()) {
            return;
        }
        send_reward_btn.setEnabled(enable);
        if (enable) {
            send_reward_btn.setBackgroundResource(R.drawable.spot14_send_reward_btn);
        } else {
            send_reward_btn.setBackgroundResource(R.drawable.spot14_send_reward_disenble_btn);
        }
    }

    //获取限额
    private void limiteRewardRequset() {
        String reward_detail_url = ConfigureUtils.getUrl(api_data, "limiteWallet");
        // The form stays hidden behind the progress view until the limits arrive or the request
        // fails.
        showProgressView(false, content_layout);
        mDataRequestUtil.request(reward_detail_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response the validator rejects closes the screen instead of showing the form.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    finish();
                    return;
                }
                showContentView(false, content_layout);
                // If parsing fails, both limits stay at 0.00, and the filters and labels are built
                // from those zeros.
                double expend_num_limit = 0.00;
                double expend_amount_limit = 0.00;
                try {
                    JSONObject object = new JSONObject(response);
                    expend_num_limit = object.getDouble("expend_num_limit");
                    expend_amount_limit = object.getDouble("expend_amount_limit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each field gets a single filter built from its fetched limit; setFilters
                // replaces any filters set before.
                reward_price.setFilters(new InputFilter[]{filterUtil.getPriceLimitFilter(expend_amount_limit)});
                reward_num.setFilters(new InputFilter[]{filterUtil.getPriceNumLimitFilter(expend_num_limit)});
                amount_limit_tv.setText("拼手气红包，一次最多发" + expend_amount_limit + "元");
                num_limit_tv.setText("最多" + expend_num_limit + "个，金额随机发放");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, content_layout);
            }
        });
    }

    private void sendRewardRequest() {
        String sendWallet_url = ConfigureUtils.getUrl(api_data, "sendWallet");
        HashMap<String, Object> addParams = new HashMap<>();
        // Amount and count are sent as the raw text of their fields.
        addParams.put("amount", reward_price.getText().toString() + "");
        addParams.put("num", reward_num.getText().toString() + "");
        // An empty tip field is replaced by a default greeting, so the tip is always sent.
        if (!TextUtils.isEmpty(reward_tip.getText().toString())) {
            addParams.put("tip", reward_tip.getText().toString());
        } else {
            addParams.put("tip", "恭喜发财，大吉大利");
        }
        //单个红包不可低于 0.01 元
        if (ConvertUtils.toDouble(reward_price.getText().toString() + "") < ConvertUtils.toDouble(reward_num.getText().toString() + "") * 0.01) {
            CustomToast.showToast(mContext, "单个红包不可低于 0.01 元");
            return;
        }
        addParams.put("origin_id", origin_id);
        addParams.put("origin_title", origin_title);
        addParams.put("sign", "hotlive");
        mDataRequestUtil.post(sendWallet_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isHogeValidData(mContext, response)) {
                        return;
                    }
                    JSONObject dataObject = new JSONObject(response);
                    String order_number = dataObject.getString("order_number");

                    // Payment starts only with a non-empty order number; otherwise a toast reports
                    // that the order number is missing.
                    if (!TextUtils.isEmpty(order_number)) {
                        goWinXinPayInvoke(order_number);
                    } else {
                        showToast("支付失败,缺少订单号");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        }, addParams);

    }

    private void goWinXinPayInvoke(String order_num) {
        try {
            // The helper class is looked up by name at run time and constructed with this
            // activity. Any failure in the lookup, the construction or the call is caught and only
            // logged.
            Class clazz = Class.forName("com.zenbefen.android.factory.util.pay.CommonPayUtil");
            Constructor constructor = clazz.getConstructor(Activity.class);
            Object object = constructor.newInstance(ModSpotStyle14SendReWardDetailActivity.this);
            Method method = clazz.getMethod("goWeiXinPay", String.class, String.class, OrderPayCallBack.class);
            method.invoke(object, order_num, "weixin", new OrderPayCallBack() {
                @Override
                public void paySuccessListener() {
                    // Only a successful payment closes the screen; cancel and failure leave the
                    // form as it was filled.
                    finish();
                }

                @Override
                public void payCancleListener() {
                }

                @Override
                public void payFailListener() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
