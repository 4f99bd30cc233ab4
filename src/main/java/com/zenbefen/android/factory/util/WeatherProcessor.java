/*
 * Fetches a city's weather and delivers it as a Handler message, so the caller receives the result
 * on the handler's thread instead of inside the network callback. getCloudWeather builds the URL
 * from the configuration's api_map. parse turns the reply into a WeatherCloudBean with one
 * WeatherCloudDayBean per usable forecast entry. send then posts either MSG_WEATHER with the bean
 * or MSG_WEATHER_FAIL with null.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Weather of a city from the global API weather/cloud_weather (&city), a reply
 * {"now": {"tmp"}, "daily_forecast": [{"tmp_min", "tmp_max", "txt_d"}, ...]}.
 */
public class WeatherProcessor {

    /** msg.what of a weather reply; msg.obj is the WeatherCloudBean */
    public static final int MSG_WEATHER = 1;
    /** msg.what when no weather came; msg.obj is null */
    public static final int MSG_WEATHER_FAIL = 2;

    public void getCloudWeather(Context context, String city, final Handler handler) {
        Map<String, String> params = new HashMap<>();
        // A null city is sent as an empty parameter rather than left out.
        params.put("city", city == null ? "" : city);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "weather/cloud_weather", params);
        // With no configured address the failure message is sent at once, on the calling thread.
        if (TextUtils.isEmpty(url)) {
            send(handler, MSG_WEATHER_FAIL, null);
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                WeatherCloudBean bean = parse(response);
                // A reply that cannot be parsed is reported as a failure, the same as a network
                // error.
                send(handler, bean == null ? MSG_WEATHER_FAIL : MSG_WEATHER, bean);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                send(handler, MSG_WEATHER_FAIL, null);
            }
        });
    }

    private static WeatherCloudBean parse(String response) {
        try {
            // Throws for a reply that is not a JSON object, which ends in the catch and a null
            // bean.
            JSONObject obj = new JSONObject(response);
            WeatherCloudBean bean = new WeatherCloudBean();
            bean.setNow_tmp(JsonUtil.parseJsonBykey(obj.optJSONObject("now"), "tmp"));
            JSONArray daily = obj.optJSONArray("daily_forecast");
            ArrayList<WeatherCloudDayBean> days = new ArrayList<>();
            // A missing daily_forecast leaves the list empty; entries that are not objects are
            // skipped, so the list can be shorter than the array.
            for (int i = 0; daily != null && i < daily.length(); i++) {
                JSONObject item = daily.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                WeatherCloudDayBean day = new WeatherCloudDayBean();
                day.setTmpMin(JsonUtil.parseJsonBykey(item, "tmp_min"));
                day.setTmpMax(JsonUtil.parseJsonBykey(item, "tmp_max"));
                day.setTxt_d(JsonUtil.parseJsonBykey(item, "txt_d"));
                days.add(day);
            }
            bean.setDailyBean(days);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    private static void send(Handler handler, int what, Object obj) {
        // Without a handler the result is dropped silently.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }
}
