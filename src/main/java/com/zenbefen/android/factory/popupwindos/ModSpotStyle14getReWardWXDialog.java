/*
 * Shows a centered, non-cancelable dialog with a rounded WebView that loads the configured
 * red-packet page for a given id, and answers that page's JavaScript bridge calls. The constructor
 * reads the link from the module config for sign, then builds the view and the dialog. show builds
 * url and loads it with request headers. dismiss drops the dialog, so the next show rebuilds both
 * the view and the dialog. The bridge handlers share mWebView, url, sign and openRedPacketsLink:
 * user info goes only to pages whose scheme and host match the configured link, and a successful
 * login started from the page reloads url.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.jswebview.HogeBridgeWebViewClient;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

public class ModSpotStyle14getReWardWXDialog {

    private Context mContext;
    private WallterCircleWebview mWebView;
    private Dialog dialog;
    private View childView;
    private ImageView reward_close;
    private int width;
    private int height;
    /**
     * url holds the last address built by show. GoLoginHandler reuses it to reload the page after
     * a login.
     */
    private String url, sign;
    /**
     * Read once in the constructor. When it is empty, show only displays a toast and never loads
     * anything.
     */
    private String openRedPacketsLink;

    public ModSpotStyle14getReWardWXDialog(Context context, String sign) {
        mContext = context;
        this.sign = sign;
        // Looks up "attrs/openRedPacketsLink" in the module data for sign, defaulting to "", then
        // passes it through getLinkUrl. Config changes made after construction are not picked up.
        openRedPacketsLink = ConfigureUtils.getLinkUrl(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/openRedPacketsLink", ""));
        // initView must run before initPop, because initPop uses childView as the dialog content
        // and width as the window width.
        initView();
        initPop();

    }

    private void initView() {
        // The width is the screen width minus 100dp, and the height keeps a 270:440 ratio with
        // integer division. For example, WIDTH 1080 and dp2px(100) = 300 give width 780 and height
        // 780*440/270 = 1271.
        width = Variable.WIDTH - SizeUtils.dp2px(100);
        height = width * 440 / 270;
        childView = LayoutInflater.from(mContext).inflate(R.layout.spot14_get_reward_wx_dialog_layout, null);
        mWebView = (WallterCircleWebview) childView.findViewById(R.id.reward_webview);
        // Only the WebView's height is forced here. The window width is applied to the dialog in
        // initPop.
        mWebView.getLayoutParams().height = height;
        mWebView.setRadius(SizeUtils.dp2px(10));
        reward_close = (ImageView) childView.findViewById(R.id.reward_close);
        reward_close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The dialog is created non-cancelable, so this button is the only way the class
                // closes it; dismiss also discards the dialog.
                dismiss();
            }
        });
        setWebViewSetting();
    }

    private void setWebViewSetting() {
        // The app's user agent is appended to the WebView default rather than replacing it, so
        // pages see both.
        String oldUA = mWebView.getSettings()
                .getUserAgentString();
        mWebView.getSettings().setUserAgentString(
                oldUA + " " + Util.getUserAgent());
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        // No cache is used, so every show fetches the page fresh for the new id.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 支持文件访问
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setSavePassword(false);
        // setMixedContentMode exists only from Lollipop on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setBridgeWebViewClient(new HogeBridgeWebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url, boolean isbyInterceptState) {
                if (url.startsWith("bytedance://")) {
                    return true;
                }
                if(url.contains("_ddtarget=push")){
                    Go2Util.goTo(mContext,null,url,null,null);
                    return true;
                }
                WebView.HitTestResult hit = mWebView.getHitTestResult();
                if (hit != null) {
                    // Type 0 is WebView.HitTestResult.UNKNOWN_TYPE, meaning no element was
                    // touched. In that case only non-http schemes are blocked by returning true,
                    // and http links fall through to the incoming flag.
                    if (hit.getType() == 0) {
                        if (!url.startsWith("http")) {
                            isbyInterceptState = true;
                            return isbyInterceptState;

                        }
                    } else {
                        if(url.contains("_ddtarget=push")){
                            Go2Util.goTo(mContext,null,url,null,null);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url, isbyInterceptState);
                    }
                }
                // Reached when there is no hit result, or for an http link with an unknown hit
                // type. The caller's isbyInterceptState is returned unchanged.
                return isbyInterceptState;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });
        // The handlers are registered on each newly built WebView, so a rebuild after dismiss
        // still answers bridge calls.
        registerHandler(mWebView);


    }

    private void initPop() {

        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(childView);
        dialog.setCancelable(false);
        // 获取Window对象
        Window window = dialog.getWindow();
        // 设置Window的位置和宽度
        window.setGravity(Gravity.CENTER);
        // The window width comes from initView; the height is left to the content, which is driven
        // by the WebView's fixed height.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        window.setAttributes(layoutParams);

    }

    /**
     * For example, a link ending in "/page" and id "7" give url ".../page?id=7". The id is
     * appended as is, with no encoding.
     */
    public void show(String id) {

        if (TextUtils.isEmpty(openRedPacketsLink)) {
            CustomToast.showToast(mContext, "无红包链接");
            return;
        }

        url = openRedPacketsLink + "?id=" + id;

        // dismiss sets dialog to null, so this rebuilds a new WebView and dialog. Handlers and
        // settings are reapplied to the new view.
        if (dialog == null) {
            initView();
            initPop();
        }
        // Loads with the same headers that GetRequestHeaderHandler hands to the page.
        mWebView.loadUrl(url, Util.getRequestHeader(mContext));
        dialog.show();


    }

    public void dismiss() {

        // Acts only while the dialog is showing. Nulling it forces a full rebuild on the next
        // show.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void registerHandler(BridgeWebView bridgeWebView) {
        // Calls with no registered name get no reply, because the default handler never invokes
        // the callback.
        bridgeWebView.setDefaultHandler(new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {

            }

        });
        bridgeWebView.registerHandler("getUserInfo", new UserInfoHandler());
        bridgeWebView.registerHandler("getRequestHeader", new GetRequestHeaderHandler());
        bridgeWebView.registerHandler("getSystemInfo", new SystemInfoHandler());
        bridgeWebView.registerHandler("goLogin", new GoLoginHandler());

    }

    /**
     * Replies "{}" when no user token is set or when the page now in the WebView does not match
     * the configured link's scheme and host. Otherwise it replies with {"userInfo": {...}} built
     * from the Variable user fields.
     */
    class UserInfoHandler implements BridgeHandler {


        @Override
        public void handler(String data, CallBackFunction function) {
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || !isTrustedPage()) {
                function.onCallBack("{}");
            } else {
                Map map = new HashMap();
                map.put("username", Variable.SETTING_USER_NAME);
                map.put("picurl", Variable.SETTING_USER_AVATAR);
                map.put("userid", Variable.SETTING_USER_ID);
                map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
                map.put("telephone", Variable.SETTING_USER_MOBILE);
                // The app name and the user id are joined with no separator; for example "abc" and
                // "12" give "abc12".
                map.put("m2ouid", Util.getAppName() + Variable.SETTING_USER_ID);
                function.onCallBack("{\"userInfo\":" + JsonUtil.map2json(map) + "}");
            }
        }
    }


    class GetRequestHeaderHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            // The page receives the same header map used for loadUrl, serialized to JSON.
            Map<String, String> map = Util.getRequestHeader(mContext);
            function.onCallBack(JsonUtil.map2json(map));
        }
    }


    /**
     * 获取设备信息
     *
     */
    class SystemInfoHandler implements BridgeHandler {



        /**
         * Requests a location and replies asynchronously with {"deviceInfo": ...}. On failure the
         * device info carries the text "get location failure" instead of coordinates.
         */
        @Override
        public void handler(String data, CallBackFunction function) {
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                @Override
                public void onReceiveLocationFail() {
                    final String json = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, "get location failure") + "}";
                    function.onCallBack(json);
                }

                @Override
                public void onReceiveLocationSuccess(BDLocation bdLocation) {
                    try {
                        // Coordinates are read from Variable.LAT and Variable.LNG, not from
                        // bdLocation. If building the JSON throws, the stack trace is printed and
                        // the callback is never called.
                        final String json = "{\"deviceInfo\":" + Util.getDeviceInfo(mContext, Variable.LAT, Variable.LNG) + "}";
                        function.onCallBack(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private class GoLoginHandler implements BridgeHandler {
        @Override
        public void handler(String data, final CallBackFunction function) {
            // Acts only when no user token is set. With a token already present, nothing happens
            // and the callback is not invoked.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // An empty sign is replaced by the literal "sign".
                LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context context) {
                        if (function != null) {
                            // The page first gets {"state":"success"}, and then url is reloaded
                            // with headers taken from the login callback's context.
                            function.onCallBack(getLoginJson(1));
                        }
                        mWebView.loadUrl(url, Util.getRequestHeader(context));
                    }

                    @Override
                    public void onLoginCancel(Context context) {
                        if (function != null) {
                            function.onCallBack(getLoginJson(2));
                        }
                    }

                    @Override
                    public void onLoginFailure(Context context) {
                        if (function != null) {
                            function.onCallBack(getLoginJson(3));
                        }
                    }
                });
            }
        }
    }

    private boolean isTrustedPage() {
        // Compares only the scheme and host of the current page with those of the configured link,
        // ignoring case, so port, path and query do not matter. An empty current URL or an empty
        // link yields false.
        String current = mWebView.getUrl();
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(openRedPacketsLink)) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri trusted = Uri.parse(openRedPacketsLink);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(trusted.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(trusted.getHost());
    }

    /**
     * Maps 1 to success, 2 to cancel and 3 to failed as JSON state objects. Any other value gives
     * an empty string.
     */
    private String getLoginJson(int x) {
        switch (x) {
            case 1:
                return "{\"state\":\"success\"}";
            case 2:
                return "{\"state\":\"cancel\"}";
            case 3:
                return "{\"state\":\"failed\"}";
            default:
                return "";
        }
    }
}
