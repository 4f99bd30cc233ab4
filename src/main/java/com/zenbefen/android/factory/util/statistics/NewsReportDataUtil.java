/*
 * Assembles the key-value maps that the statistics reporter sends, with one builder per kind of
 * event. Every builder starts from getCommonParams, which puts the member id, member name and
 * device token, then sets the op_type or action type, the content type and the event's own fields.
 * Each call returns a fresh HashMap that the caller may extend before sending it. List items pass
 * through toStatisticsBean first, so both bean kinds end up in the same getContentDataParams
 * layout. Only adStatistic sends anything itself; every other method just returns its map.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the event maps that HGLNewsReport hands to the statistics platforms. Keys are those of
 * StatsConstants; every map also carries the signed-in member and the device.
 */
public class NewsReportDataUtil {

    /**
     * An operation (op_type, e.g. click or comment) on a list item.
     */
    public static Map<String, Object> getContentDataParams(Context context, ItemBaseBean bean, String opType) {
        // A null item becomes a null bean, which yields a map holding only the common fields,
        // op_type and the default content type.
        return getContentDataParams(context, toStatisticsBean(bean), opType);
    }

    /**
     * An operation (op_type, e.g. click or comment) on the content a statistics bean describes.
     */
    public static Map<String, Object> getContentDataParams(Context context, CloudStatisticsShareBean bean, String opType) {
        Map<String, Object> map = getCommonParams();
        map.put(StatsConstants.KEY_OP_TYPE, opType);
        // Without a bean, no content id, title or column is put; only the default content type is
        // added.
        if (bean == null) {
            map.put(StatsConstants.KEY_CONTENT_TYPE, String.valueOf(StatsContentType.content));
            return map;
        }
        // A null or empty content type falls back to StatsContentType.content.
        map.put(StatsConstants.KEY_CONTENT_TYPE, TextUtils.isEmpty(bean.getContent_type())
                ? String.valueOf(StatsContentType.content) : bean.getContent_type());
        // The content id falls back to the bean's id when content_id is empty. For example, a bean
        // with id 12 and content_id "" reports 12.
        map.put(StatsConstants.KEY_DATA_CONTENT_ID, TextUtils.isEmpty(bean.getContent_id()) ? bean.getId() : bean.getContent_id());
        map.put(StatsConstants.KEY_DATA_CONTENT_FROMID, bean.getContent_fromid());
        map.put(StatsConstants.KEY_DATA_TITLE, bean.getTitle());
        map.put(StatsConstants.KEY_DATA_COLUMN_ID, bean.getColumn_id());
        map.put(StatsConstants.KEY_DATA_COLUMN_NAME, bean.getColumn_name());
        map.put(StatsConstants.KEY_DATA_BUNDLE_ID, bean.getBundle_id());
        // The module id falls back to bundle_id in the same way, so a bean with bundle_id "news"
        // and no module_id reports "news" under both keys.
        map.put(StatsConstants.KEY_DATA_MODULE_ID, TextUtils.isEmpty(bean.getModule_id()) ? bean.getBundle_id() : bean.getModule_id());
        map.put(StatsConstants.KEY_DATA_SITE_ID, bean.getSite_id());
        map.put(StatsConstants.KEY_DATA_PUBLISH_TIME, bean.getPublish_time());
        map.put(StatsConstants.KEY_DATA_SHARE_URL, bean.getShareUrl());
        map.put(StatsConstants.KEY_TRS_THIRD_ID, bean.getTrsThirdId());
        // The heart length comes from data_num; the live heartbeat in CloudStatisticsUtil later
        // overwrites it with its own interval.
        map.put(StatsConstants.KEY_DATA_HEART_LEN, bean.getData_num());
        map.put(StatsConstants.KEY_DATA_COME_FROM_WHICH_PAGE, bean.getStatiticsPreAction());
        return map;
    }

    /**
     * The same with a platform event code ("event_code").
     */
    public static Map<String, Object> getContentDataByCode(Context context, String eventCode, ItemBaseBean bean, String opType) {
        // The list item is converted first, so the event code is added to the same map layout as
        // for a statistics bean.
        return getContentDataByCode(context, eventCode, toStatisticsBean(bean), opType);
    }

    public static Map<String, Object> getContentDataByCode(Context context, String eventCode, CloudStatisticsShareBean bean, String opType) {
        Map<String, Object> map = getContentDataParams(context, bean, opType);
        // The code is put after the content fields, so it is the only key that differs from
        // getContentDataParams.
        map.put(StatsConstants.KEY_ACTION_CODE, eventCode);
        return map;
    }

    /**
     * A tap on a menu entry: name is the menu (tab) path, title the entry.
     */
    public static Map<String, Object> getMenuActionParams(Context context, String name, String title) {
        // Menu taps have no link, so the web URL key is left out entirely.
        return getActionParams(StatsActionType.menu_click, name, title, null);
    }

    /**
     * A page opened from a list entry: name is the menu (tab) path, title the entry, outlink its
     * link.
     */
    public static Map<String, Object> getPageActionParams(Context context, String name, String title, String outlink) {
        return getActionParams(StatsActionType.page, name, title, outlink);
    }

    /**
     * A tap on an advert: name is where it was shown, title the advert's title, outlink its link.
     */
    public static Map<String, Object> getAdActionParams(Context context, String name, String title, String outlink) {
        return getActionParams(StatsActionType.ad_click, name, title, outlink);
    }

    /**
     * An advert as content (op_type click on content type ad).
     */
    public static Map<String, Object> getAdContentParams(Context context, String adId, String contentFromId, String posId,
                                                         String adName, String publishTime, String title) {
        // Uses the same keys as the content form but fills them from plain strings: the ad id goes
        // into the content id, and the position id and ad name take the column id and column name
        // slots.
        Map<String, Object> map = getCommonParams();
        map.put(StatsConstants.KEY_OP_TYPE, String.valueOf(StatsEventType.click));
        map.put(StatsConstants.KEY_CONTENT_TYPE, String.valueOf(StatsContentType.ad));
        map.put(StatsConstants.KEY_DATA_CONTENT_ID, adId);
        map.put(StatsConstants.KEY_DATA_CONTENT_FROMID, contentFromId);
        map.put(StatsConstants.KEY_DATA_COLUMN_ID, posId);
        map.put(StatsConstants.KEY_DATA_COLUMN_NAME, adName);
        map.put(StatsConstants.KEY_DATA_PUBLISH_TIME, publishTime);
        map.put(StatsConstants.KEY_DATA_TITLE, title);
        return map;
    }

    /**
     * Reports an advert shown ("1") or tapped ("2") to every platform.
     */
    public static void adStatistic(Context context, String type, String adId, String contentFromId, String posId,
                                   String adName, String publishTime, String title) {
        Map<String, Object> map = getAdContentParams(context, adId, contentFromId, posId, adName, publishTime, title);
        // Any type other than "2", including null and "1", is reported as show; this overwrites
        // the click op_type that getAdContentParams already set.
        map.put(StatsConstants.KEY_OP_TYPE, TextUtils.equals(type, "2")
                ? String.valueOf(StatsEventType.click) : String.valueOf(StatsEventType.show));
        // No platform is named here, unlike the single-platform send in CloudStatisticsUtil.
        HGLNewsReport.sendNewsReportWithDict(map);
    }

    /**
     * A live channel started playing; heartLen is the report interval in seconds.
     */
    public static Map<String, Object> getChannelLiveParams(String id, String name, String heartLen) {
        Map<String, Object> map = getCommonParams();
        map.put(StatsConstants.KEY_OP_TYPE, String.valueOf(StatsEventType.click));
        map.put(StatsConstants.KEY_CONTENT_TYPE, String.valueOf(StatsContentType.live));
        map.put(StatsConstants.KEY_DATA_CONTENT_ID, id);
        map.put(StatsConstants.KEY_DATA_TITLE, name);
        // The heart length is stored exactly as passed, as a string of seconds.
        map.put(StatsConstants.KEY_DATA_HEART_LEN, heartLen);
        return map;
    }

    /**
     * Playback of a live channel ended.
     */
    public static Map<String, Object> getExitPlayParams() {
        Map<String, Object> map = getCommonParams();
        map.put(StatsConstants.KEY_OP_TYPE, String.valueOf(StatsEventType.duration));
        map.put(StatsConstants.KEY_CONTENT_TYPE, String.valueOf(StatsContentType.live));
        // Play-over flag "1" together with op_type duration marks the end of live playback. No
        // content id is put, so the channel itself is not named in this event.
        map.put(StatsConstants.KEY_DATA_VIDEO_PLAY_OVER, "1");
        // The leave time is a Long read from System.currentTimeMillis at build time.
        map.put(StatsConstants.KEY_DATA_LEAVE_PAGE_TIME, System.currentTimeMillis());
        return map;
    }

    /**
     * A column (channel) chosen in a column bar.
     */
    public static Map<String, Object> getColumnParams(Context context, String columnId, String columnName, String tabName) {
        Map<String, Object> map = getCommonParams();
        map.put(StatsConstants.KEY_OP_TYPE, String.valueOf(StatsEventType.click));
        map.put(StatsConstants.KEY_CONTENT_TYPE, String.valueOf(StatsContentType.column));
        map.put(StatsConstants.KEY_DATA_COLUMN_ID, columnId);
        map.put(StatsConstants.KEY_DATA_COLUMN_NAME, columnName);
        map.put(StatsConstants.KEY_DATA_TAB_NAME, tabName);
        return map;
    }

    /**
     * Action events carry an action type instead of op_type and content type, and the name goes
     * under the tab-name key.
     */
    private static Map<String, Object> getActionParams(StatsActionType actionType, String name, String title, String outlink) {
        Map<String, Object> map = getCommonParams();
        map.put(StatsConstants.KEY_ACTION_TYPE, String.valueOf(actionType));
        map.put(StatsConstants.KEY_DATA_TAB_NAME, name);
        map.put(StatsConstants.KEY_DATA_TITLE, title);
        // A null link leaves the key absent rather than mapping it to null; an empty string is
        // still put.
        if (outlink != null) {
            map.put(StatsConstants.KEY_DATA_WEB_URL, outlink);
        }
        return map;
    }

    /**
     * The member and the device, sent with every event.
     */
    private static Map<String, Object> getCommonParams() {
        // A new map is created on every call, so no two events share a map.
        Map<String, Object> map = new HashMap<>();
        // The member id and name are read from Variable on every call, so a sign-in change shows
        // up in the very next event.
        map.put(StatsConstants.KEY_DATA_USER_ID, Variable.SETTING_USER_ID);
        map.put(StatsConstants.KEY_DATA_USER_NAME, Variable.SETTING_USER_NAME);
        // The device token key is a literal string, not a StatsConstants key.
        map.put("device_token", Variable.DEVICE_TOKEN);
        return map;
    }

    /**
     * Copies only the fields that the content report uses. data_num and the pre-action are not
     * copied, so reports built from list items carry null for the heart length and the come-from
     * page.
     */
    private static CloudStatisticsShareBean toStatisticsBean(ItemBaseBean item) {
        if (item == null) {
            return null;
        }
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId(item.getId());
        bean.setContent_id(item.getContent_id());
        bean.setContent_fromid(item.getContent_fromid());
        bean.setTitle(item.getTitle());
        bean.setColumn_id(item.getColumn_id());
        bean.setColumn_name(item.getColumn_name());
        bean.setBundle_id(item.getBundle_id());
        bean.setModule_id(item.getModule_id());
        bean.setSite_id(item.getSite_id());
        bean.setPublish_time(item.getPublish_time());
        // The item's content URL becomes the share URL, and third_id becomes the TRS third id.
        bean.setShareUrl(item.getContent_url());
        bean.setTrsThirdId(item.getThird_id());
        // The content type is always set to content, so a list item never reports any other type.
        bean.setContent_type(String.valueOf(StatsContentType.content));
        return bean;
    }
}
