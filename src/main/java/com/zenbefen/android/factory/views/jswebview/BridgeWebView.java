/*
 * Connects page scripts and native handlers in both directions. A page call goes to the injected
 * script object, which forwards it to NativeBridge.call. That method moves to the main thread, and
 * callHandler picks a handler. The handler's CallBackFunction answer is posted back as a
 * javascript: URL that calls _handleResponse with the page's callback id. BridgeClient injects the
 * script again after every page load and passes the other page events on to the screen's
 * HogeBridgeWebViewClient.
 */
package com.zenbefen.android.factory.views.jswebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with a JS bridge. Once a page has loaded it holds window.WebViewJavascriptBridge:
 * callHandler(name, data, callback) runs the native handler registered under name (or the
 * default handler) on the main thread, and the handler's answer comes back to callback as a
 * string.
 */
public class BridgeWebView extends WebView {

    static final String NATIVE_NAME = "HogeNativeBridge";
    /**
     * The script is injected after every page load. Its early return keeps an existing bridge and
     * its pending callbacks when the script runs twice on one page. Callback ids run cb_1, cb_2
     * and so on for each page. Each callback is deleted on its first answer, so a second answer
     * for the same id is ignored.
     */
    private static final String BRIDGE_JS = "javascript:(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var id='cb_'+(++seq);if(callback){callbacks[id]=callback;}"
            + NATIVE_NAME + ".call(name,typeof data==='string'?data:JSON.stringify(data||{}),id);},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];delete callbacks[id];if(cb){cb(data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(e);})();";

    /**
     * Touched only on the main thread, because page calls reach callHandler through mainHandler.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        // The bridge client is installed even when no screen client is set, so pages get the
        // bridge by default.
        super.setWebViewClient(new BridgeClient(null));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        // Null names and null handlers are ignored, and a repeated name replaces the earlier
        // handler.
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    /**
     * The handler of calls to names no handler is registered under.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * The screen's client; the bridge stays installed on every page it lets load.
     */
    public void setBridgeWebViewClient(HogeBridgeWebViewClient client) {
        super.setWebViewClient(new BridgeClient(client));
    }

    /**
     * Runs the handler of name with the page's data; the answer goes back to the page's callback.
     */
    void callHandler(String name, String data, final String callbackId) {
        // Example: a call to an unregistered name falls to defaultHandler; with no default set,
        // the call is dropped and the page callback gets no answer.
        BridgeHandler handler = name == null ? null : handlers.get(name);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(final String answer) {
                // The handler may answer from any thread, but loadUrl must run on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // JSONObject.quote turns both values into JS string literals. Replacing %
                        // with %25 stops loadUrl from reading literal percent signs as URL
                        // escapes. A null answer reaches the page as an empty string.
                        loadUrl(("javascript:window.WebViewJavascriptBridge._handleResponse("
                                + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer == null ? "" : answer) + ");")
                                .replace("%", "%25"));
                    }
                });
            }
        });
    }

    private class NativeBridge {
        @JavascriptInterface
        public void call(final String name, final String data, final String callbackId) {
            // JavaScript interface methods run on a background thread, so the call moves to the
            // main thread before it touches handlers.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callHandler(name, data, callbackId);
                }
            });
        }
    }

    private class BridgeClient extends WebViewClient {
        private final HogeBridgeWebViewClient client;

        BridgeClient(HogeBridgeWebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a screen client, the WebView's own default decision applies.
            return client != null ? client.shouldOverrideUrlLoading(view, url) : super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The script is queued before the screen's onPageFinished, so the bridge is in place
            // on every finished page.
            view.loadUrl(BRIDGE_JS);
            if (client != null) {
                client.onPageFinished(view, url);
            }
        }
    }
}
