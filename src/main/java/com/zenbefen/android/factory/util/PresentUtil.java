/*
 * Drives recharging from the gift panel: it picks which recharge dialog to open, shows the
 * low-balance prompt and hands orders to the payment SDKs. goAllinPay creates the order on the
 * server itself and then starts Allinpay with the returned order number. goAlipay and goWeiXinPay
 * instead take an order that already exists and pass its number to CommonPayUtil. Every pay method
 * needs an Activity context and returns false without doing anything otherwise.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.allinpay.appayassistex.APPayAssistEx;
import com.zenbefen.android.factory.PresentRechargeDialogActivity;
import com.zenbefen.android.factory.RechargeDialogActivity;
import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.bean.PresentRechargeBean;
import com.zenbefen.android.factory.listeners.OrderPayCallBack;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.pay.CommonPayUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Recharge and payment of the gift panel.
 */
public class PresentUtil {

    /**
     * Sent as pay_platform when creating the Allinpay order.
     */
    private static final String ALLIN_PAY = "allinpay";

    /**
     * Opens the recharge dialog: the Allinpay one when the app turns Allinpay on (attrs/isOpenAllin),
     * else the one that lists packages and pay ways.
     */
    public static void go2Recharge(Context context, String sign, String scoreName) {
        Intent intent;
        // The flag defaults to "0", so without the config entry the package dialog opens. The two
        // dialogs read scoreName under different extra names, currency_type and coinName.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isOpenAllin", "0"))) {
            intent = new Intent(context, RechargeDialogActivity.class);
            intent.putExtra("currency_type", scoreName);
        } else {
            intent = new Intent(context, PresentRechargeDialogActivity.class);
            intent.putExtra("coinName", scoreName);
        }
        intent.putExtra("sign", sign);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Tells the user the balance is short; the listener runs when they choose to recharge.
     */
    public static void showSpotSendGiftNoMoneyDialog(Context context, final DialogUtil.OnDialogClickListener listener) {
        // Cancel only dismisses the dialog; the listener runs only from the positive button and
        // may be null.
        new AlertDialog.Builder(context)
                .setMessage("余额不足，是否去充值？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                })
                .show();
    }

    /**
     * Creates an Allinpay order for the plan and pays it; true once the order is asked for.
     */
    public static boolean goAllinPay(final Context context, PresentPlanBean planBean) {
        // Returns false and sends no request when there is no Activity to start the pay SDK from,
        // or no plan.
        if (!(context instanceof Activity) || planBean == null) {
            return false;
        }
        // Toasts use the application context, which stays valid however long the request takes.
        final Context appContext = context.getApplicationContext();
        HashMap<String, Object> params = new HashMap<>();
        params.put("recharge_package_id", planBean.getId());
        params.put("pay_platform", ALLIN_PAY);
        DataRequestUtil.getInstance(context).post(PresentApiUtils.getCreateOrderUrl(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                // Stays empty when data is not a JSON object or lacks order_number, and both cases
                // end in the failure toast.
                String orderNumber = "";
                try {
                    orderNumber = JsonUtil.parseJsonBykey(new JSONObject(data), "order_number");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Util.isEmpty(orderNumber)) {
                    CustomToast.showToast(appContext, "提交订单失败");
                    return;
                }
                // This cast is why the method needs an Activity context. Any returned string other
                // than RES_SUCCESS shows the not-completed toast.
                String result = APPayAssistEx.startPay((Activity) context, orderNumber, APPayAssistEx.MODE_PRODUCT);
                CustomToast.showToast(appContext, APPayAssistEx.RES_SUCCESS.equals(result) ? "充值成功" : "支付未完成");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(appContext, "提交订单失败");
            }
        }, params);
        // True means only that the order request was sent; the outcome is shown later as a toast.
        return true;
    }

    /**
     * The order already exists in rechargeBean; payWay and callBack are passed through unchanged
     * to CommonPayUtil.
     */
    public static boolean goAlipay(Context context, String payWay, PresentRechargeBean rechargeBean, OrderPayCallBack callBack) {
        if (!(context instanceof Activity) || rechargeBean == null) {
            return false;
        }
        new CommonPayUtil((Activity) context).goAlipay(rechargeBean.getOrderNumber(), payWay, callBack);
        return true;
    }

    /**
     * Same as goAlipay, but for WeChat Pay: the existing order number, payWay and callBack go to
     * CommonPayUtil.
     */
    public static boolean goWeiXinPay(Context context, String payWay, PresentRechargeBean rechargeBean, OrderPayCallBack callBack) {
        if (!(context instanceof Activity) || rechargeBean == null) {
            return false;
        }
        new CommonPayUtil((Activity) context).goWeiXinPay(rechargeBean.getOrderNumber(), payWay, callBack);
        return true;
    }
}
