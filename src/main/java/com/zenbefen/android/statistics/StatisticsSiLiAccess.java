/*
 * Forwards app statistics events to a separately packaged library class that is reached only
 * through reflection, turning each incoming event map into one JSON record. init reads an app key
 * and an upload address from the "CompSiLiStatistics" object inside the bundle's
 * "thirdpartyParams" JSON. It marks the access ready only when both values are present and the
 * library's init call returns. onEvent then picks a track method from event_type, data_column_name
 * or op_type. Each track method builds a content object with getContentParams and adds a remark
 * object serialised to a string. trackEvent wraps that content in a one-element array next to
 * device and app fields from getCommonParams and posts it.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.CommonUtil;
import com.zenbefen.android.statistics.util.StatsJsonUtil;
import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.AppUtils;
import com.zenbefen.android.util.DeviceUtils;
import com.zenbefen.android.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SiLi 统计接入类
 */
public class StatisticsSiLiAccess extends StatisticsAccess {

    private static final String TAG = "StatisticsSiLiAccess";
    /**
     * Fully qualified name of the library class. Every call to it goes through Class.forName or
     * StatsReflectUtil, so there is no compile-time link to it. If this name no longer resolves,
     * init returns false and every event is dropped.
     */
    private static final String platClass = "com.zenbefen.android.library.silistatistics.SiLiStatisticsUtil";
    /**
     * Set only by init, and left as it was if a later init finds no config object. It is also sent
     * as "appkey" in the common fields of every post.
     */
    private String appKey;// 平台+版本号识别
    /**
     * Used only as the second argument of the library's init call.
     */
    private String uploadApi;// 上传数据的api


    @Override
    public String getPlatTag() {
        return "SiLi_statistics";
    }

    @Override
    protected boolean init(Context context, Bundle bundle) {
        super.init(context, bundle);
        if (bundle != null) {
            String thirdInfo = bundle
                    .getString("thirdpartyParams");
            if(!TextUtils.isEmpty(thirdInfo)) {
                try {
                    // getObjByKey picks out the nested platform object. A malformed
                    // thirdpartyParams string throws JSONException, which is caught below, so init
                    // still reaches the emptiness check.
                    JSONObject jsonObject = StatsJsonUtil
                            .getObjByKey(new JSONObject(thirdInfo),"CompSiLiStatistics");
                    if(jsonObject != null) {
                        appKey = StatsJsonUtil.parseJsonBykey(jsonObject, "appKey");
                        uploadApi = StatsJsonUtil.parseJsonBykey(jsonObject, "uploadApi");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Both values are required. If either is empty, the library is never initialised, isInit
        // stays false and onEvent discards every event.
        if(TextUtils.isEmpty(appKey) || TextUtils.isEmpty(uploadApi)){
            isInit = false;
        }else{
            isInit = initPlat(appKey,uploadApi);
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
     * @Description 按事件类型分发统计事件
     * @param eventParams
     */
    @Override
    public void onEvent(HashMap<String, Object> eventParams) {
        Log.i(platTag, "onEvent");
        // Events that arrive before a successful init are dropped, not queued.
        if (!isInit) {
            return;
        }
        // The event values are cast to String. The first five checks below run in a fixed order
        // and each matched branch returns, so at most one of them reports a given event.
        String eventType = (String) eventParams.get("event_type");
        String sliby_tabName = (String) eventParams.get("data_tab_name");
        // A menu_click counts as a tab click only when data_tab_name is non-empty. Otherwise it
        // falls through to the later checks.
        if(!TextUtils.isEmpty(sliby_tabName) && TextUtils.equals(eventType, String.valueOf(StatsActionType.menu_click))){
            // 底部导航栏点击
            trackTabClick(sliby_tabName, eventParams);
            return;
        }
        if(TextUtils.equals(eventType, String.valueOf(StatsEventType.appstart))){
            // app启动
            trackAppLaunch(eventParams);
            return;
        }
        if(TextUtils.equals(eventType, String.valueOf(StatsEventType.appexit))){
            // app退出
            trackAppTerminate(eventParams);
            return;
        }
        if(TextUtils.equals(eventType, String.valueOf(StatsActionType.login))){
            // 登录
            trackLoginAction(eventParams);
            return;
        }
        if(TextUtils.equals(eventType, String.valueOf(StatsActionType.register))){
            // 注册
            trackRegisterAction(eventParams);
            return;
        }
        // This page branch has no return. After a login or register page view, the op_type checks
        // below still run on the same map. A page event with any other column name produces
        // nothing here.
        if(TextUtils.equals(eventType, String.valueOf(StatsActionType.page))){
            String columnName = (String) eventParams.get("data_column_name");
            if(TextUtils.equals(columnName, "page_login")){// 登录页
                trackLoginPage(eventParams);
            } else if(TextUtils.equals(columnName, "page_register")){// 注册页
                trackRegisterPage(eventParams);
            }
        }

        // op_type is a second, independent key. A click is split by content_type into a
        // news-detail or a column-list event, and comment, like, collect and share each map to one
        // news event. Any other op_type value is not reported.
        String opType =  (String) eventParams.get("op_type");
        if(TextUtils.equals(opType, String.valueOf(StatsEventType.click))){
            String contentType =  (String) eventParams.get("content_type");
            if(TextUtils.equals(contentType, String.valueOf(StatsContentType.content))){
                // 新闻页面点击
                trackNewsPage(eventParams);
            } else if(TextUtils.equals(contentType, String.valueOf(StatsContentType.column))){
                // 栏目列表点击
                trackColumnClick(eventParams);
            }
        } else if(TextUtils.equals(opType, String.valueOf(StatsEventType.comment))){
            // comment 评论
            trackComment(eventParams);
        } else if(TextUtils.equals(opType, String.valueOf(StatsEventType.like))){
            // like 点赞
            trackLike(eventParams);
        } else if(TextUtils.equals(opType, String.valueOf(StatsEventType.collect))){
            // collect 收藏
            trackCollect(eventParams);
        } else if(TextUtils.equals(opType, String.valueOf(StatsEventType.share))){
            // share 分享
            trackShare(eventParams);
        }
    }

    /**
     * Sends a click_event whose remark holds the bottom tab name. For example, tab "home" gives
     * the remark string {"bottom_tab_name":"home"}.
     */
    private void trackTabClick(String tabName, Map<String, Object> map) {
        try {
            JSONObject jsonRemark = new JSONObject();
            jsonRemark.put("bottom_tab_name", tabName);

            JSONObject jsonContent = getContentParams("click_event", map);
            // Every track method stores remark as a serialised string rather than a nested object,
            // so it travels as a single string field inside the content object.
            jsonContent.put("remark", jsonRemark.toString());

            trackEvent(map, jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void trackLoginPage(Map<String, Object> map){
        JSONObject jsonContent = getContentParams("login_page_view", map);
        trackEvent(map, jsonContent);
    }

    private void trackRegisterPage(Map<String, Object> map){
        try {
            JSONObject jsonRemark = new JSONObject();
            // The source is a constant, so every register page view records the login page as its
            // origin.
            jsonRemark.put("page_source", "登录页");

            JSONObject jsonContent = getContentParams("regis_page_view", map);
            jsonContent.put("remark", jsonRemark.toString());

            trackEvent(map, jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录事件
     * @param map
     */
    private void trackLoginAction(Map<String, Object> map){
        try {
            JSONObject jsonRemark = new JSONObject();
            jsonRemark.put("login_type", map.get("data_login_plat"));
            String content = (String) map.get("data_content");
            // Success is assumed when data_content is empty, "1" or "success". Any other text, for
            // example "timeout", gives is_success false and that text as fail_reason.
            if(!TextUtils.isEmpty(content) && !TextUtils.equals(content, "1") && !TextUtils.equals(content, "success")){
                jsonRemark.put("is_success", false);
                jsonRemark.put("fail_reason", content);
            } else {
                jsonRemark.put("is_success", true);
            }

            JSONObject jsonContent = getContentParams("login_app", map);
            jsonContent.put("remark", jsonRemark.toString());

            trackEvent(map, jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册事件
     * @param map
     */
    private void trackRegisterAction(Map<String, Object> map){
        try {
            JSONObject jsonRemark = new JSONObject();
            String content = (String) map.get("data_content");
            // The success rule matches the login case. Only a successful registration adds the
            // nickname and phone taken from user_name and user_phone.
            if(!TextUtils.isEmpty(content) && !TextUtils.equals(content, "1") && !TextUtils.equals(content, "success")){
                jsonRemark.put("is_success", false);
                jsonRemark.put("fail_reason", content);
            } else {
                jsonRemark.put("is_success", true);
                jsonRemark.put("user_nickname", map.get("user_name"));
                jsonRemark.put("phone_number", map.get("user_phone"));
            }

            JSONObject jsonContent = getContentParams("register_app", map);
            jsonContent.put("remark", jsonRemark.toString());

            trackEvent(map, jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 栏目列表点击
     * @param map
     */
    private void trackColumnClick(Map<String, Object> map) {
        try {
            JSONObject jsonRemark = new JSONObject();
            // The column list click reuses the click_event name and is told apart from a tab click
            // only by its remark key, top_tab_name.
            jsonRemark.put("top_tab_name", (String) map.get("data_column_name"));

            JSONObject jsonContent = getContentParams("click_event", map);
            jsonContent.put("remark", jsonRemark.toString());

            trackEvent(map, jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新闻详情：浏览时长或点击
     * @param map
     */
    private void trackNewsPage(Map<String, Object> map) {
        try {
            JSONObject jsonRemark = new JSONObject();
            JSONObject jsonContent = null;
            // A data_enter_exit_page value of "1" marks a finished view with timing. Any other
            // value, including a missing one, is treated as a click on the news item.
            if (TextUtils.equals((String) map.get("data_enter_exit_page"), "1")) {// 浏览
                jsonContent = getContentParams("news_page_view", map);
                Object objStart = map.get("data_enter_page_time");
                Object objEnd = map.get("data_leave_page_time");
                // Timing is added only when both timestamps exist, and they must be boxed longs
                // for the casts. For example, enter 1000 and leave 4500 give news_view_duration
                // 3500, in the same unit as the inputs.
                if(objStart != null && objEnd != null) {
                    long enterTime = (long) objStart;
                    long leaveTime = (long) objEnd;
                    jsonRemark.put("news_view_start", enterTime);
                    jsonRemark.put("news_view_duration_end", leaveTime);
                    jsonRemark.put("news_view_duration", leaveTime - enterTime);
                }
            } else {// 点击
                jsonContent = getContentParams("news_page_click", map);
                jsonRemark.put("category_column_source", map.get("data_column_name"));
            }
            // The news id is added for both the view and the click variant.
            jsonRemark.put("news_id", map.get("data_content_id"));

            if (jsonContent != null) {
                jsonContent.put("remark", jsonRemark.toString());
                trackEvent(map, jsonContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void trackComment(Map<String, Object> map) {
        try {
            JSONObject jsonRemark = new JSONObject();
            jsonRemark.put("news_id", map.get("data_content_id"));
            // The comment text goes into the remark unchanged, next to the news id.
            jsonRemark.put("comment", map.get("data_comment_content"));

            JSONObject jsonContent = getContentParams("news_comment", map);
            jsonContent.put("remark", jsonRemark.toString());

            trackEvent(map, jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like and collect send only the news id in their remark; they differ only in the event name.
     */
    private void trackLike(Map<String, Object> map) {
        try {
            JSONObject jsonRemark = new JSONObject();
            jsonRemark.put("news_id", map.get("data_content_id"));

            JSONObject jsonContent = getContentParams("news_like_click", map);
            jsonContent.put("remark", jsonRemark.toString());

            trackEvent(map, jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void trackCollect(Map<String, Object> map) {
        try {
            JSONObject jsonRemark = new JSONObject();
            jsonRemark.put("news_id", map.get("data_content_id"));

            JSONObject jsonContent = getContentParams("news_collect_click", map);
            jsonContent.put("remark", jsonRemark.toString());

            trackEvent(map, jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void trackShare(Map<String, Object> map){
        try {
            JSONObject jsonRemark = new JSONObject();
            jsonRemark.put("news_id", map.get("data_content_id"));
            // share_type is converted by CommonUtil.getShareStr before it is stored as the
            // platform.
            jsonRemark.put("share_platform", CommonUtil.getShareStr((String) map.get("share_type")));

            JSONObject jsonContent = getContentParams("news_share_click", map);
            jsonContent.put("remark", jsonRemark.toString());

            trackEvent(map, jsonContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * app launch
     */
    private void trackAppLaunch(Map<String, Object> map) {
        // Launch and terminate records carry no remark, only the user and time fields from
        // getContentParams.
        JSONObject jsonContent = getContentParams("app_launch", map);

        trackEvent(map, jsonContent);
    }

    /**
     * app terminate
     */
    private void trackAppTerminate(Map<String, Object> map) {
        JSONObject jsonContent = getContentParams("app_terminate", map);

        trackEvent(map, jsonContent);
    }

    private boolean initPlat(String key, String uploadUrl) {
        try {
            // When the library is not packaged, this throws before anything is invoked, and the
            // catch turns that into false. Otherwise the static init(String, String) is invoked,
            // and success is assumed once the reflective call returns.
            Class.forName(platClass);
            StatsReflectUtil.invokeByStaticMethod(platClass, "init",
                    new Class[]{String.class, String.class}, new Object[]{key, uploadUrl});
            return true;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            return false;
        }
    }

    private void trackEvent(Map<String, Object> map, JSONObject jsonObject){
        // Each call posts one record. The content object is wrapped in a new single-element
        // JSONArray under "content", next to freshly built common fields. Both are then passed
        // with mContext to the library's static postInfo(Context, Map).
        Map<String, Object> params = getCommonParams(mContext, map);
        JSONArray jsonArrayContent = new JSONArray();
        jsonArrayContent.put(jsonObject);
        params.put("content", jsonArrayContent);

        StatsReflectUtil.invokeByStaticMethod(platClass, "postInfo",
                new Class[]{Context.class, Map.class}, new Object[]{mContext, params});
        Log.i(platTag, "trackEvent：" + "--params:" + params.toString());
    }

    /**
     * Builds the fields shared by every record. A user_id or user_name that is missing leaves that
     * key out entirely, because put with a null value removes the mapping. If a JSONException
     * occurs, the partly filled object is still returned, so callers never receive null.
     */
    private JSONObject getContentParams(String event, Map<String, Object> map){
        JSONObject jsonContent = new JSONObject();
        try {
            jsonContent.put("userId", map.get("user_id"));
            jsonContent.put("userName", map.get("user_name"));
            // Whole seconds as a string: for example, 12345678 ms gives "12345".
            jsonContent.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
            jsonContent.put("event", event);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonContent;
    }

    /**
     * 上报数据的公共参数（设备、应用、网络、地区信息）
     */
    private Map<String, Object> getCommonParams(Context context, Map<String, Object> map) {
        // A new map is built for each post. deviceId is added only when an event map is given, and
        // a missing token is still stored as a null entry. The other values come from helpers read
        // at call time, so network type and location reflect the moment of posting.
        Map<String, Object> params = new HashMap<>();
        if(map != null) {
            params.put("deviceId", map.get("device_token"));
        }
        // 应用名称
        params.put("appName", AppUtils.getAppName());
        // 应用标识id
        params.put("appkey", appKey);
        // APP版本
        params.put("appVersion", DeviceUtils.getVersionName(context));
        // 包名
        params.put("appPackage", AppUtils.getAppPackageName());
        // 设备型号
        params.put("deviceModel", Build.MODEL);
        // 手机品牌
        params.put("brand", Build.BRAND);
        // os版本
        params.put("system", DeviceUtils.getSystem());
        // 系统版本
        params.put("osVersion", DeviceUtils.getSystem());
        // 网络类型
        params.put("networkType", CommonUtil.getNetworkStr(NetworkUtils.getNetworkType()));
        // 分辨率
        params.put("resolution", CommonUtil.getResolution(context));
        // 地区
        params.put("locCounty", CommonUtil.getLocDistrict());
        // 城市
        params.put("locCity_id", CommonUtil.getLocCity());
        // 省份
        params.put("locProvinceId", CommonUtil.getLocProvince());

        return params;
    }

}
