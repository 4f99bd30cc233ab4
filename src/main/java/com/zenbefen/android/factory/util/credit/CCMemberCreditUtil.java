/*
 * Reports member actions to the credit API and shows any credit message the server returns. Both
 * entry points end in creditOprationWithParam. It builds the URL from the configuration and sends
 * it through DataRequestUtil with the application context. After the message is shown, it forwards
 * the raw reply to the caller's listener. Requests go out only with an action and a stored user
 * token.
 */
package com.zenbefen.android.factory.util.credit;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Member credits: tells the server that the signed-in member did something worth credits
 * (share, comment, praise, reading, ...). Nothing is sent without a signed-in member.
 */
public class CCMemberCreditUtil {

    /**
     * The configuration's api key of the credit operation.
     */
    private static final String API_CREDIT_OPERATION = "userInfo/credit_operation";

    public static void creditOpration(String action, HGLNet.SuccessResponseListener listener) {
        // Sends the action without a content id.
        creditOprationWithParam(action, null, listener);
    }

    /**
     * Sends action (and the id of the content it was done on, when given). The server's
     * "copywriting_credit" text, when it sends one, is shown to the member; listener, when given,
     * gets the raw reply.
     */
    public static void creditOprationWithParam(String action, String id, final HGLNet.SuccessResponseListener listener) {
        // A missing action, member or configured address returns silently, and the listener is
        // never called.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, API_CREDIT_OPERATION, params);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The application context outlives any screen, so the message can still show after the
        // page that asked has closed.
        final Context context = ContextUtils.getApplicationContext();
        // No error listener is passed, so failed requests reach neither the member nor the caller.
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Throws for a reply that is not a JSON object; the catch then skips only the
                    // message.
                    String credit = JsonUtil.parseJsonBykey(new JSONObject(response), "copywriting_credit");
                    if (!TextUtils.isEmpty(credit)) {
                        CustomToast.showToast(context, credit);
                    }
                } catch (Exception e) {
                    // a reply without a JSON object carries no credit text
                }
                // Outside the try, so the listener gets every successful reply, even one without
                // credit text.
                if (listener != null) {
                    listener.successResponse(response);
                }
            }
        }, null);
    }
}
