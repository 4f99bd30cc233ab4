/*
 * Wraps one WsManager websocket client for a single connection at a time. init builds a reusable
 * builder whose OkHttp client pings every 5 seconds and retries, with reconnection on. connect
 * turns the given map into query parameters, stops any earlier manager, builds a new one from that
 * builder and starts it. One shared listener forwards every socket event to the SpotIMCallback set
 * through setStatusListener. init must run before connect, since connect reads the builder that
 * init creates.
 */
package com.zenbefen.android.factory.websocket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

public class SpotIMEngine {
    protected Context mContext;
    protected String TAG = "HGIMEngine";
    private WsManager wsManager;
    /**
     * Created by init and reused by every connect, which only replaces its URL before building; it
     * stays null until init has run.
     */
    private WsManager.Builder wsBuilder;
    /**
     * May be null; every listener method checks it, so events that arrive before setStatusListener
     * are only logged.
     */
    private SpotIMCallback imCallback;

    public void init(Context context) {
        mContext = context;

        // Calling init again tears down the current connection, so a later connect starts from a
        // fresh builder.
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }

        wsBuilder = new WsManager.Builder(mContext)
                .client(new OkHttpClient().newBuilder()
                        .pingInterval(5, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build())
                .needReconnect(true);
    }

    public void setStatusListener(SpotIMCallback imCallback) {
        this.imCallback = imCallback;
    }

    public boolean connect(String wsUrl, Map<String, String> headers) {
        if (TextUtils.isEmpty(wsUrl) || !wsUrl.contains("ws")) {
            Log.e(TAG, "请填写 websocket 有效地址！");
            return false;
        }
        Log.d(TAG, "WsManager----- 开始连线..." + wsUrl);

        // Any previous manager is stopped here, whether connected, connecting or reconnecting,
        // before the new one replaces it.
        if (wsManager != null) wsManager.stopConnect();

        // The map entries become query parameters here, not HTTP headers.
        String url = getWsUrl(wsUrl, headers);
        wsBuilder.wsUrl(url);
        wsManager = wsBuilder.build();
        wsManager.setWsStatusListener(wsStatusListener);
        wsManager.startConnect();
        return true;
    }

    public boolean isConnect() {
        if (wsManager != null)
            return wsManager.isWsConnected();
        else
            return false;
    }

    public void disconnect() {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }

    private boolean sendEventMessage(String msg) {
        // Without a manager or an open socket nothing is queued; the call just returns false.
        if (wsManager != null && wsManager.isWsConnected()) {
            //发送消息
            boolean ret = wsManager.sendMessage(msg);
            Log.d(TAG,"发送状态:" + ret);
            return ret;
        }

        return false;
    }

    public boolean sendMessage(String msg) {
        boolean bool = sendEventMessage(msg);
        return bool;
    }

    /**
     * A single listener instance is attached to each manager that connect builds, so callbacks
     * look the same across reconnections.
     */
    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            Log.d(TAG, "WsManager-----服务器连接成功");
            if (imCallback != null) {
                imCallback.onOpen();
            }
        }

        @Override
        public void onMessage(String text) {
            Log.d(TAG, "WsManager-----服务器接收新消息" + text);
            if (imCallback != null) {
                imCallback.onReceiveMessage(text);
            }
        }

        @Override
        public void onMessage(ByteString bytes) {
            Log.d(TAG, "WsManager-----服务器接收新消息bytes");
            if (imCallback != null) {
                // A null or empty binary frame is delivered as an empty string; otherwise the
                // bytes are decoded as UTF-8.
                if (bytes != null && bytes.size() > 0) {
                    imCallback.onReceiveMessage(bytes.utf8());
                } else {
                    imCallback.onReceiveMessage("");
                }
            }
        }

        @Override
        public void onReconnect() {
            Log.d(TAG, "WsManager-----服务器重连接中");
            if (imCallback != null) {
                imCallback.onReconnect();
            }
        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d(TAG, "WsManager-----服务器连接关闭中");
            if (imCallback != null) {
                imCallback.onClosing(code, reason);
            }
        }

        @Override
        public void onClosed(int code, String reason) {
            Log.d(TAG, "WsManager-----服务器连接已关闭");
            if (imCallback != null) {
                imCallback.onClosed(code, reason);
            }
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            Log.d(TAG, "WsManager-----服务器连接失败");
            if (imCallback != null) {
                // The HTTP response message takes priority over the exception text; when both are
                // null the callback is not invoked at all.
                if (response != null) {
                    imCallback.onFailure(response.message());
                } else if (t != null) {
                    imCallback.onFailure(t.getMessage());
                }
            }
        }
    };

    private String getWsUrl(String urlBase, Map<String, String> headers) {
        StringBuilder queryUrl = new StringBuilder(urlBase);
        if (headers != null && headers.size() > 0) {
            int i = 0;
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String headerName = iterator.next();
                if (i == 0) {
                    queryUrl.append("?");
                } else {
                    queryUrl.append("&");
                }

                queryUrl.append(headerName).append("=").append(headers.get(headerName));
                i++;
            }
        }
        return queryUrl.toString();
    }

}
