/*
 * Startup-screen helpers that share no state of their own. They install a newer downloaded APK on
 * API 30 and later, lock the orientation, and optionally preload fragments. They also wipe stale
 * config and theme files after a version change, clear the database and cache on global flags, and
 * report ad display and click statistics. Each method reads its settings from Variable,
 * ConfigureUtils or shared preferences.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.NewsHistoryBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.file.ClearCacheTask;
import com.zenbefen.android.factory.util.file.UpDateInfoUtil;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;

import java.io.File;

public class WelcomeUtil {

    /**
     * Acts only on API 30 (R) and later, and only when a stored APK path exists whose version code
     * is above the installed one. For example, a stored APK with code 120 and an installed code of
     * 110 passes, while 110 against 110 returns early and keeps the path. The stored path is
     * removed before the APK is passed to Util.checkIsAndroidO, so the same file is not offered
     * again on the next launch.
     */
    public static void checkAndroid11Update(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        String path = UpDateInfoUtil.getLocalFileApkPath(context);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        int code = Util.getApkVersion(context, path);
        int current = Util.getVersionCode(context);
        if (code <= current) {
            return;
        }
        UpDateInfoUtil.removeLocalFileApkPath(context);

        Util.checkIsAndroidO(context, path);

    }

    /**
     * Locks portrait on every API level except 26 (O), which keeps the manifest or default
     * orientation.
     */
    public static void setScreenOrientationOnAndroidO(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * "attrs/androidPreload" defaults to "", and the conversion defaults to false, so preloading
     * only runs when the config enables it. ConfigureUtils.initFragment runs on a cached pool
     * thread, and any exception from it is silently dropped.
     */
    public static void preLoadFragment() {
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/androidPreload", ""), false)) {
            ThreadPoolUtil.executeCachedThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ConfigureUtils.initFragment();
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * CONFIG_PATH is initialised first so the directories below resolve. When the stored version
     * name differs from the running one, the config directory is deleted; both theme directories
     * are also deleted if a theme name is set. The new version name is not saved here.
     */
    public static void clearConfig(Context context) {
        if (TextUtils.isEmpty(Variable.CONFIG_PATH)) {
            SystemPropertyUtil.initSystemProperties(context, SharedPreferenceService.getInstance(context));
        }
        try {
            String version = SharedPreferenceService.getInstance(context).get(Constants.VERSION_NAME, "");
            if (!TextUtils.equals(version, Util.getVersionName(context))) {
                FileHelper.deleteFile(new File(WriteConfigures.getConfigDir(context)));
                if (!TextUtils.isEmpty(ThemeUtil.getThemeName())) {
                    FileHelper.deleteFile(new File(ThemeUtil.getThemeDir()));
                    FileHelper.deleteFile(new File(ThemeUtil.getDarkThemeDir()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes NewsHistoryBean rows, passing null as the where clause.
     */
    public static void clearData() {
        LogUtil.i("WelcomeActivity", "clearData run");
        Util.getFinalDb().deleteByWhere(NewsHistoryBean.class, null);
    }

    /**
     * The database and cache clears are independent and driven by global flags. The cache task is
     * started without waiting for it to finish.
     */
    public static void checkClear(Context context) {
        if (Variable.CLEAR_DB) {
            Util.clearDatabase();
        }
        if (Variable.CLEAR_CACHE) {
            new ClearCacheTask(context, false, null).execute();
        }
    }

    /**
     * Sends the same ad fields to two reporters with type "1" and the impression tracker.
     */
    public static void adShown(Context context, CustomAdBean adBean) {

        Util.customADStatistics(context, "1", adBean.getAd_outlink(),
                adBean.getAd_id(), adBean.getAd_title(), adBean.getImptracker());
        NewsReportDataUtil.adStatistic(context, "1", adBean.getAd_id(), adBean.getAd_content_fromid(), adBean.getAd_pos_id(), adBean.getAd_name(), adBean.getAd_publish_time(), adBean.getAd_title());
    }

    /**
     * Mirrors adShown with type "2" and the click tracker, then also sends an ad-action report
     * built from the title and outlink.
     */
    public static void adClick(Context context, CustomAdBean adBean) {
        Util.customADStatistics(context, "2", adBean.getAd_outlink(),
                adBean.getAd_id(), adBean.getAd_title(), adBean.getClktracker());
        NewsReportDataUtil.adStatistic(context, "2", adBean.getAd_id(), adBean.getAd_content_fromid(), adBean.getAd_pos_id(), adBean.getAd_name(), adBean.getAd_publish_time(), adBean.getAd_title());
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdActionParams(context,"广告",adBean.getAd_title(),adBean.getAd_outlink()));
    }

}
