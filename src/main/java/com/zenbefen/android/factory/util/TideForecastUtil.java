/*
 * Fetches tide forecast data from a given URL, caches the raw reply, and passes the caller the
 * entry for one fixed location through a Consumer, or null whenever there is no usable result.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TideForecastBean;
import com.zenbefen.android.factory.util.json.BaseJsonUtil;
import com.zenbefen.android.util.HGLNet;

/**
 * Description: 潮汐天气
 */
public class TideForecastUtil {
    /**
     * Only an entry whose location equals this exact string is passed on.
     */
    private static final String DEFAULT_TIDE_LOCATION = "海宁盐官";

    /**
     * Each early exit and each failure passes null, so the consumer must accept null.
     */
    public static void requestTideForecastInfo(Context context, String url, Consumer<TideForecastBean> consumer) {
        if (TextUtils.isEmpty(url)) {
            consumer.accept(null);
            return;
        }

        if (context == null) {
            consumer.accept(null);
            return;
        }

        // Only spaces are percent-encoded; all other characters pass through unchanged.
        String requestUrl = url.replace(" ", "%20");

        DataRequestUtil.getInstance(context).request(requestUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (!ValidateHelper.isHogeValidData(context, json, false)) {
                    consumer.accept(null);
                    return;
                }
                // Cached under the original url rather than requestUrl, and before parsing, so a
                // reply without the location is still stored.
                Util.save(Util.getFinalDb(), DBListBean.class, json, url);

                // The first match wins; any later entries with the same location are ignored.
                for (TideForecastBean bean : BaseJsonUtil.parseTideForecastInfo(json)) {
                    if (!TextUtils.isEmpty(bean.getLocation()) && bean.getLocation().equals(DEFAULT_TIDE_LOCATION)) {
                        consumer.accept(bean);
                        return;
                    }
                }
                consumer.accept(null);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error_code) {
                consumer.accept(null);
            }
        });
    }
}
