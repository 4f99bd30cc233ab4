/*
 * Sends the user's phone number to the member API's m_check_bind call and passes the reply's
 * is_bind value to a caller's listener. One shared instance is kept, built from the first
 * activity's application context, and every request goes through the shared DataRequestUtil. A
 * progress dialog that the caller passes in is closed on both the success and the error path, so
 * the caller does not close it.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

/**
 * Asks the member server about the user's phone number (whether it is still bound to the account).
 */
public class MobileLoginUtil {

    /**
     * Created on the first getInstance call; later calls return this same object whatever activity
     * they pass.
     */
    private static MobileLoginUtil mInstance;
    private Context mContext;
    private DataRequestUtil mDataRequestUtil;

    private MobileLoginUtil(Activity activity) {
        // The application context is kept rather than the activity, so the long-lived instance
        // does not hold a screen that has been closed.
        mContext = activity.getApplicationContext();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
    }

    /**
     * @param type kind of caller (1: a module screen)
     */
    public static MobileLoginUtil getInstance(Activity activity, int type) {
        if (mInstance == null) {
            mInstance = new MobileLoginUtil(activity);
        }
        return mInstance;
    }

    /**
     * Asks whether the phone number is bound; the listener gets the server's "is_bind" ("1" bound,
     * "0" not). A failed request gives no answer. The dialog, when given, is closed on the reply.
     */
    public void checkBind(String mobile, final Dialog dialog, final IMobileLogin listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_check_bind") + "&mobile=" + mobile;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The dialog is closed before the reply is checked, so it also closes when the
                // reply is rejected below.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A reply that ValidateHelper rejects ends here without calling the listener, in
                // the same way as a network error.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    return;
                }
                try {
                    // Unparseable JSON throws into the catch below, and the listener is then not
                    // called.
                    String isBind = JsonUtil.parseJsonBykey(new JSONObject(response), "is_bind");
                    if (listener != null) {
                        listener.callBack(isBind);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public interface IMobileLogin {
        void callBack(Object object);
    }
}
