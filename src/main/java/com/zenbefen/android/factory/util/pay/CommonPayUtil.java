/*
 * Starts payment of an order. WeChat payment goes straight to WeiXinPayUtil. Alipay first fetches
 * the order's pay sign from the server, then runs the Alipay SDK on a worker thread and posts its
 * result back to the main thread, where the callback hears success, cancel or failure.
 */
package com.zenbefen.android.factory.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.Map;

/**
 * Pays an order with Alipay or WeChat. The pay sign of the order comes from payOrder/get_pay_sign
 * (&order_number&pay_type, reply {"data": "..."}); the pay modules load this class by name.
 */
public class CommonPayUtil {

    private final Activity activity;

    public CommonPayUtil(Activity activity) {
        this.activity = activity;
    }

    public void goWeiXinPay(String orderNumber, String payType, OrderPayCallBack callBack) {
        WeiXinPayUtil.getInstance(activity).goWeiXinPay(orderNumber, payType, callBack);
    }

    /**
     * Alipay answers 9000 when paid and 6001 when the user cancelled; anything else failed.
     */
    public void goAlipay(String orderNumber, String payType, final OrderPayCallBack callBack) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "payOrder/get_pay_sign") + "&order_number=" + orderNumber + "&pay_type=" + payType;
        DataRequestUtil.getInstance(activity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                String data = "";
                try {
                    // A reply that is not JSON, or has no "data", leaves data empty. The user then
                    // sees a toast and the callback hears failure, and Alipay is not started.
                    data = JsonUtil.parseJsonBykey(new JSONObject(json), "data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Util.isEmpty(data)) {
                    CustomToast.showToast(activity, "加密信息出错");
                    callBack.payFailListener();
                    return;
                }
                payAli(data, callBack);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error reports failure without a toast.
                callBack.payFailListener();
            }
        });
    }

    private void payAli(final String orderInfo, final OrderPayCallBack callBack) {
        // The handler is tied to the main looper, so the callback runs on the UI thread even
        // though payV2 returns on the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread
                // rather than the thread that got the reply.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        if ("9000".equals(status)) {
                            callBack.paySuccessListener();
                        } else if ("6001".equals(status)) {
                            callBack.payCancleListener();
                        } else {
                            callBack.payFailListener();
                        }
                    }
                });
            }
        }).start();
    }
}
