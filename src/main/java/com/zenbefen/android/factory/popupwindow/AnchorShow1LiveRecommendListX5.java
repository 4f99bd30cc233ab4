/*
 * Shows a full-width, content-height popup that hosts a Tencent X5 WebView for a list page. The
 * constructor inflates the layout, sets the window behaviour, configures the WebView, and then
 * applies the bottom slide animation. loadUrl stores the URL, copies cookies, and extends the user
 * agent. It then loads the page with request headers 300 ms later on the UI thread. The host
 * forwards its lifecycle calls to onResume, onPause and onDestroy: onPause removes the animation
 * while the popup is showing, and onResume puts it back 200 ms later. Links containing
 * "_ddtarget=push" go to Go2Util instead of loading in the WebView.
 */
package com.zenbefen.android.factory.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.modanchorshowstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AnchorShow1LiveRecommendListX5 extends PopupWindow {
    private String TAG = "GoodsList";
    private Context mContext;

    private WebView mWebView;

    /**
     * Read inside the delayed runnable rather than captured, so if loadUrl runs twice within 300
     * ms, both runnables load the latest URL.
     */
    private String listUrl = "";

    public AnchorShow1LiveRecommendListX5(Context context) {
        super(context);

        mContext = context;

        View v = LayoutInflater.from(context).inflate(R.layout.anchorshow1_live_style3_list_x5, null);
        setContentView(v);
        // A drawable with a null bitmap draws nothing, so the popup stays transparent outside its
        // content while still having a non-null background.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        //视图中所有控件的点击事件均由弹窗处理
        setWidth(-1);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height of the inflated
        // content.
        setHeight(-2);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // Lets the soft keyboard resize the popup instead of covering web input fields.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initWebView(v);

        //默认动画效果
        setAnimationStyle(R.style.ach1_anim_bottom_pop);
    }

    private void initWebView(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_view);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network, so the list is never served stale
        // from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        // Geolocation data goes in an app-private directory created by getDir("database"), taken
        // from the application context so it does not depend on the popup's context.
        String dbPath = mContext.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dbPath);
        // 开启 DOM 存储功能
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //不保存密码
        webSettings.setSavePassword(false);
        //禁用在WebView中访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returns true when overrideUrlLoading has consumed the URL; otherwise the WebView
                // handles it normally.
                if (overrideUrlLoading(url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(webView, url);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.d(TAG, "onPageFinished");
                // Only ever set to true here; reload reads it to decide whether a retry is needed.
                pageFinished = true;
            }

            //证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() aborts the load on any certificate error, so pages with invalid
                // certificates never display.
                handler.cancel();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Logs every navigated URL at error level and returns whether this class handled it.
     */
    private boolean overrideUrlLoading(String url) {
        Log.e(TAG,url);
        if (url.contains("_ddtarget=push")) {
            Go2Util.goTo(mContext,null, url, null, null);
            return true;
        }

        return false;
    }

    public void onResume() {
        mWebView.onResume();
        //onResume 之后再恢复动画效果
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                setAnimationStyle(R.style.ach1_anim_bottom_pop);
                update();
            }
        }, 200);

    }

    public void onPause() {
        mWebView.onPause();
        //避免影响程序切入后台的动画效果，在 onPause 之前取消动画效果
        if (isShowing()) {
            // Style 0 means no animation; update() is needed because a showing PopupWindow does
            // not pick up changed attributes until then.
            setAnimationStyle(0);
            update();
        }
    }

    public void onDestroy() {
        // true also deletes disk cache files, not only the in-memory cache.
        mWebView.clearCache(true);
    }

    private boolean pageFinished = false;

    /**
     * 页面未加载完成时重新加载
     */
    public void reload() {
        // Reloads only while no page has reported onPageFinished; once any page finishes, calls do
        // nothing.
        if (!pageFinished) {
            mWebView.reload();
        }
    }

    /**
     * 加载 URL
     */
    public void loadUrl(String url) {
        this.listUrl = url;
        Log.d(TAG, "url = " + listUrl);

        // Cookies are set before the delayed load so the first request already carries them.
        Util.setHTTPCookieToX5WebView(mContext, listUrl);

        String defaultUa = mWebView.getSettings().getUserAgentString();
        // Appends the app's agent token after the WebView's current string, separated by a space.
        mWebView.getSettings().setUserAgentString(defaultUa + " " + Util.getUserAgent());

        //延时后在 UI 线程加载
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(listUrl, Util.getRequestHeader(mContext));
                    }
                });
            }
        }, 300);
    }

}
