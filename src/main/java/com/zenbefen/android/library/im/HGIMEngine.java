/*
 * Wraps a WebSocket manager into an IM connection. init builds a reusable manager builder with an
 * OkHttp client that pings every 5 seconds and has reconnect enabled. connect appends query
 * parameters to the URL, builds a fresh manager from that builder and starts it. The shared status
 * listener relays each socket event to whichever callback is registered at that moment. Outgoing
 * messages are turned into JSON by HGWsMessageUtil, and incoming text is parsed by the same
 * utility. init must run before connect because only init creates the builder, while disconnect or
 * a later init stops and drops the current manager.
 */
package com.zenbefen.android.library.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.library.im.bean.HGWsMessage;
import com.zenbefen.android.library.im.util.HGWsMessageUtil;
import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

public class HGIMEngine {

    protected String TAG = "HGIMEngine";

    /**
     * Read on every socket event, so it may be set or replaced before or after connecting; while
     * it is null, events are only logged.
     */
    private HGIMCallback imCallback;

    protected Context mContext;

    /**
     * Kept across connects; each connect overwrites its URL before building, so the client and
     * reconnect settings carry over to every new manager.
     */
    private WsManager.Builder wsBuilder;
    private WsManager wsManager;

    /**
     * 初始化 IM 引擎
     */
    public void init(Context context) {
        mContext = context;
        // Re-initialising stops a live connection so the old manager does not keep reconnecting on
        // its own.
        if (null != wsManager) {
            wsManager.stopConnect();
            wsManager = null;
        }
        wsBuilder = new WsManager.Builder(mContext)
                .client(
                        new OkHttpClient.Builder()
                                .pingInterval(5, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build()
                )
                .needReconnect(true);
    }

    public void setStatusListener(HGIMCallback callback) {
        imCallback = callback;
    }

    /**
     * One listener instance is attached to every manager that connect builds, so callers see a
     * single event stream across reconnects.
     */
    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            Log.d(TAG, "WsManager-----服务器连接成功");
            if (null != imCallback) {
                imCallback.onOpen();
            }
        }

        @Override
        public void onMessage(String text) {
            Log.d(TAG, "WsManager-----服务器接收新消息" + text);
            if (null != imCallback) {
                imCallback.onReceiveMessage(HGWsMessageUtil.parseMessage(text));
            }
        }

        @Override
        public void onMessage(ByteString bytes) {
            Log.d(TAG, "WsManager-----服务器接收新消息bytes");
            if (null != imCallback) {
                // A null or zero-length frame still notifies the callback, passing an empty
                // message instead of parsing anything.
                if (null != bytes && bytes.size() > 0) {
                    imCallback.onReceiveMessage(HGWsMessageUtil.parseMessage(bytes.utf8()));
                } else {
                    imCallback.onReceiveMessage(HGWsMessageUtil.getEmptyMessage());
                }
            }
        }

        @Override
        public void onReconnect() {
            Log.d(TAG, "WsManager-----服务器重连接中");
            if (null != imCallback) {
                imCallback.onReconnect();
            }
        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d(TAG, "WsManager-----服务器连接关闭中");
            if (null != imCallback) {
                imCallback.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(int code, String reason) {
            Log.d(TAG, "WsManager-----服务器连接已关闭");
            if (null != imCallback) {
                imCallback.onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            Log.d(TAG, "WsManager-----服务器连接失败");
            if (null != imCallback) {
                // The response message takes precedence over the exception text; when both are
                // null, no failure reaches the callback.
                if (response != null) {
                    imCallback.onFailure(response.message());
                } else if (t != null) {
                    imCallback.onFailure(t.getMessage());
                }
            }
        }
    };

    public boolean connect(final String wsUrl, Map<String, String> params) {
        if (!TextUtils.isEmpty(wsUrl) && wsUrl.contains("ws")) {
            Log.d(TAG, "WsManager----- 开始连线..." + wsUrl);
            // Any existing manager is stopped before it is replaced.
            if (null != wsManager) {
                wsManager.stopConnect();
            }
            wsBuilder.wsUrl(getWsUrl(wsUrl, params));
            wsManager = wsBuilder.build();
            wsManager.setWsStatusListener(wsStatusListener);
            wsManager.startConnect();
            return true;
        } else {
            Log.e(TAG, "请填写 websocket 有效地址！");
            return false;
        }
    }

    public boolean isConnect() {
        if (null != wsManager) {
            return wsManager.isWsConnected();
        } else {
            return false;
        }
    }

    /**
     * Clearing the field makes isConnect and both sendMessage overloads return false until connect
     * runs again.
     */
    public void disconnect() {
        if (null != wsManager) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }

    /**
     * Nothing is queued: while no manager exists or the socket is down, the message is dropped and
     * false is returned.
     */
    private boolean sendEventMessage(String message) {
        if (null != wsManager && wsManager.isWsConnected()) {
            boolean status = wsManager.sendMessage(message);
            Log.d(TAG, "发送状态:" + status);
            return status;
        } else {
            return false;
        }
    }

    public boolean sendMessage(HGWsMessage message) {
        return sendEventMessage(HGWsMessageUtil.getWsMessageJson(message));
    }

    public boolean sendMessage(String type, String data) {
        return sendEventMessage(HGWsMessageUtil.getWsMessageJson(type, data));
    }

    /**
     * 返回 WebSocket 连接 URL
     */
    private String getWsUrl(String wsUrl, Map<String, String> params) {
        StringBuilder newUrl = new StringBuilder(wsUrl);
        if (null != params && params.size() > 0) {
            int i = 0;
            Set<String> sets = params.keySet();
            for (String key : sets) {
                if (i == 0) {
                    newUrl.append("?");
                } else {
                    newUrl.append("&");
                }
                newUrl.append(key);
                newUrl.append("=");
                newUrl.append(params.get(key));
                i++;
            }
        }
        return newUrl.toString();
    }

}
