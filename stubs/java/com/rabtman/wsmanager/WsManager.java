// Replacement for the WsManager websocket library (not served): one websocket over okhttp's
// WebSocket that connects, sends text, reports text and binary frames and status changes on the
// main thread, and reconnects after a failure (at once, then every 10 s more, at most 120 s).
package com.rabtman.wsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rabtman.wsmanager.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WsManager {

    private static final int RECONNECT_INTERVAL = 10 * 1000;
    private static final long RECONNECT_MAX_TIME = 120 * 1000;

    private static final int CONNECTED = 1;
    private static final int CONNECTING = 0;
    private static final int RECONNECT = 2;
    private static final int DISCONNECTED = -1;

    private final String wsUrl;
    private final boolean isNeedReconnect;
    private OkHttpClient mOkHttpClient;
    private WebSocket mWebSocket;
    private WsStatusListener wsStatusListener;
    private volatile int mCurrentStatus = DISCONNECTED;
    private volatile boolean isManualClose;
    private int reconnectCount;
    private final Handler wsMainHandler = new Handler(Looper.getMainLooper());

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            buildConnect();
        }
    };

    private final WebSocketListener mWebSocketListener = new WebSocketListener() {
        @Override
        public void onOpen(final WebSocket webSocket, final Response response) {
            mWebSocket = webSocket;
            mCurrentStatus = CONNECTED;
            reconnectCount = 0;
            post(new Runnable() {
                @Override
                public void run() {
                    wsMainHandler.removeCallbacks(reconnectRunnable);
                    if (wsStatusListener != null) {
                        wsStatusListener.onOpen(response);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onMessage(text);
                    }
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final ByteString bytes) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onMessage(bytes);
                    }
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, final int code, final String reason) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onClosing(code, reason);
                    }
                }
            });
        }

        @Override
        public void onClosed(WebSocket webSocket, final int code, final String reason) {
            mCurrentStatus = DISCONNECTED;
            post(new Runnable() {
                @Override
                public void run() {
                    if (wsStatusListener != null) {
                        wsStatusListener.onClosed(code, reason);
                    }
                }
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, final Throwable t, final Response response) {
            mCurrentStatus = DISCONNECTED;
            post(new Runnable() {
                @Override
                public void run() {
                    tryReconnect();
                    if (wsStatusListener != null) {
                        wsStatusListener.onFailure(t, response);
                    }
                }
            });
        }
    };

    public WsManager(Builder builder) {
        wsUrl = builder.wsUrl;
        isNeedReconnect = builder.needReconnect;
        mOkHttpClient = builder.mOkHttpClient;
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    public synchronized boolean isWsConnected() {
        return mCurrentStatus == CONNECTED;
    }

    public void startConnect() {
        isManualClose = false;
        buildConnect();
    }

    public void stopConnect() {
        isManualClose = true;
        wsMainHandler.removeCallbacks(reconnectRunnable);
        reconnectCount = 0;
        if (mCurrentStatus == DISCONNECTED) {
            return;
        }
        mCurrentStatus = DISCONNECTED;
        if (mWebSocket != null) {
            boolean isClosed = mWebSocket.close(1000, "normal close");
            if (!isClosed && wsStatusListener != null) {
                wsStatusListener.onClosed(1001, "abnormal close");
            }
        }
        if (mOkHttpClient != null) {
            mOkHttpClient.dispatcher().cancelAll();
        }
    }

    /**
     * Sends one text frame; false while not connected or when the frame could not be queued
     * (which starts a reconnect).
     */
    public boolean sendMessage(String msg) {
        boolean isSend = false;
        if (mWebSocket != null && mCurrentStatus == CONNECTED) {
            isSend = mWebSocket.send(msg);
            if (!isSend) {
                tryReconnect();
            }
        }
        return isSend;
    }

    /**
     * The WsManager library first checks the network through the builder's context and stays
     * DISCONNECTED when it is down. This stub connects at once and never reads that context.
     */
    private synchronized void buildConnect() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
        }
        if (mCurrentStatus == CONNECTED || mCurrentStatus == CONNECTING) {
            return;
        }
        mCurrentStatus = CONNECTING;
        Request request = new Request.Builder().url(wsUrl).build();
        mOkHttpClient.newWebSocket(request, mWebSocketListener);
    }

    private void tryReconnect() {
        // The library also returns here, with status DISCONNECTED, when the network is down. This
        // stub schedules the retry regardless.
        if (!isNeedReconnect || isManualClose) {
            return;
        }
        mCurrentStatus = RECONNECT;
        long delay = Math.min((long) reconnectCount * RECONNECT_INTERVAL, RECONNECT_MAX_TIME);
        wsMainHandler.postDelayed(reconnectRunnable, delay);
        reconnectCount++;
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            wsMainHandler.post(runnable);
        }
    }

    public static final class Builder {
        private final Context mContext;
        private String wsUrl;
        private boolean needReconnect = true;
        private OkHttpClient mOkHttpClient;

        public Builder(Context val) {
            mContext = val;
        }

        public Builder wsUrl(String val) {
            wsUrl = val;
            return this;
        }

        public Builder client(OkHttpClient val) {
            mOkHttpClient = val;
            return this;
        }

        public Builder needReconnect(boolean val) {
            needReconnect = val;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
