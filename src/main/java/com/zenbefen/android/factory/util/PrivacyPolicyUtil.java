/*
 * Shows a dialog with the user agreement and privacy text, fetched from a configured endpoint, at
 * most once per app version, then hands control to an AgreeListener. showPrivacyPolicy checks the
 * stored version and loads the asset config. It builds the endpoint URLs into static fields and
 * fetches the text through getUserAgreement; on success it builds the dialog on the UI thread.
 * Agreeing stores the current version name in shared preferences and calls next(). Disagreeing
 * either ends the process or counts as agreeing, depending on config. The dialog, its view, the
 * countdown executor and the link URLs live in static fields shared by every call.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.lzy.okgo.utils.HttpUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 用户协议与隐私政策。
 * 新版本首次启动时弹出用户协议与隐私政策对话框
 */

public class PrivacyPolicyUtil {

    /**
     * Root view of the current dialog; it holds the WebView and buttons and also serves as the
     * marker that a dialog has been built, read by canBuildPrivacyView and cleared by dismiss.
     */
    private static View privacyView;
    /**
     * Set by getUserAgreementUrl and used as the bundle "url" when a privacyProvision link in the
     * dialog is tapped; stays null if that method has not run with a config.
     */
    private static String privacyUrl;
    private static String aboutPlantUrl; //用户协议
    /**
     * Scheduler for the agree-button countdown; SkipTask releases it and sets it to null once the
     * countdown ends.
     */
    private static ScheduledExecutorService skipService;
    /**
     * Query parameter names passed to DataRequestUtil.removePrivacyInfo for every URL built in
     * getUserAgreementUrl.
     */
    public static ArrayList<String> launchIgnoreParams = new ArrayList<String>() {{
        add("phone_models");
        add("system_version");
        add("ccid");
        add("city_latitude");
        add("city_longitude");
        add("latitude");
        add("longitude");
    }};


    /**
     * Entry point. agreeListener.next() is reached on every path that does not end the process: at
     * once when this version was already accepted, after a failed fetch, or when the user agrees.
     */
    public static void showPrivacyPolicy(final Activity activity, final AgreeListener agreeListener) {
        // This call also sets appVersionName, which agreeAgreementAndPrivacy later stores, so it
        // must run before any agreement.
        if (!isFirstShowPrivacyPolicyViewForNewVersion(activity)) {
            agreeListener.next();
            return;
        }

        // Loads the config and, as a side effect, replaces the shared ConfigureUtils.config_map.
        final Map<String, String> config_map = getConfigMap(activity);

        //未配置时点击不同意退出应用，配置后点击不同意按同意处理
        final String exitAgreementAndPrivacy = ConfigureUtils.getMultiValue(config_map, "baseset/exitAgreementAndPrivacy", "");

        //获取协议与隐私政策
        getUserAgreement(activity, getUserAgreementUrl(config_map), new Util.UserAgreementListen() {

            @Override
            public void success(String about, String title) {
                showPrivacyPolicyView(activity, about, exitAgreementAndPrivacy, title, config_map, agreeListener);
            }

            @Override
            public void error() {
                // On a failed fetch the app continues without recording the version, so the check
                // runs again on the next launch.
                agreeListener.next();
            }
        });
    }

    /**
     * Requests url and reports through listen: the first parsed PrivacyBean's about text wins, its
     * content is the fallback, and both empty counts as an error. Every callback is null-checked,
     * so listen may be null.
     */
    public static void getUserAgreement(Context context, String url, Util.UserAgreementListen listen) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                PrivacyBean bean = null;
                // Any exception here, such as an empty list or an unparsable response, leaves bean
                // null and ends in listen.error().
                try {
                    bean = (PrivacyBean) JsonUtil.getPrivacyList(response).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getAbout())) {
                        if (listen != null)
                            listen.success(bean.getAbout(), bean.getTitle());
                    } else if (!TextUtils.isEmpty(bean.getContent())) {
                        if (listen != null)
                            listen.success(bean.getContent(), bean.getTitle());
                    } else {
                        if (listen != null)
                            listen.error();
                    }
                } else {
                    if (listen != null)
                        listen.error();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {
                if (listen != null)
                    listen.error();
            }
        });
    }

    private static AlertDialog mPrivacyPolicy;

    /**
     * agreementAndPrivacy is HTML rendered in the WebView; an empty exitAgreementAndPrivacy makes
     * the disagree button end the process.
     */
    private static void showPrivacyPolicyView(final Activity activity, final String agreementAndPrivacy, final String exitAgreementAndPrivacy, String title, final Map<String, String> config_map, final AgreeListener agreeListener) {
        if (TextUtils.isEmpty(agreementAndPrivacy)) {
            //协议内容为空，直接进入下一步
            isFirstShowPrivacyPolicyView = false;
            // Clearing the flag above stops further dialogs in this process, but no version is
            // stored, so the next launch checks again.
            agreeListener.next();
            return;
        }

        // A non-null privacyView means a dialog has already been built and not dismissed, so no
        // second one is created unless its activity is finishing or destroyed.
        if (canBuildPrivacyView()) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because another queued run may have built and
                    // shown a dialog after the outer check passed.
                    if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing() && !canBuildPrivacyView()) {
                        return;
                    }
                    privacyView = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_policy, null, false);
                    // Not cancelable and, below, not closed by an outside touch, so only the two
                    // buttons close it.
                    mPrivacyPolicy = new AlertDialog.Builder(activity).setCancelable(false).setView(privacyView).create();

                    mPrivacyPolicy.setCanceledOnTouchOutside(false);
                    mPrivacyPolicy.show();

                    Window window = mPrivacyPolicy.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // The dialog is 76.4% of one screen dimension wide and 60% of the other high;
                    // e.g. portrait 1080×1920 gives width (int)(1080*7.64/10)=825 and height
                    // 1920*6/10=1152. In landscape the width comes from getScreenHeight and the
                    // height from getScreenWidth.
                    android.view.WindowManager.LayoutParams attr = window.getAttributes();
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        attr.width = (int) ((ScreenUtil.getScreenHeight(activity) * 7.64) / 10);
                        attr.height = ScreenUtil.getScreenWidth(activity) * 6 / 10;
                    } else {
                        attr.width = (int) ((ScreenUtil.getScreenWidth(activity) * 7.64) / 10);
                        attr.height = ScreenUtil.getScreenHeight(activity) * 6 / 10;
                    }
                    window.setAttributes(attr);

                    //设置webview
                    WebView privicesWebView = privacyView.findViewById(com.youzan.x5web.R.id.content);
                    WebSettings webSettings = privicesWebView.getSettings();
                    privicesWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
                    privicesWebView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
                    // Pop-up windows are refused while JavaScript stays on for the content, and
                    // file URLs may not reach other origins.
                    webSettings.setSupportMultipleWindows(false);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setDisplayZoomControls(false); //隐藏webview缩放按钮
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(false); //不允许js自动打开新窗口
                    webSettings.setJavaScriptEnabled(true); //启用JS脚本
                    webSettings.setSavePassword(false);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);

                    privicesWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (TextUtils.isEmpty(url)) {
                                return true;
                            }

                            if (url.contains("privacyProvision") || url.contains("loginRules")) {
                                if (url.contains("http:")) {
                                    String[] s = url.split("http://");
                                    if (s != null && s.length > 1)
                                        url = s[1];
                                }
                                Bundle bundle = new Bundle();
                                if (url.contains("privacyProvision"))
                                    bundle.putString("url", privacyUrl);
                                else if (url.contains("loginRules"))
                                    bundle.putString("url", aboutPlantUrl);

                                Go2Util.goTo(activity, null, url, null, bundle);
                                return true;
                            }
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });

                    WebView mWeb = privicesWebView;

                    setUserAgreementData(mWeb, agreementAndPrivacy, config_map);

                    TextView txtknow = privacyView.findViewById(R.id.txt_i_know);
                    TextView txtDisagree = privacyView.findViewById(R.id.txt_i_no);
                    TextView txt_title = privacyView.findViewById(skin.support.R.id.title);
                    txt_title.setText("用户协议和隐私政策指引");
                    // The agree text takes the theme color from attrs/colorScheme, red when that
                    // is unset.
                    txtknow.setTextColor(getMainColor(config_map));
                    //配置了倒计时时，同意按钮在倒计时结束后才可点击
                    int privacyTime = ConfigureUtils.getMultiNum(config_map, "attrs//privacyTime", 0);
                    // With privacyTime 3 the button shows "3s" and is disabled at once, then shows
                    // "2s" and "1s" at one-second ticks, and is enabled on the third tick.
                    if (privacyTime > 0)
                        skipService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(privacyTime, txtknow), 1000, 1000);

                    txtknow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            agreeAgreementAndPrivacy(activity, agreeListener);
                        }
                    });

                    txtDisagree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty exitAgreementAndPrivacy means no config, so disagreeing
                            // ends the process; any configured value makes disagreeing the same as
                            // agreeing.
                            if (TextUtils.isEmpty(exitAgreementAndPrivacy)) {
                                BaseApplication.getInstance().killProcess(activity);
                                dismiss();
                            } else {
                                agreeAgreementAndPrivacy(activity, agreeListener);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * True when no dialog view exists, or when the view's activity is finishing or destroyed so
     * its old dialog can be replaced; a view from a non-Activity context counts as not
     * rebuildable.
     */
    private static boolean canBuildPrivacyView() {
        if (privacyView == null) return true;
        Context context = privacyView.getContext();
        return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }

    private static void agreeAgreementAndPrivacy(Context context, PrivacyPolicyUtil.AgreeListener agreeListener) {
        // The flag blocks repeat dialogs within this process, and the stored version blocks them
        // on later launches of the same version. next() runs before the dialog closes.
        isFirstShowPrivacyPolicyView = false;
        SharedPreferenceService.getInstance(context).put(Constants.SP_VERSION_FOR_PRIVACY, appVersionName); //同意后记录版本号
        agreeListener.next();
        dismiss();
    }

    private static void dismiss() {
        // Only a showing dialog is dismissed; both statics are then cleared so canBuildPrivacyView
        // allows a new dialog later.
        if (mPrivacyPolicy != null && mPrivacyPolicy.isShowing()) {
            mPrivacyPolicy.dismiss();
            mPrivacyPolicy = null;
            if (privacyView != null) privacyView = null;
        }
    }

    /*****
     * 用户协议与隐私政策控制
     *****/
    private static String appVersionName;
    /**
     * Process-wide flag; once it is false, isFirstShowPrivacyPolicyViewForNewVersion returns false
     * until the process restarts.
     */
    private static boolean isFirstShowPrivacyPolicyView = true;

    private static boolean isFirstShowPrivacyPolicyViewForNewVersion(Context context) {
        String preAppVersion = SharedPreferenceService.getInstance(context).get(Constants.SP_VERSION_FOR_PRIVACY, "");
        appVersionName = Util.getVersionName(context);
        // True only when the stored version is empty or differs from the current name, and the
        // flag is still set; e.g. stored "2.1" with current "2.2" shows the dialog, stored "2.2"
        // does not.
        return (TextUtils.isEmpty(preAppVersion) || !TextUtils.equals(appVersionName, preAppVersion)) && isFirstShowPrivacyPolicyView;
    }

    private static Map<String, String> getConfigMap(Context context) {
        // The config comes from the bundled android/main.json asset, decoded and stored in the
        // shared ConfigureUtils.config_map.
        String config_json = FileHelper.readAssetFile(context, "android/main.json");
        ConfigureUtils.config_map = ConfigureUtils.toMap(ConfigureUtils.decodeJosn(config_json));
        // The status bar flag is true whenever attrs/statusbar_color has any value.
        Variable.STATUSBAR_ALLOCHROMASIA = !TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/statusbar_color", ""));
        return ConfigureUtils.config_map;
    }

    /**
     * Builds three endpoint URLs from the api section, each with appid and appkey appended and
     * then passed through removePrivacyInfo. The agreement and privacy URLs go to the statics for
     * link taps, and the publish/userAgreement URL is returned for the fetch. A null map returns
     * null and leaves the statics unchanged.
     */
    private static String getUserAgreementUrl(Map<String, String> config_map) {
        //用户协议与隐私政策接口
        if (config_map != null) {
            Map apiMap = ConfigureUtils.toMap(config_map.get("api"));
            String appId = ConfigureUtils.getMultiValue(config_map, "thirdparty/m2oApiKey/android_appid", "");
            String appKey = ConfigureUtils.getMultiValue(config_map, "thirdparty/m2oApiKey/android_appkey", "");
            //用户协议
            aboutPlantUrl = ConfigureUtils.getUrl(apiMap, "userInfo/aboutplant") + "&appid=" + appId + "&appkey=" + appKey;
            aboutPlantUrl = DataRequestUtil.removePrivacyInfo(aboutPlantUrl, launchIgnoreParams);
            //隐私政策
            privacyUrl = ConfigureUtils.getUrl(apiMap, "userInfo/aboutprivacy") + "&appid=" + appId + "&appkey=" + appKey;
            privacyUrl = DataRequestUtil.removePrivacyInfo(privacyUrl, launchIgnoreParams);

            String url = ConfigureUtils.getUrl(apiMap, "publish/userAgreement") + "&appid=" + appId + "&appkey=" + appKey;
            url = DataRequestUtil.removePrivacyInfo(url, launchIgnoreParams);
            return url;
        }
        return null;
    }

    private static int getMainColor(Map<String, String> config_map) {
        return ConfigureUtils.getMultiColor(config_map, "attrs/colorScheme", "#ff0000");
    }

    /**
     * Wraps about in a style block that greys paragraphs and colors links with the theme color,
     * then loads it as HTML with no base URL.
     */
    public static void setUserAgreementData(WebView webView, String about, Map<String, String> config_map) {
        String select_color = ConfigureUtils.getMultiValue(config_map, "attrs/colorScheme", "#ff0000");
        // A nine-character color "#AARRGGBB" loses its alpha pair, e.g. "#80FF0000" becomes
        // "#FF0000"; other lengths are used as they are.
        try {
            //带透明度的颜色去掉透明度部分
            if (select_color.length() == 9)
                select_color = "#" + select_color.substring(3, 9);
        } catch (Exception e) {

        }
        String data = "<style>p{" + "font-size:14px; " + "line-height: 25px; !important; color:#8A8A8A;text-align: justify;}a{color:" + select_color + "!important; text-decoration:none}</style>" + about;
        data = com.zenbefen.android.factory.util.ui.WebViewUtil.autoAdaptWithoutViewport(data);
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    /**
     * Countdown for the agree button: the constructor disables it and shows the start count, and
     * each run lowers the count by one. The run that finds the count at 1 or less enables the
     * button again and stops the scheduler.
     */
    static class SkipTask implements Runnable {
        private int displayTime;
        private TextView btn;

        public SkipTask(final int displayTime, TextView btn) {
            this.displayTime = displayTime;
            this.btn = btn;
            btn.setText(displayTime + "s");
            btn.setEnabled(false);
        }

        @Override
        public void run() {
            // The count changes on the scheduler thread; only the text and enabled state are set
            // through runOnUiThread.
            if (displayTime > 1) {
                this.displayTime--;
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setText(displayTime + "s");
                    }
                });
            } else {
                HttpUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn.setText("同意并继续");
                        btn.setEnabled(true);
                    }
                });
                if (skipService != null) {
                    ThreadPoolUtil.releaseThreadPool(skipService);
                    skipService = null;
                }
            }
        }
    }


    /**
     * Called once the agreement step is over, whether by acceptance, by skipping, or after a
     * failed fetch.
     */
    public interface AgreeListener {
        void next();
    }


}
