/*
 * Sends content and live-channel events to the one cloud platform. Every method builds its map
 * through NewsReportDataUtil.getContentDataParams, changes a few keys, and passes the map to send.
 * A live session runs from sendLiveOnlineContent, which returns a scheduler that repeats the
 * heartbeat, to sendLiveOnDisContent. The class keeps no state, so holding and releasing that
 * scheduler is left to the caller.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Content and live-watching statistics of the cloud statistics platform
 * (StatsConstants.PLAT_M2O_CLOUD); they reach it through HGLNewsReport when that platform is
 * registered.
 */
public class CloudStatisticsUtil {

    /**
     * Seconds between two "still watching" reports of a live channel.
     */
    private static final int LIVE_ONLINE_INTERVAL = 60;

    /**
     * An operation (click, duration, ...) on a live channel; data_num of the bean carries the
     * watched seconds for a duration.
     */
    public static void sendLiveContent(Context context, CloudStatisticsShareBean bean, String opType) {
        // The map goes out exactly as built, with the heart length taken from the bean's data_num.
        send(NewsReportDataUtil.getContentDataParams(context, bean, opType));
    }

    /**
     * The watched duration of a content; data_num of the bean carries the seconds.
     */
    public static void sendDuraContent(Context context, CloudStatisticsShareBean bean, String opType) {
        Map<String, Object> map = NewsReportDataUtil.getContentDataParams(context, bean, opType);
        // Enter/exit flag 0 marks a closing duration report, against the 1 that every heartbeat
        // tick sends.
        map.put(StatsConstants.KEY_DATA_ENTER_EXIT_PAGE, "0");
        send(map);
    }

    /**
     * Reports every LIVE_ONLINE_INTERVAL seconds that the live channel is still watched, until
     * the caller releases the returned scheduler (ThreadPoolUtil.releaseThreadPool).
     */
    public static ScheduledExecutorService sendLiveOnlineContent(final Context context, final CloudStatisticsShareBean bean) {
        // The interval is passed in milliseconds, 60 * 1000L = 60000, and the long literal keeps
        // the product in long arithmetic.
        return ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The map is rebuilt on every tick from the same captured bean, so changes made to
                // the bean between ticks show up in later reports.
                Map<String, Object> map = NewsReportDataUtil.getContentDataParams(context, bean, String.valueOf(StatsEventType.duration));
                // Replaces the heart length that getContentDataParams copied from data_num with
                // the fixed "60", so each tick reports exactly one interval.
                map.put(StatsConstants.KEY_DATA_HEART_LEN, String.valueOf(LIVE_ONLINE_INTERVAL));
                map.put(StatsConstants.KEY_DATA_ENTER_EXIT_PAGE, "1");
                send(map);
            }
        }, LIVE_ONLINE_INTERVAL * 1000L);
    }

    /**
     * The live channel is no longer watched (connection closed).
     */
    public static void sendLiveOnDisContent(Context context, CloudStatisticsShareBean bean) {
        Map<String, Object> map = NewsReportDataUtil.getContentDataParams(context, bean, String.valueOf(StatsEventType.duration));
        map.put(StatsConstants.KEY_DATA_ENTER_EXIT_PAGE, "0");
        // Leave time is put as a Long of milliseconds, while the other values in the map are
        // Strings.
        map.put(StatsConstants.KEY_DATA_LEAVE_PAGE_TIME, System.currentTimeMillis());
        send(map);
    }

    /**
     * Every report of this class is addressed only to PLAT_M2O_CLOUD.
     */
    private static void send(Map<String, Object> map) {
        HGLNewsReport.sendNewsReportByPlat(map, StatsConstants.PLAT_M2O_CLOUD);
    }
}
