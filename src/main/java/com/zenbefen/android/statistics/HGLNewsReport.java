/*
 * Fans statistics calls out to a fixed set of platform objects that are loaded by reflection. init
 * builds the shared static list plats and must come first; until then every send and page call
 * walks an empty list and does nothing. Events go through sendEvent, which keeps one platform's
 * exception from stopping the others. Extra parameters for one event are pushed onto every
 * platform before a send and cleared after it. Every method that touches plats locks on the class,
 * so the list is never walked while init rebuilds it.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Statistics entry point: hands every event and page callback to the registered platforms.
 * Each platform decides for itself whether it is initialised and what it sends.
 */
public class HGLNewsReport {

    private static final String TAG = "HGLNewsReport";

    /**
     * The platforms, loaded by name so that a build may leave any of them out.
     */
    private static final String[] PLAT_CLASSES = {
            "com.zenbefen.android.statistics.StatisticsTRSAnalyAccess",
            "com.zenbefen.android.statistics.StatisticsWMAccess",
            "com.zenbefen.android.statistics.StatisticsGeTuiZJAccess",
            "com.zenbefen.android.statistics.StatisticsSiLiAccess"
    };

    /**
     * Filled only by init, in PLAT_CLASSES order. A platform that failed to construct is absent,
     * but one whose init threw stays in the list and is still called for events and pages.
     */
    private static final List<StatisticsAccess> plats = new ArrayList<>();

    /**
     * Creates and initialises the platforms. The bundle carries the configuration's "thirdparty"
     * JSON under "thirdpartyParams". Platforms that initialised get the app start callback.
     */
    public static synchronized void init(Context context, Bundle bundle) {
        // Clearing first lets a second init replace the platforms instead of adding each one
        // twice.
        plats.clear();
        for (String className : PLAT_CLASSES) {
            try {
                plats.add((StatisticsAccess) Class.forName(className).newInstance());
            } catch (Exception | LinkageError e) {
                Log.w(TAG, "platform " + className + " not loaded: " + e);
            }
        }
        for (StatisticsAccess plat : plats) {
            try {
                plat.init(context, bundle);
                // The isInit field is read directly, not init's return value. Only platforms that
                // set it get onAppStart, and they get it with an empty map.
                if (plat.isInit) {
                    plat.onAppStart(new HashMap<String, Object>());
                }
            } catch (Exception e) {
                Log.e(TAG, "init " + plat.platTag + ": " + e);
            }
        }
    }

    public static synchronized boolean isPlatInit(String plat) {
        // Unknown tags and platforms that failed to load both give false.
        StatisticsAccess access = getPlat(plat);
        return access != null && access.isInit;
    }

    /**
     * Extra parameters for the next event only; every platform receives them and they are dropped
     * once that event has been sent.
     */
    public static synchronized void setExtraDatas(HashMap<String, Object> extraDatas) {
        for (StatisticsAccess plat : plats) {
            // Every platform holds the same map instance, not a copy, so a change made by one
            // platform is seen by the others.
            plat.extraDatas = extraDatas;
        }
    }

    /**
     * Sends one event to every platform.
     */
    public static synchronized void sendNewsReportWithDict(Map<String, Object> datas) {
        if (datas == null) {
            // Returning here skips clearExtraDatas, so extras set for this call stay for the next
            // event.
            return;
        }
        for (StatisticsAccess plat : plats) {
            sendEvent(plat, datas);
        }
        // Cleared only after every platform has been called, so each one sees the same extras.
        clearExtraDatas();
    }

    /**
     * Sends one event to the platform with the given tag only.
     */
    public static synchronized void sendNewsReportByPlat(Map<String, Object> datas, String platTag) {
        if (datas == null) {
            return;
        }
        StatisticsAccess plat = getPlat(platTag);
        if (plat != null) {
            sendEvent(plat, datas);
        }
        // Extras are cleared on all platforms, not only the addressed one, and also when no
        // platform has the tag.
        clearExtraDatas();
    }

    public static void onPageStart(String pageName) {
        // Passes a fresh empty map on every call. There is no such shorthand for onPageEnd.
        onPageStart(pageName, new HashMap<String, Object>());
    }

    public static synchronized void onPageStart(String pageName, HashMap<String, Object> params) {
        for (StatisticsAccess plat : plats) {
            try {
                // Unlike events, page callbacks hand all platforms the same params map.
                plat.onPageStart(pageName, params);
            } catch (Exception e) {
                Log.e(TAG, "onPageStart " + plat.platTag + ": " + e);
            }
        }
    }

    public static synchronized void onPageEnd(String pageName, HashMap<String, Object> params) {
        for (StatisticsAccess plat : plats) {
            try {
                plat.onPageEnd(pageName, params);
            } catch (Exception e) {
                Log.e(TAG, "onPageEnd " + plat.platTag + ": " + e);
            }
        }
    }

    private static void sendEvent(StatisticsAccess plat, Map<String, Object> datas) {
        // The copy is shallow: nested maps or lists inside datas are still shared between
        // platforms.
        try {
            // Each platform gets its own copy, so one platform's changes do not reach another.
            plat.onEvent(new HashMap<String, Object>(datas));
        } catch (Exception e) {
            Log.e(TAG, "onEvent " + plat.platTag + ": " + e);
        }
    }

    private static void clearExtraDatas() {
        for (StatisticsAccess plat : plats) {
            plat.extraDatas = null;
        }
    }

    private static StatisticsAccess getPlat(String platTag) {
        for (StatisticsAccess plat : plats) {
            // TextUtils.equals is null-safe, so a null tag matches a platform whose tag is null.
            // With duplicate tags, the first platform in the list answers.
            if (TextUtils.equals(plat.platTag, platTag)) {
                return plat;
            }
        }
        return null;
    }
}
