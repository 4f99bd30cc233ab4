/*
 * Builds the notify URL from the configured API map and requests it through DataRequestUtil. On a
 * valid reply it wraps the num field in a ContentNotifyBean for the listener. No error listener is
 * passed, so the caller hears nothing when the request fails.
 */
package com.zenbefen.android.factory.comp.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

/**
 * Red dot of the column bars: asks how many contents came after the last one seen.
 */
public class ColumnBarUtil {

    /**
     * API publish/content_notify &last_id: {num}. The listener gets a ContentNotifyBean; nothing
     * on an error or an invalid reply.
     */
    public static void requestNotification(final Context context, String lastId, final DoNextListener listener) {
        // lastId is appended as it is, without URL encoding. A null lastId becomes the text
        // "null".
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/content_notify") + "&last_id=" + lastId;
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A reply that fails validation is dropped without calling the listener.
                if (!ValidateHelper.isValidData(context, response, false)) {
                    return;
                }
                try {
                    ContentNotifyBean bean = new ContentNotifyBean();
                    String num = JsonUtil.parseJsonBykey(new JSONObject(response), "num");
                    // An empty num is stored as "0", so the listener never sees an empty count.
                    bean.setNum(num.isEmpty() ? "0" : num);
                    // Runs inside the try block, so an exception thrown by the listener is also
                    // caught and printed.
                    listener.doNext(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
