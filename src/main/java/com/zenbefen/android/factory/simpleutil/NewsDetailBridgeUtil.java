/*
 * Connects a SimpleBridgeWebView's JavaScript handlers to native actions of an article page. The
 * owner sets the optional listeners and the detail API, calls setCommomParams, then calls
 * registerHandler. Each handler reads its listener field only when the page calls it, so a
 * listener set after registration still takes effect. An unset listener is skipped, and the page
 * still gets its reply. The shared commonParams object is filled by setCommomParams and updated
 * with the member's id and token on every getCommonParams call. The inner WebViewLifeCycle
 * forwards the screen's lifecycle to the web view.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.callbacks.IBaiduSpeechListener;
import com.zenbefen.android.factory.callbacks.ILikeQuickCommentListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;

import java.util.Map;

/**
 * The native side of the JS bridge of a detail page. The page calls:
 * getCommonParams (answers the article and member parameters), goShare ({title, content,
 * content_url, pic_url}), likeQuickComment, and startSpeech / pauseSpeech / resumeSpeech.
 */
public class NewsDetailBridgeUtil {

    /**
     * The page's lifecycle, following its screen.
     */
    public class WebViewLifeCycle {

        public void onResume() {
            // Forwards the screen's resume so the web view restarts its paused work.
            webView.onResume();
        }

        public void onPause() {
            webView.onPause();
        }

        public void onDestroy() {
            // Stops any load in progress when the screen ends.
            webView.stopLoading();
        }

        /**
         * The action bar is hidden while the page plays a video across the screen.
         */
        public void onConfigurationChanged(HogeActionBar actionBar, Configuration configuration) {
            if (actionBar != null) {
                // Landscape gives GONE and every other orientation gives VISIBLE, so the bar comes
                // back when the screen turns upright.
                actionBar.setVisibility(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            }
        }
    }

    private final Activity activity;
    private final SimpleBridgeWebView webView;
    /**
     * Passed unchanged to the share page opened by goShare.
     */
    private final String sign;
    private final String platformType;
    private final WebViewLifeCycle lifeCycle = new WebViewLifeCycle();
    private Map<String, String> detailApi;
    private ILikeQuickCommentListener quickCommentListener;
    private NewsDetailSimpleUtil.IShareCallBack shareCallBack;
    private IBaiduSpeechListener speechListener;
    /**
     * A single object reused for every reply; each put replaces the key's earlier value instead of
     * adding a new one.
     */
    private final JSONObject commonParams = new JSONObject();

    public NewsDetailBridgeUtil(Activity activity, SimpleBridgeWebView webView, String sign, FinalDb fdb, String platformType) {
        this.activity = activity;
        this.webView = webView;
        this.sign = sign;
        this.platformType = platformType;
    }

    public void setDetailApi(Map<String, String> detailApi) {
        this.detailApi = detailApi;
    }

    public void setQuickCommentListener(ILikeQuickCommentListener listener) {
        this.quickCommentListener = listener;
    }

    public void setiShareCallBack(NewsDetailSimpleUtil.IShareCallBack callBack) {
        this.shareCallBack = callBack;
    }

    public void setSpeechListener(IBaiduSpeechListener listener) {
        this.speechListener = listener;
    }

    /**
     * What getCommonParams answers about the article.
     */
    public void setCommomParams(NewsDetailBean bean, String id, String showZan, String daftDigg, String moduleSignForApi) {
        // Any exception is only printed, and the keys after the failing put stay unset. With a
        // null bean, "id" is stored and then getModule_id throws, so showZan, daftDigg,
        // moduleSignForApi, platform and hasDetailApi are never stored.
        try {
            commonParams.put("id", id);
            commonParams.put("module_id", bean.getModule_id());
            commonParams.put("showZan", showZan);
            commonParams.put("daftDigg", daftDigg);
            commonParams.put("moduleSignForApi", moduleSignForApi);
            commonParams.put("platform", platformType);
            // Reflects detailApi as it is at this call, so setDetailApi has to run first for the
            // page to see true.
            commonParams.put("hasDetailApi", detailApi != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WebViewLifeCycle getWebViewLifeCycle() {
        return lifeCycle;
    }

    /**
     * Without a web view nothing is registered, and the page's calls get no handler.
     */
    public void registerHandler() {
        if (webView == null) {
            return;
        }
        webView.registerHandler("getCommonParams", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Read on every call rather than at setup, so a login or logout after the page
                    // opened shows up in the next reply.
                    commonParams.put("user_id", Variable.SETTING_USER_ID);
                    commonParams.put("access_token", Variable.SETTING_USER_TOKEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply is the whole shared object as a JSON string, article keys and member
                // keys together.
                function.onCallBack(commonParams.toString());
            }
        });
        webView.registerHandler("goShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Bundle bundle = new Bundle();
                try {
                    // data must be a JSON object. On a parse error the bundle stays partly or
                    // fully empty, and the share page still opens. optString gives "" for a
                    // missing key.
                    JSONObject obj = new JSONObject(data);
                    bundle.putString("title", obj.optString("title"));
                    bundle.putString("content", obj.optString("content"));
                    bundle.putString("content_url", obj.optString("content_url"));
                    bundle.putString("pic_url", obj.optString("pic_url"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Go2Util.goShareActivity(activity, sign, bundle, null);
                if (shareCallBack != null) {
                    // Runs after the share page is started, not when it returns.
                    shareCallBack.next();
                }
                // Replies "1" in every case, including a failed parse.
                function.onCallBack("1");
            }
        });
        webView.registerHandler("likeQuickComment", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The reply "1" is sent even when no listener is set, so the page's callback
                // always runs.
                if (quickCommentListener != null) {
                    quickCommentListener.onLike();
                }
                function.onCallBack("1");
            }
        });
        webView.registerHandler("startSpeech", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (speechListener != null) {
                    speechListener.start();
                }
                function.onCallBack("1");
            }
        });
        webView.registerHandler("pauseSpeech", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (speechListener != null) {
                    speechListener.pause();
                }
                function.onCallBack("1");
            }
        });
        webView.registerHandler("resumeSpeech", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (speechListener != null) {
                    speechListener.resume();
                }
                function.onCallBack("1");
            }
        });
    }
}
