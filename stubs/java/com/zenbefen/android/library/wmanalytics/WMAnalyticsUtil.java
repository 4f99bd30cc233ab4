// Stand-in for the WM analytics SDK wrapper (not served): keeps each page and event call it is
// given instead of uploading it.
package com.zenbefen.android.library.wmanalytics;

import android.content.Context;

import com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WMAnalyticsUtil {

    private static final List<TRSAnalyticsUtil.Event> events = new ArrayList<>();
    private static final TRSAnalyticsUtil.EventLog log = new TRSAnalyticsUtil.EventLog(events);

    public static void init(Context context, String url, String appKey, String appId) {
    }

    public static void onPageStart(String pageName) {
        log.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName, Map<String, Object> params) {
        log.onPageEnd(pageName, params);
    }

    public static void onEvent(String key, Map<String, Object> params) {
        log.onEvent(key, params);
    }

    public static List<TRSAnalyticsUtil.Event> getEvents() {
        return log.getEvents();
    }
}
