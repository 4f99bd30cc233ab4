/*
 * Shows the anchor-show privacy and user-agreement dialog until the agreement for the current app
 * version name is accepted. showPrivacyPolicy compares the version stored under
 * anchor_show_version in SharedPreferences and fetches the agreement text through DataRequestUtil.
 * It then builds a WebView dialog on the UI thread, themed with the color from the bundled
 * android/main.json config. Tapping txt_i_know stores the current version name, so the dialog
 * stays hidden until that name changes. Tapping txt_i_no only closes the dialog and calls
 * AgreeListener.next, so the check passes again on the next call.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.WebViewUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileHelper;
import com.lzy.okgo.utils.HttpUtils;

import java.util.Map;

/**
 * 隐私保护
 * 从主控获取
 */
public class AnchorShowPolicyUtil {
    /**
     * 用户协议、第一次展示以及版本更新以后重新展示
     */
    public static void showPrivacyPolicy(final Activity pa, String interfaces, final AgreeListener agreeListener) {
        // Nothing happens when this version's agreement was already accepted. A failed fetch is
        // dropped by the empty error callback.
        if (isFirstShowPolicyViewForNewVersion(pa)) {
            // getConfigMap runs inside the success callback, so the config file is read only after
            // the agreement text has arrived.
            getUserAgreement(pa, interfaces, new Util.UserAgreementListen() {
                @Override
                public void success(String data, String title) {
                    showPrivacyPolicyView(pa, data, title, getConfigMap(pa), agreeListener);
                }

                @Override
                public void error() {
                }
            });
        }
    }

    /**
     * 获取隐私、用户协议
     */
    public static void getUserAgreement(Context mContext, String url, final Util.UserAgreementListen listen) {
        // Uses the first PrivacyBean in the response; "about" takes priority over "content", and
        // the title is passed either way. A parse failure, an empty list (get(0) throws and is
        // caught) or a bean with neither text all end in error().
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                PrivacyBean bean = null;
                try {
                    bean = JsonUtil.getPrivacyList(response).get(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getAbout())) {
                        if (listen != null) {
                            listen.success(bean.getAbout(), bean.getTitle());
                        }
                    } else if (!TextUtils.isEmpty(bean.getContent())) {
                        if (listen != null) {
                            listen.success(bean.getContent(), bean.getTitle());
                        }
                    } else {
                        if (listen != null) {
                            listen.error();
                        }
                    }
                } else {
                    if (listen != null) {
                        listen.error();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listen != null) {
                    listen.error();
                }
            }
        });
    }

    /**
     * 隐私政策||用户协议，WebView
     */
    private static void showPrivacyPolicyView(final Activity activity, final String agreementAndPrivacy, final String title, final Map<String, String> config_map, final AgreeListener agreeListener) {
        // Empty text shows nothing. The dialog is built on the UI thread, since this method is
        // reached from a network success callback.
        if (!TextUtils.isEmpty(agreementAndPrivacy)) {
            HttpUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //1,builder
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.anchorshow1_dialog_policy_layout, null, false);
                    // Back and outside touches cannot cancel the dialog, so it closes only through
                    // one of the two buttons.
                    AlertDialog builder = new AlertDialog.Builder(activity).setCancelable(false).setView(dialogView).create();
                    builder.setCanceledOnTouchOutside(false);
                    builder.show();

                    //边框
                    Window window = builder.getWindow();
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // In landscape, width is 72% of getScreenHeight and height is 55% of
                    // getScreenWidth; in portrait the roles are reversed. Example: portrait with
                    // width 1080 and height 1920 gives 777 x 1056.
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        attributes.width = (int) (ScreenUtil.getScreenHeight(activity) * 0.72);
                        attributes.height = (int) (ScreenUtil.getScreenWidth(activity) * 0.55);
                    } else {
                        attributes.height = (int) (ScreenUtil.getScreenHeight(activity) * 0.55);
                        attributes.width = (int) (ScreenUtil.getScreenWidth(activity) * 0.72);
                    }
                    window.setAttributes(attributes);

                    //2,data
                    WebView webView = dialogView.findViewById(com.zenbefen.android.factory.compbase.R.id.content);
                    //+++++++++++++webView配置
                    WebSettings webSettings = webView.getSettings();
                    // JavaScript stays on for the agreement HTML. New windows, saved passwords and
                    // file-URL access are turned off, and a plain WebViewClient keeps link loads
                    // inside this WebView.
                    webSettings.setSupportMultipleWindows(false);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setDisplayZoomControls(false);
                    webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setSavePassword(false);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                    webView.setWebViewClient(new WebViewClient());
                    setUserAgreementData(webView, agreementAndPrivacy, config_map);

                    //3,click
                    TextView txt_i_know = dialogView.findViewById(com.zenbefen.android.factory.compbase.R.id.txt_i_know);
                    TextView txt_i_no = dialogView.findViewById(com.zenbefen.android.factory.compbase.R.id.txt_i_no);
                    TextView txt_title = dialogView.findViewById(com.zenbefen.android.factory.compbase.R.id.title);
                    txt_title.setText(title);
                    // Only txt_i_know gets the theme color; the title and txt_i_no keep their
                    // layout colors.
                    txt_i_know.setTextColor(getMainColor(config_map));

                    txt_i_know.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stores the version before dismissing; agreeListener is not called on
                            // this path.
                            agreeAgreementAndPrivacy(activity);
                            if (builder != null && builder.isShowing()) {
                                builder.dismiss();
                            }
                        }
                    });

                    txt_i_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (builder != null && builder.isShowing()) {
                                builder.dismiss();
                            }
                            // Called after dismiss, and nothing is stored, so
                            // isFirstShowPolicyViewForNewVersion stays true and the dialog appears
                            // on the next call.
                            agreeListener.next();
                        }
                    });
                }
            });
        }
    }

    /**
     * 存储同意的隐私政策和用户协议版本
     */
    private static void agreeAgreementAndPrivacy(Context context) {
        // Saves the current version name, which isFirstShowPolicyViewForNewVersion compares
        // against.
        SharedPreferenceService.getInstance(context).put("anchor_show_version", Util.getVersionName(context));
    }

    /**
     * Return true if the user agreement of current version has never been dispalyed.
     *
     * @param context The args.
     * @return Return true if the user agreement of current version has never been dispalyed.
     */
    private static boolean isFirstShowPolicyViewForNewVersion(Context context) {
        String versionShow = SharedPreferenceService.getInstance(context).get("anchor_show_version", "");
        String version = Util.getVersionName(context);
        // True when nothing is stored or the stored name differs, so any change of version name,
        // up or down, shows the dialog again. Example: stored "2.1" and current "2.2" give true.
        return TextUtils.isEmpty(versionShow) || !TextUtils.equals(version, versionShow);
    }

    public static void setUserAgreementData(WebView mWebView, String data1, Map<String, String> config_map) {
        //字体色，主题色
        String colorScheme = ConfigureUtils.getMultiValue(config_map, "attrs/colorScheme", "#ff0000");
        try {
            if (colorScheme.length() == 9)
                colorScheme = "#" + colorScheme.substring(3, 9);
        } catch (Exception e) {

        }
        // Prepends a style block: paragraphs at 16px in grey, links in the theme color, both
        // marked !important so they override the agreement's own styles.
        data1 = "<style>p{font-size:16px !important; color:#999;}a{color:"
                + colorScheme + "!important;}</style>" + data1;
        data1 = WebViewUtil.autoAdaptWithoutViewport(data1);
        // Loaded as inline UTF-8 HTML with a null base URL and no history URL.
        mWebView.loadDataWithBaseURL(null, data1, "text/html", "utf-8", null);
    }

    public interface AgreeListener {
        void next();
    }

    //+++++++++++++++++++++主控信息

    /**
     * 同步读取主控-全局配置文件
     */
    private static Map<String, String> getConfigMap(Context mContext) {
        // Reads android/main.json from assets on the calling thread. As side effects it overwrites
        // the shared ConfigureUtils.config_map and sets Variable.STATUSBAR_ALLOCHROMASIA to
        // whether attrs/statusbar_color is non-empty.
        ConfigureUtils.config_map = ConfigureUtils.toMap(ConfigureUtils.decodeJosn(FileHelper.readAssetFile(mContext, "android/main.json")));
        Variable.STATUSBAR_ALLOCHROMASIA = !TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/statusbar_color", ""));
        return ConfigureUtils.config_map;
    }

    /**
     * 主控主题色
     */
    private static int getMainColor(Map<String, String> config_map) {
        // Same key and fallback as setUserAgreementData, but returned as a color int for the
        // button text.
        return ConfigureUtils.getMultiColor(config_map, "attrs/colorScheme", "#ff0000");
    }
}
