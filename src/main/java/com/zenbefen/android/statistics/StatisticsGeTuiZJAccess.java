/*
 * Forwards the app's analytics calls to a statistics library that is reached only by reflection,
 * through the static methods of the class named in platClass. init loads that class by calling its
 * static init(Context), stores the outcome in the inherited isInit flag, and on success sends a
 * client-start event. onEvent reads string keys from the incoming map (event_type, op_type,
 * content_type, come_from_which_pages and others) and picks one track method. Each track method
 * builds a JSONObject with EventCode, EventName, PageType and content fields. onPageStart and
 * onPageEnd choose begin or end duration events by page name. Every send goes through trackEvent,
 * trackBeginEvent or trackEndEvent, which call onEvent, onBeginEvent or onEndEvent with a (String,
 * JSONObject) signature.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个推统计
 */

public class StatisticsGeTuiZJAccess extends StatisticsAccess {

    /**
     * Fully qualified name of the class behind every reflective call, so there is no compile-time
     * link to that library; if the class cannot be loaded, initGetuiZJ returns false and onEvent
     * drops all events.
     */
    private static final String platClass = "com.zenbefen.android.library.getuizjstatistics.GetuiZjStatisticsUtil";

    @Override
    public boolean init(Context context, Bundle parameters) {
        // Base initialisation runs first; isInit is then overwritten, so after return it reflects
        // only whether the library's static init succeeded.
        super.init(context, parameters);
        isInit = initGetuiZJ(context);
        LogUtil.e(platTag, "init:" + isInit);
        // The start event is sent only after the library loaded, so it goes out once for each
        // successful init call.
        if (isInit) {
            trackAppStart();
        }
        return isInit;
    }

    /**
     * Left empty; the client-start event is sent from init instead.
     */
    @Override
    public void onAppStart(HashMap<String, Object> datas) {

    }

    @Override
    public void onEvent(HashMap<String, Object> datas) {
        // Logging happens before the isInit check, so events are logged even when they are then
        // dropped.
        LogUtil.e(platTag, "onEvent" + datas.toString());
        if (!isInit)
            return;

        // Values under these keys must be Strings or absent, because each cast throws
        // ClassCastException otherwise; absent keys give null, and TextUtils treats null as empty.
        String eventType = (String) datas.get("event_type");
        String tabName = (String) datas.get("data_tab_name");
        String columnName = (String) datas.get("data_column_name");
        String title = (String) datas.get("data_title");

        // A menu click with only a tab name (column and title both empty) counts as a
        // navigation-bar click: it is sent and the method returns, skipping the op_type dispatch
        // and the extraDatas check. For example, event_type menu_click with data_tab_name "首页"
        // gives trackMainTabClick("首页"). Any other menu click falls through to the op_type
        // dispatch below.
        if (TextUtils.equals(eventType, String.valueOf(StatsActionType.menu_click))) {
            //导航栏点击事件
            if (!TextUtils.isEmpty(tabName) && TextUtils.isEmpty(columnName) && TextUtils.isEmpty(title)) {
                trackMainTabClick(tabName);
                return;
            }
        }

        // Exactly one op_type branch can run; an unmatched op_type sends nothing here but still
        // reaches the extraDatas check at the end.
        String opType = (String) datas.get("op_type");
        if (TextUtils.equals(opType, String.valueOf(StatsEventType.click))) {
            String contentType = (String) datas.get("content_type");
            if (TextUtils.equals(contentType, String.valueOf(StatsContentType.search))) {
                //搜索
                trackSearch(title);
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.column))) {
                //频道切换
                trackColumn(columnName, tabName);
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.content)) || TextUtils.equals(contentType, String.valueOf(StatsContentType.live))) {
                //新闻列表点击
                String comeFromWhere = (String) datas.get("come_from_which_pages");
                // For content or live clicks, a list-click event goes out unless the source is
                // news_detail_from_push. A detail duration timer begins when the source is
                // news_detail or news_detail_from_push. So a push source sends only the timer
                // start, a news_detail source sends both, and any other source sends only the list
                // click.
                if (!TextUtils.equals(comeFromWhere, String.valueOf(StatsPageType.news_detail_from_push))) {
                    trackNews(datas, tabName);
                }

                if (TextUtils.equals(comeFromWhere, String.valueOf(StatsPageType.news_detail)) || TextUtils.equals(comeFromWhere, String.valueOf(StatsPageType.news_detail_from_push))) {
                    // The timer begun here is ended by onPageEnd for the detail page names, which
                    // calls trackNewsTimeEvent(false, ...).
                    trackNewsTimeEvent(true, datas);
                }
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.push))) {
                //推送消息点击
                trackNotice(datas);
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.menu))) {
                //服务点击
                String comeFromWhere = (String) datas.get("come_from_which_pages");
                // Service clicks are reported only when they come from the apps page; menu clicks
                // from other pages send nothing.
                if (TextUtils.equals(comeFromWhere, String.valueOf(StatsPageType.apps))) {
                    trackApps(datas);
                }
            }
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.comment))) {
            //评论
            String commentContent = (String) datas.get("data_comment_content");
            String comeFromWhere = (String) datas.get("come_from_which_pages");
            // A comment event needs non-empty comment text and a source of news_detail or
            // news_detail_from_push; otherwise nothing is sent.
            if (!TextUtils.isEmpty(commentContent) && (TextUtils.equals(comeFromWhere, String.valueOf(StatsPageType.news_detail))
                    || TextUtils.equals(comeFromWhere, String.valueOf(StatsPageType.news_detail_from_push)))) {
                //发布评论成功
                trackNewsComment(datas);
            }
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.like))) {
            //点赞
            trackLike(datas);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.collect))) {
            //点击收藏
            trackNewsCollect("A0024", "点击收藏", datas);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.collect_cancel))) {
            //取消收藏
            trackNewsCollect("A0124", "取消收藏", datas);
        } else if (TextUtils.equals(opType, String.valueOf(StatsEventType.share))) {
            String shareType = (String) datas.get("share_type");
            // A share without a share_type returns at once, which also skips the extraDatas check
            // below.
            if (TextUtils.isEmpty(shareType))
                return;
            trackNewsShare(shareType, datas);
        }

        // extraDatas is inherited state, checked after every event that reaches this point, so a
        // comment-page action can be sent in addition to the event chosen above. Only page type
        // "评论页" with a non-empty se_name triggers a send.
        if (extraDatas != null && extraDatas.size() > 0) {
            LogUtil.e(platTag, "onEvent:extraDatas:>>>>>>>>>>>>>>>" + extraDatas.toString());
            String se_pageType = (String) extraDatas.get("se_pageType");
            String se_name = (String) extraDatas.get("se_name");

            if (!TextUtils.isEmpty(se_pageType) && !TextUtils.isEmpty(se_name)) {
                if (TextUtils.equals(se_pageType, "评论页")) {
                    trackComment(se_name);
                }
            }
        }


    }

    @Override
    public void onPageStart(String pageName, Map<String, Object> params) {
        LogUtil.e(platTag, "onPageStart:" + pageName + ",参数：" + (params != null ? params.toString() : "null"));
        // A String switch throws NullPointerException on a null pageName, so callers must pass
        // one. Names not listed are ignored, and the listed cases read from params, so a map must
        // be supplied for them.
        switch (pageName) {
            case "新闻列表页":
                //频道开始时间
                trackNewsListTimeEvent(true, (String) params.get("data_tab_name"));
                break;
            case "服务页":
                //服务开始时间
                trackAppsTimeEvent(true);
                break;
            // Only this detail page starts its timer here; "新闻详情页" and "稿件详情页" have no start case,
            // and their timer begins from onEvent's content-click branch.
            case "短视频详情页":
                trackNewsTimeEvent(true, params);
                break;
            case "首页":
                // 首页tab开始
                trackHomeTimeEvent(true, params);
                break;
        }
    }

    @Override
    public void onPageEnd(String pageName, Map<String, Object> params) {
        LogUtil.e(platTag, "onPageEnd:" + pageName + ",参数：" + (params != null ? params.toString() : "null"));
        switch (pageName) {
            case "新闻列表页":
                //频道结束时间
                trackNewsListTimeEvent(false, (String) params.get("data_tab_name"));
                break;
            case "服务页":
                //服务结束时间
                trackAppsTimeEvent(false);
                break;
            case "短视频详情页":
            // All three detail page names share one end call, so the APS0010 timer is ended by
            // whichever of them closes, however it was begun.
            case "新闻详情页":
            case "稿件详情页":
                //新闻结束时间
                trackNewsTimeEvent(false, params);
                break;
            case "首页":
                // 首页tab结束
                trackHomeTimeEvent(false, params);
                break;
        }
    }

    /**
     * Left empty; this adapter keeps no per-module state to reset.
     */
    @Override
    public void onModuleReset() {

    }

    /**
     * Returns true only when the class loads and its public static init(Context) runs without
     * throwing. invoke with a null target works only for a static method. Any exception (class not
     * found, no such method, or an InvocationTargetException wrapping a failure inside init) is
     * logged and gives false.
     */
    private boolean initGetuiZJ(Context context) {
        try {
            Class clazz = Class.forName(platClass);
            Method init = clazz.getMethod("init", Context.class);
            init.invoke(null, context);
            return true;
        } catch (Exception e) {
            LogUtil.e(platTag, "initGetuiZJ:" + e.getMessage());
            return false;
        }
    }

    /**
     * 客户端启动事件
     */
    private void trackAppStart() {
        // JSONObject.put declares the checked JSONException, hence the try block; the catch also
        // covers anything thrown by trackEvent, so a failed send never reaches the caller. As in
        // every track method, the EventCode in params equals the id passed to trackEvent.
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "AS0000");
            params.put("EventName", "客户端启动");
            trackEvent("AS0000", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 导航栏点击事件
     */
    private void trackMainTabClick(String tabName) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "10001");
            params.put("EventName", "导航栏点击");
            // EventAction carries the tab label that identified this as a navigation-bar click.
            params.put("EventAction", tabName);
            params.put("PageType", "首页");
            trackEvent("10001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索点击事件
     */
    private void trackSearch(String keywords) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "A0013");
            params.put("EventName", "点击搜索");
            params.put("PageType", "首页");
            params.put("EventSearchWord", keywords);
            trackEvent("A0013", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 频道切换事件
     */
    private void trackColumn(String action, String pageType) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "20001");
            params.put("EventName", "频道切换");
            params.put("EventAction", action);
            // pageType comes from data_tab_name; an empty or null value falls back to "首页". For
            // example, trackColumn("要闻", null) sends EventAction "要闻" with PageType "首页".
            if (TextUtils.isEmpty(pageType)) {
                pageType = "首页";
            }
            params.put("PageType", pageType);
            trackEvent("20001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 新闻列表点击事件
     */
    private void trackNews(Map<String, Object> datas, String pageType) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "20002");
            params.put("EventName", "新闻列表点击");
            if (TextUtils.isEmpty(pageType)) {
                pageType = "首页";
            }
            params.put("PageType", pageType);
            // JSONObject.put with a null value removes the key instead of storing it, so map keys
            // missing from datas are simply absent from the sent JSON.
            params.put("SelfObjectId", datas.get("data_content_id"));
            params.put("EventChannelClassId", datas.get("data_column_id"));
            params.put("EventChannelClassName", datas.get("data_column_name"));
            params.put("EventObjectName", datas.get("data_title"));
            params.put("EventObjectType", "C01");
            trackEvent("20002", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 稿件详情评论事件
     */
    private void trackNewsComment(Map<String, Object> datas) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "A0023");
            params.put("EventName", "文章评论成功");
            params.put("PageType", "新闻详情页");
            params.put("SelfObjectId", datas.get("data_content_id"));
            params.put("EventChannelClassId", datas.get("data_column_id"));
            params.put("EventChannelClassName", datas.get("data_column_name"));
            params.put("EventObjectName", datas.get("data_title"));
            params.put("EventLinkUrl", datas.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent("A0023", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 稿件详情点赞事件
     */
    private void trackLike(Map<String, Object> datas) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "A0021");
            params.put("EventName", "点击点赞");
            params.put("PageType", "新闻详情页");
            params.put("SelfObjectId", datas.get("data_content_id"));
            params.put("EventChannelClassId", datas.get("data_column_id"));
            params.put("EventChannelClassName", datas.get("data_column_name"));
            params.put("EventObjectName", datas.get("data_title"));
            params.put("EventLinkUrl", datas.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent("A0021", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 稿件详情收藏取消收藏事件
     */
    private void trackNewsCollect(String eventCode, String eventName, Map<String, Object> datas) {
        try {
            JSONObject params = new JSONObject();
            // Shared by collect and cancel; onEvent supplies the distinct code and name, and the
            // remaining fields match the other detail-page events.
            params.put("EventCode", eventCode);
            params.put("EventName", eventName);
            params.put("PageType", "新闻详情页");
            params.put("SelfObjectId", datas.get("data_content_id"));
            params.put("EventChannelClassId", datas.get("data_column_id"));
            params.put("EventChannelClassName", datas.get("data_column_name"));
            params.put("EventObjectName", datas.get("data_title"));
            params.put("EventLinkUrl", datas.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent(eventCode, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 稿件详情分享事件
     */
    private void trackNewsShare(String shareType, Map<String, Object> datas) {
        String eventCode;
        String eventName;
        String eventAction;
        // Every branch sends the same code and differs only in name and action. For example,
        // "微信朋友圈" gives EventName "分享到朋友圈成功" and EventAction "朋友圈"; any unlisted label keeps the
        // code with empty name and action.
        switch (shareType) {
            case "微信好友":
                eventCode = "A0022";
                eventName = "分享到微信成功";
                eventAction = "微信";
                break;
            case "微信朋友圈":
                eventCode = "A0022";
                eventName = "分享到朋友圈成功";
                eventAction = "朋友圈";
                break;
            case "微博":
                eventCode = "A0022";
                eventName = "分享到微博成功";
                eventAction = "微博";
                break;
            case "钉钉":
                eventCode = "A0022";
                eventName = "分享到钉钉成功";
                eventAction = "钉钉";
                break;
            case "QQ空间":
                eventCode = "A0022";
                eventName = "分享到QQ空间成功";
                eventAction = "QQ空间";
                break;
            case "QQ":
                eventCode = "A0022";
                eventName = "分享到QQ成功";
                eventAction = "QQ";
                break;
            case "复制链接":
                eventCode = "A0022";
                eventName = "复制链接";
                eventAction = "复制链接";
                break;
            default:
                eventCode = "A0022";
                eventName = "";
                eventAction = "";
        }
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", eventCode);
            params.put("EventName", eventName);
            params.put("EventAction", eventAction);
            params.put("PageType", "新闻详情页");
            params.put("SelfObjectId", datas.get("data_content_id"));
            params.put("EventChannelClassId", datas.get("data_column_id"));
            params.put("EventChannelClassName", datas.get("data_column_name"));
            params.put("EventObjectName", datas.get("data_title"));
            params.put("EventLinkUrl", datas.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent(eventCode, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论页操作事件
     */
    private void trackComment(String action) {
        // Two labels are normalised before the switch: "发布评论成功" becomes "发表评论成功" and "评论点赞成功"
        // becomes "评论点赞". So se_name "发布评论成功" ends with code A0023, the same code as the
        // detail-page comment event, told apart only by PageType "评论页".
        if (TextUtils.equals(action, "发布评论成功")) {
            action = action.replace("发布", "发表");
        }
        if (TextUtils.equals(action, "评论点赞成功")) {
            action = action.replace("评论点赞成功", "评论点赞");
        }
        String eventCode;
        switch (action) {
            case "发表评论成功":
                eventCode = "A0023";
                break;
            case "评论点赞":
                eventCode = "A0021";
                break;
            default:
                eventCode = "";
        }
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", eventCode);
            params.put("EventName", action);
            params.put("PageType", "评论页");
            trackEvent(eventCode, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务点击事件
     */
    private void trackApps(Map<String, Object> datas) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "30001");
            params.put("EventName", "点击服务");
            params.put("PageType", "服务");
            // The service id comes from menu_id, and the service name reuses data_title.
            params.put("ServiceId", datas.get("menu_id"));
            params.put("ServiceName", datas.get("data_title"));
            trackEvent("30001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知栏操作事件
     */
    private void trackNotice(Map<String, Object> datas) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "40001");
            params.put("EventName", "推送消息打开");
            params.put("EventAction", "推送打开");
            params.put("PageType", "通知栏");
            // The content id is written under both EventObjectId and SelfObjectId.
            params.put("EventObjectId", datas.get("data_content_id"));
            params.put("SelfObjectId", datas.get("data_content_id"));
            params.put("EventChannelClassId", datas.get("data_column_id"));
            params.put("EventChannelClassName", datas.get("data_column_name"));
            params.put("EventObjectName", datas.get("data_title"));
            params.put("EventLinkUrl", datas.get("share_url"));
            params.put("EventObjectType", "C01");
            trackEvent("40001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务页停留事件
     */
    private void trackAppsTimeEvent(boolean start) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "APS0007");
            params.put("EventName", "服务页停留时长");
            params.put("PageType", "服务");
            // The same id and params go to either the begin or the end call; the flag alone
            // chooses which.
            if (start) {
                trackBeginEvent("APS0007", params);
            } else {
                trackEndEvent("APS0007", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新闻列表页停留事件
     */
    private void trackNewsListTimeEvent(boolean start, String action) {
        try {
            JSONObject params = new JSONObject();
            // Shares code and name with trackHomeTimeEvent. Here EventAction is the tab name that
            // onPageStart or onPageEnd read from data_tab_name.
            params.put("EventCode", "APS0021");
            params.put("EventName", "频道停留时长");
            params.put("EventAction", action);
            params.put("PageType", "首页");
            params.put("EventObjectType", "C90");
            if (start) {
                trackBeginEvent("APS0021", params);
            } else {
                trackEndEvent("APS0021", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新闻详情页停留事件
     */
    private void trackNewsTimeEvent(boolean start, Map<String, Object> datas) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "APS0010");
            params.put("EventName", "页面停留时长");
            params.put("PageType", "新闻详情页");
            params.put("SelfObjectId", datas.get("data_content_id"));
            params.put("EventChannelClassId", datas.get("data_column_id"));
            params.put("EventChannelClassName", datas.get("data_column_name"));
            params.put("EventObjectName", datas.get("data_title"));
            params.put("EventObjectType", "C01");
            if (start) {
                trackBeginEvent("APS0010", params);
            } else {
                // Scroll percentage is sent only with the end event, from data_page_percent; begin
                // events omit it.
                params.put("EventPagePercent", datas.get("data_page_percent"));
                trackEndEvent("APS0010", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页停留事件
     */
    private void trackHomeTimeEvent(boolean start, Map<String, Object> datas) {
        try {
            JSONObject params = new JSONObject();
            params.put("EventCode", "APS0021");
            params.put("EventName", "频道停留时长");
            params.put("PageType", "首页");
            params.put("EventAction", datas.get("data_tab_name"));
            params.put("SelfObjectId", datas.get("data_content_id"));
            params.put("EventChannelClassId", datas.get("data_column_id"));
            params.put("EventChannelClassName", datas.get("data_column_name"));
            params.put("EventObjectName", datas.get("data_title"));
            params.put("EventObjectType", "C90");
            // EventPagePercent is a fixed 0 for home durations, in both begin and end events.
            params.put("EventPagePercent", 0);
            if (start) {
                trackBeginEvent("APS0021", params);
            } else {
                trackEndEvent("APS0021", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the static onEvent(String, JSONObject) of platClass through StatsReflectUtil; the log
     * afterwards serialises the same JSONObject that was passed.
     */
    private void trackEvent(String eventId, JSONObject params) {
        //invoke eventId--params
        StatsReflectUtil.invokeByStaticMethod(platClass,
                "onEvent", new Class[]{String.class, JSONObject.class}, new Object[]{eventId, params});
        Log.e(platTag, "trackEvent：eventId:" + eventId + "--params:" + params.toString());
    }

    /**
     * Same as trackEvent but targets the static onBeginEvent, which is used to open a duration
     * event.
     */
    private void trackBeginEvent(String eventId, JSONObject params) {
        //invoke eventId--params
        StatsReflectUtil.invokeByStaticMethod(platClass,
                "onBeginEvent", new Class[]{String.class, JSONObject.class}, new Object[]{eventId, params});
        Log.e(platTag, "trackEvent：Begin: eventId:" + eventId + "--params:" + params.toString());
    }

    /**
     * Same as trackEvent but targets the static onEndEvent, which closes a duration event opened
     * under the same id.
     */
    private void trackEndEvent(String eventId, JSONObject params) {
        //invoke eventId--params
        StatsReflectUtil.invokeByStaticMethod(platClass,
                "onEndEvent", new Class[]{String.class, JSONObject.class}, new Object[]{eventId, params});
        Log.e(platTag, "trackEvent：End: eventId:" + eventId + "--params:" + params.toString());
    }


    @Override
    public String getPlatTag() {
        // Fixed tag string returned for this statistics adapter.
        return "GETUIZJ_statistics";
    }
}
