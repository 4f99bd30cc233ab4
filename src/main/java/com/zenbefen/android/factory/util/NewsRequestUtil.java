/*
 * Sends the click count request of an article and hands the new click count to the caller.
 * Requests go through the shared DataRequestUtil with the application context, so a caller needs
 * no context of its own.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

/**
 * Requests made for an article.
 */
public class NewsRequestUtil {

    /**
     * Counts a click on the article (publish/click &id&module_id: {click_num}) and gives the new
     * click count.
     */
    public static void onClickAction(ItemBaseBean bean, final ICommonRequestListenter listener) {
        if (bean == null) {
            // A null bean sends no request and never calls the listener.
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/click") + "&id=" + bean.getId() + "&module_id=" + bean.getModule_id();
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    String click = JsonUtil.parseJsonBykey(new JSONObject(response), "click_num");
                    // An empty click_num, for example when the key is missing, does not call the
                    // listener.
                    if (!click.isEmpty() && listener != null) {
                        listener.next(click);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
