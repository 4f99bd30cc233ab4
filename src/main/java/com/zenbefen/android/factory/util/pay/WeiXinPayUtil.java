/*
 * Starts a WeChat payment through the Tencent open SDK and routes its result to an
 * OrderPayCallBack. Callers go through getInstance, which builds one shared object that registers
 * a receiver for the package name plus ".weixinPay"; later calls only swap the Activity.
 * goWeiXinPay either fetches sign data from the payOrder/get_pay_sign endpoint or takes it
 * directly, and payWei turns that JSON into a PayReq and sends it. The outcome comes back
 * asynchronously as a broadcast whose "state" extra picks the callback.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.comppayunion.R;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 腾讯微信支付
 */
public class WeiXinPayUtil {

    /**
     * Shared instance: the Activity passed on the latest call is kept for dialogs and toasts.
     */
    private static WeiXinPayUtil mInstance;
    private Activity activity;
    private WeiXinPayCallBroadCastReceiver callBroadCastReceiver;
    /**
     * Overwritten by each goWeiXinPay call; the receiver reports to whichever callback is set when
     * the broadcast arrives.
     */
    private OrderPayCallBack mPayCallBack;

    /**
     * Each constructed instance registers its own receiver on the application context, which
     * outlives the Activity; RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
     */
    public WeiXinPayUtil(Activity activity) {
        this.activity = activity;
        callBroadCastReceiver = new WeiXinPayCallBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(activity.getPackageName() + ".weixinPay");
        ContextCompat.registerReceiver(activity.getApplicationContext(), callBroadCastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static WeiXinPayUtil getInstance(Activity activity) {
        // Synchronized so concurrent first calls create one instance; later calls only replace the
        // Activity used for dialogs, toasts and the SDK.
        synchronized (WeiXinPayUtil.class) {
            if (mInstance == null) {
                mInstance = new WeiXinPayUtil(activity);
            } else {
                mInstance.activity = activity;
            }
        }
        return mInstance;
    }

    public void goWeiXinPay(String orderNumber, String payType, OrderPayCallBack callBack) {
        mPayCallBack = callBack;
        getWeiXinSign(orderNumber, payType);
    }

    /**
     * Uses ready-made sign JSON; an empty string only shows a toast, and the callback is never
     * invoked.
     */
    public void goWeiXinPay(String wx_data, OrderPayCallBack callBack) {
        mPayCallBack = callBack;
        if (!Util.isEmpty(wx_data)) {
            payWei(wx_data);
        } else {
            CustomToast.showToast(activity, "加密信息出错");
        }
    }

    private void getWeiXinSign(String orderNumber, String payType) {
        final ProgressDialog mDialog = MMProgress.showProgressDlg(activity, "", "正在唤起支付...", true, true, null);
        // Order number and pay type are appended after & exactly as given, without encoding.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "payOrder/get_pay_sign") + "&order_number=" + orderNumber + "&pay_type=" + payType;
        DataRequestUtil.getInstance(activity).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String json) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // If the response is not JSON or lacks "data", data stays empty and neither a
                // payment nor a callback follows.
                String data = "";
                try {
                    data = JsonUtil.parseJsonBykey(new JSONObject(json), "data");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!Util.isEmpty(data)) {
                    payWei(data);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String errorMsg) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                // The connection-error toast is shown only when Util.isConnected() returns true;
                // otherwise the failure passes silently.
                if (Util.isConnected()) {
                    CustomToast.showToast(activity, R.string.error_connection, 100);
                }
            }
        });
    }

    private void payWei(String sign) {
        String appId = "";
        String partnerId = "";
        String prepayId = "";
        String nonceStr = "";
        String timeStamp = "";
        String packageValue = "";
        String signValue = "";

        // Fields missing from the JSON, or all of them if parsing fails, stay empty strings and
        // are still placed in the PayReq.
        try {
            JSONObject jsonObject = new JSONObject(sign);
            appId = jsonObject.optString("appid");
            partnerId = jsonObject.optString("partnerid");
            prepayId = jsonObject.optString("prepayid");
            packageValue = jsonObject.optString("package");
            nonceStr = jsonObject.optString("noncestr");
            timeStamp = jsonObject.optString("timestamp");
            signValue = jsonObject.optString("sign");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //注册微信id
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, ThirdPlatVariable.WEIXIN_APP_ID);
        msgApi.registerApp(ThirdPlatVariable.WEIXIN_APP_ID);

        PayReq req = new PayReq();
        // 微信支付ID
        req.appId = appId;
        //商户Id
        req.partnerId = partnerId;
        // 预支付订单反回ID
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        //随机串
        req.nonceStr = nonceStr;
        //时间戳
        req.timeStamp = timeStamp;
        //签名
        req.sign = signValue;
        //发起支付
        if (!msgApi.isWXAppInstalled()) {
            // Without the WeChat client installed, the request is not sent and no callback is
            // invoked here.
            CustomToast.showToast(activity, R.string.install_wx_client, 100);
        } else {
            // sendReq returns before the payment completes; the result arrives later through
            // WeiXinPayCallBroadCastReceiver.
            msgApi.sendReq(req);
        }
    }

    //支付结果广播
    private class WeiXinPayCallBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            // A missing state defaults to -1, so, like any value other than 0 (success) or -2
            // (cancel), it reports failure.
            int state = intent.getIntExtra("state", -1);
            switch (state) {
                case 0:    //成功
                    // A null callback, as when goWeiXinPay was never called, drops the result.
                    if (mPayCallBack != null) {
                        mPayCallBack.paySuccessListener();
                    }
                    break;
                case -2:    //取消
                    if (mPayCallBack != null) {
                        mPayCallBack.payCancleListener();
                    }
                    break;
                default:
                    if (mPayCallBack != null) {
                        mPayCallBack.payFailListener();
                    }
                    break;
            }
        }
    }
}
