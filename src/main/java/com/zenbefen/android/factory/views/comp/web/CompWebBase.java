/*
 * Wraps one WebView that fills the frame. init applies the settings and installs a client that
 * routes links and reports page start and finish to callBack. showData remembers the last url it
 * loaded and skips repeats, while reload always reloads. The lifecycle methods forward to the
 * WebView, and onDestroy detaches and destroys it, after which the component cannot be used again.
 */
package com.zenbefen.android.factory.views.comp.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;

import java.util.Map;

/**
 * Embedded web page component over the X5 WebView. The host sets the screen and module
 * (setAttr), the page url (setData) and a callback, calls init() once, then showData() to load.
 * Links marked "_ddtarget=push" open through the app's routing; links the WebView cannot open
 * itself (app schemes) are not followed.
 */
public class CompWebBase extends FrameLayout {
    protected Context mContext;
    protected Activity mActivity;
    protected String sign;
    protected Map<String, String> module_data;
    protected String url;
    protected WebView webView;
    protected ICompWebCallBack callBack;
    /**
     * The url last passed to loadUrl; redirects and in-page navigation do not change it.
     */
    private String loadedUrl;

    public CompWebBase(Context context) {
        super(context);
        mContext = context;
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @param module_data the module's data; null reads it from the configuration by sign
     */
    public void setAttr(Activity activity, String sign, Map<String, String> module_data) {
        this.mActivity = activity;
        this.sign = sign;
        // Null module data is fetched from the configuration by sign, so sign must be set whenever
        // module_data is null.
        this.module_data = module_data != null ? module_data : ConfigureUtils.getModuleData(sign);
    }

    public void setData(String url) {
        this.url = url;
    }

    public void setCallBack(ICompWebCallBack callBack) {
        this.callBack = callBack;
    }

    public void init() {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are both turned on for the loaded pages.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together these lay the page out at its own viewport width and zoom out until it fits the
        // view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (link == null) {
                    // A null link is consumed, so nothing loads.
                    return true;
                }
                if (link.contains("_ddtarget=push")) {
                    // The activity is preferred when set, with the constructor's context used
                    // otherwise; the WebView itself never loads these links.
                    Go2Util.goTo(mActivity != null ? mActivity : mContext, null, link, null, null);
                    return true;
                }
                // Returning false lets the WebView load only http and https links; any other
                // scheme is consumed and not opened.
                return !(link.startsWith("http://") || link.startsWith("https://"));
            }

            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                // callBack is read when each event fires, so a callback set after init still takes
                // effect.
                if (callBack != null) {
                    callBack.onPageStarted(link);
                }
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                if (callBack != null) {
                    callBack.onPageFinished(link);
                }
            }
        });
    }

    /**
     * Loads the page set by setData, unless it is already loaded.
     */
    public void showData() {
        // Calling this twice with the same url does nothing the second time; use reload to
        // refresh.
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, loadedUrl)) {
            return;
        }
        loadedUrl = url;
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Scrolls the page content (not the frame around it).
     */
    @Override
    public void scrollTo(int x, int y) {
        // Scrolls the WebView's inner view; the frame itself scrolls only when that view is
        // missing.
        if (webView != null && webView.getView() != null) {
            webView.getView().scrollTo(x, y);
        } else {
            super.scrollTo(x, y);
        }
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        // The WebView is removed from the hierarchy before it is destroyed.
        removeView(webView);
        webView.destroy();
    }
}
