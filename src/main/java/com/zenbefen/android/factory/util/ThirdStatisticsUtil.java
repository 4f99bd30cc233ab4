package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.StatsConstants;

import java.util.HashMap;

/**
 * User actions for the third-party behaviour statistics (the YiChun platform), in its
 * new-version format.
 */
public class ThirdStatisticsUtil {

    /**
     * A video started playing in a list; the bundle holds its "id".
     */
    public static void onListVideoPlayAction(Context context, Bundle bundle) {
        String id = bundle == null ? "" : bundle.getString("id", "");
        HashMap<String, Object> map = NewsReportExtraUtil.getNewYiChunUserInfoParams("play", getTime(),
                Variable.SETTING_USER_ID, Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME,
                "start", "视频列表", "", "vod", "", "");
        map.put(StatsConstants.KEY_DATA_CONTENT_ID, id);
        HGLNewsReport.sendNewsReportByPlat(map, StatsConstants.PLAT_YICHUN);
    }

    /**
     * Any other action: action (e.g. 评论) on the content id/title of the given type (e.g. 直播),
     * reached through preAction (the page path the user came from).
     */
    public static void onNormalAction(Context context, String title, String preAction, String id, String type, String action) {
        HashMap<String, Object> map = NewsReportExtraUtil.getNewYiChunUserInfoParams("click", getTime(),
                Variable.SETTING_USER_ID, Variable.DEVICE_TOKEN, Variable.APP_VERSION_NAME,
                action, preAction, "", type, "", title);
        map.put(StatsConstants.KEY_DATA_CONTENT_ID, id);
        HGLNewsReport.sendNewsReportByPlat(map, StatsConstants.PLAT_YICHUN);
    }

    private static String getTime() {
        return System.currentTimeMillis() / 1000 + "";
    }
}
