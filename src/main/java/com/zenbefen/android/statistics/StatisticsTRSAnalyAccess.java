/*
 * Bridges page and event statistics to an analytics utility class that is loaded by reflection and
 * keyed by an app key and id from the "CompTRSAnalytics" config. onPageStart and onPageEnd bracket
 * a page and record its state in shared fields. onEvent reads those fields to tag events fired
 * while a page is open. Events and page ends both carry a map built by getCommonParams from the
 * caller's content and column fields. onEvent sends nothing until init has succeeded.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.util.StatsJsonUtil;
import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TRS 统计接入类
 */
public class StatisticsTRSAnalyAccess extends StatisticsAccess {

    /**
     * Set by onPageStart and cleared by onPageEnd. Together with curPageName it decides whether
     * onEvent adds se_pageType. curPageName is not cleared at page end, so only this flag stops
     * the last page's name from being sent.
     */
    private boolean isPageIn = false;//当前是否有页面未调用进入事件
    private String curPageName;// 当前页面名

    private String apiUrl;
    private String appId;
    private String appKey;

    @Override
    public String getPlatTag() {
        return "TRS_statistics";
    }

    @Override
    protected boolean init(Context context, Bundle bundle) {
        super.init(context, bundle);

        String apiUrl_default = "https://ta.analytics.example/c";
        if (bundle != null) {
            String thirdInfo = bundle
                    .getString("thirdpartyParams");
            if(!TextUtils.isEmpty(thirdInfo)) {
                try {
                    JSONObject jsonObject = StatsJsonUtil
                            .getObjByKey(new JSONObject(thirdInfo), "CompTRSAnalytics");
                    if(jsonObject != null) {
                        // Only the key and id are read from the config. The url is set to the
                        // built-in default whenever the config object exists, so the fallback
                        // below resolves to the same value.
                        apiUrl = apiUrl_default;
                        appKey = StatsJsonUtil.parseJsonBykey(jsonObject, "android_appkey");
                        appId = StatsJsonUtil.parseJsonBykey(jsonObject, "android_MPID");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The key and the id must both be non-empty before the library is initialised. Otherwise
        // isInit stays false and onEvent drops everything.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)){
            isInit = false;
        }else{
            isInit = initTRS(context,
                    !TextUtils.isEmpty(apiUrl) ? apiUrl : apiUrl_default,
                    appKey, appId);
        }
        Log.i(platTag, "init:" + isInit);
        return isInit;
    }

    @Override
    public void onModuleReset() {
    }

    /**
     * @Description app启动的时候调用一次
     * @param params
     */
    @Override
    public void onAppStart(HashMap<String, Object> params) {
    }

    /**
     * @Description 按事件码上报统计事件
     * @param eventParams
     */
    @Override
    public void onEvent(HashMap<String, Object> eventParams) {
        Log.i(platTag, "onEvent");
        if (!isInit) {
            return;
        }

        // event_code is used as the event key. An empty or missing code sends nothing.
        String pageName = (String) eventParams.get("event_code");
        if(!TextUtils.isEmpty(pageName)){
            Map<String, Object> params = getCommonParams(eventParams);
            if(isPageIn) {// 如果在页面中，添加 "se_pageType"
                if(!TextUtils.isEmpty(curPageName)) {
                    params.put("se_pageType", curPageName);
                }
            }
            // extraDatas from the superclass are merged last, so a key there replaces a common
            // field of the same name. For example, an extra se_classID overrides the one built
            // from data_column_id.
            if (extraDatas != null && extraDatas.size() > 0) {
                params.putAll(extraDatas);
            }
            trackEvent(pageName, params);
        }
    }

    private boolean initTRS(Context context, String url, String appKey, String appId) {
        try {

            // A missing library class throws here, and the catch turns that into false, before
            // init(Context, String, String, String) is invoked.
            Class.forName("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil");
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil",
                    "init",
                    new Class[]{Context.class, String.class, String.class, String.class}, new Object[]{context, url, appKey, appId});
            return true;

        } catch (Exception e) {
            Log.e("StatisticsTRSAnaly", e.getMessage());
            return false;
        }
    }

    @Override
    public void onPageStart(String pageName, Map<String, Object> map) {
        isPageIn = true;
        curPageName = pageName;

        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil",
                "onPageStart", new Class[]{String.class}, new Object[]{pageName});
        Log.i(platTag, "onPageStart：" + pageName);
    }

    @Override
    public void onPageEnd(String pageName, Map<String, Object> map) {
        isPageIn = false;

        // A page end sends the common fields from the caller's map, which is empty when the map is
        // null. se_objectType is added unconverted when present. onPageStart ignores its own map.
        Map<String, Object> params = getCommonParams(map);
        if (map != null && map.containsKey("se_objectType")) {
            params.put("se_objectType", map.get("se_objectType"));
        }

        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil",
                "onPageEnd", new Class[]{String.class, Map.class}, new Object[]{pageName, params});
        Log.i(platTag, "onPageEnd：" + pageName);
    }

    private void trackEvent(String key, Map<String, Object> params) {
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil",
                "onEvent", new Class[]{String.class, Map.class}, new Object[]{key, params});
        Log.i(platTag, "trackEvent：" + key + (params != null ? "--params:" + params.toString() : ""));
    }

    /**
     * se_objectID: 来源内容ID
     * se_selfObjectID: 来源内容ID
     * se_objectShortName: 来源内容标题
     * se_classID: 来源的栏目ID
     * se_classShortName: 来源的栏目标题
     * se_ilurl: 分享链接
     */
    private Map<String, Object> getCommonParams(Map<String, Object> map) {
        Map<String, Object> params = new HashMap<String, Object>();
        // A null or empty input yields an empty map. Only String values survive conversion: for
        // example, data_column_id given as the Integer 42 becomes "".
        if(map != null && map.size() > 0){
            // se_objectID
            String thirdId = "";
            if (map.get("trs_third_id") != null && map.get("trs_third_id") instanceof String)
                thirdId = (String) map.get("trs_third_id");
            // A third id that is missing, not a String, empty or "0" is sent as an empty string.
            params.put("se_objectID", TextUtils.isEmpty(thirdId) || TextUtils.equals(thirdId, "0") ? "" : thirdId);
            // se_selfObjectID
            params.put("se_selfObjectID", convertToString(map.get("data_content_id")));
            // se_objectShortName
            params.put("se_objectShortName", convertToString(map.get("data_title")));
            // se_classID
            params.put("se_classID", convertToString(map.get("data_column_id")));
            // se_classShortName
            params.put("se_classShortName", convertToString(map.get("data_column_name")));
            // se_ilurl
            params.put("se_ilurl", convertToString(map.get("share_url")));
        }
        return params;
    }

    private String convertToString(Object obj){
        String result = "";
        if(obj == null){
            return result;
        }
        if(obj instanceof String){
            result = (String)obj;
        }
        return result;
    }
}
