/*
 * Sends HTTP requests over one shared okhttp client and hands the results back on the main thread.
 * Each public method first calls newRequest, which adds the app's headers from the stored context
 * and then the caller's headers. It then builds a form or multipart body with buildBody and passes
 * the call to enqueue, whose callback routes the reply to postSuccess or postError. getInstance
 * stores the context that newRequest needs, so without an earlier getInstance(context) no app
 * headers are sent. A positive timeout derives a per-call client from the shared one.
 * getPrivacyInfo and removePrivacyInfo add and strip the device and location query params.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.util.interceptor.TokenInterceptor;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * HTTP requests over okhttp. Every request carries the app's request headers; the listeners are
 * called on the main thread: success with the body of a 2xx reply, error with the body of any
 * other reply (or "HTTP code" when it has none) or with the message of a failed connection.
 */
public class DataRequestUtil {

    private static final String TAG = "DataRequestUtil";
    private static final String FAILURE_TEXT = "网络请求失败";
    /**
     * Content type used for uploaded files whose name gives no recognisable type.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static DataRequestUtil instance;
    /**
     * Built once by getClient(). Clients with custom timeouts are derived from it with newBuilder,
     * which in okhttp shares its connection pool and dispatcher.
     */
    private static OkHttpClient client;

    /**
     * Used only for the app's request headers. Each getInstance call with a non-null context
     * replaces it.
     */
    private Context mContext;

    private DataRequestUtil() {
    }

    /**
     * Synchronized so that two threads cannot create two instances. The application context is
     * stored so the singleton does not hold an activity; the given context is kept only when it
     * has no application context.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        if (context != null) {
            Context app = context.getApplicationContext();
            instance.mContext = app != null ? app : context;
        }
        return instance;
    }

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            // Timeouts are 15 s to connect, 30 s to read and 60 s to write. TokenInterceptor sees
            // every request, including those on derived clients.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new TokenInterceptor())
                    .build();
        }
        return client;
    }

    private static OkHttpClient getClient(int timeoutMillis) {
        // A timeout of 0 or less uses the shared client.
        if (timeoutMillis <= 0) {
            return getClient();
        }
        // Otherwise a new client with the same interceptor is built per call, using that timeout
        // for connect, read and write; 5000 gives 5 s each.
        return getClient().newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * GET url.
     */
    public void request(String url, HGLNet.SuccessResponseListener successListener,
                        HGLNet.ErrorResponseListener errorListener) {
        Request request;
        try {
            // newRequest and okhttp's url() throw IllegalArgumentException for an empty or
            // malformed address. That is reported through the error listener instead of reaching
            // the caller.
            request = newRequest(url, null).get().build();
        } catch (IllegalArgumentException e) {
            postError(errorListener, "无效的请求地址: " + url);
            return;
        }
        enqueue(getClient(), request, successListener, errorListener);
    }

    /**
     * POST params as a form; as multipart when a value is a File (or a collection of Files).
     */
    public void post(String url, HGLNet.SuccessResponseListener successListener,
                     HGLNet.ErrorResponseListener errorListener, Map<String, ?> params) {
        post(url, 0, null, successListener, errorListener, params);
    }

    /**
     * As post(url, success, error, params), with extra headers and a timeout in milliseconds
     * (0 keeps the default timeouts).
     */
    public void post(String url, int timeout, Map<String, String> headers,
                     HGLNet.SuccessResponseListener successListener,
                     HGLNet.ErrorResponseListener errorListener, Map<String, ?> params) {
        Request request;
        try {
            // buildBody chooses a form or a multipart body from the param values.
            request = newRequest(url, headers).post(buildBody(params, false)).build();
        } catch (IllegalArgumentException e) {
            postError(errorListener, "无效的请求地址: " + url);
            return;
        }
        enqueue(getClient(timeout), request, successListener, errorListener);
    }

    /**
     * POST params as multipart (files and fields), reporting the upload progress in percent.
     */
    public void postWithProgress(String url, HGLNet.SuccessResponseListener successListener,
                                 HGLNet.ErrorResponseListener errorListener,
                                 HGLNet.ProgressResponseListener progressListener, Map<String, ?> params) {
        Request request;
        try {
            // Multipart is forced, so even plain fields are sent as parts. The wrapper counts
            // bytes as okhttp writes them.
            RequestBody body = buildBody(params, true);
            request = newRequest(url, null).post(new ProgressRequestBody(body, progressListener)).build();
        } catch (IllegalArgumentException e) {
            postError(errorListener, "无效的请求地址: " + url);
            return;
        }
        enqueue(getClient(), request, successListener, errorListener);
    }

    /**
     * Blocking request, for background threads only: GET, or POST when params is not null.
     * Returns the body of a 2xx reply, "" otherwise.
     */
    public String getResponse(Context context, String url, int timeout, Map<String, String> headers,
                              Map<String, ?> params) {
        if (context != null) {
            // A non-null context refreshes the stored context before newRequest reads it for
            // headers.
            getInstance(context);
        }
        try {
            Request.Builder builder = newRequest(url, headers);
            // Null params means GET. An empty map still makes a POST with an empty form.
            if (params != null) {
                builder.post(buildBody(params, false));
            }
            // execute blocks until the reply arrives or a timeout expires, so this must run off
            // the main thread.
            Response response = getClient(timeout).newCall(builder.build()).execute();
            ResponseBody body = response.body();
            try {
                String text = body != null ? body.string() : "";
                // A non-2xx reply returns "" just as a failure does.
                return response.isSuccessful() ? text : "";
            } finally {
                // The response is closed in finally, so the connection is released even when
                // reading the body fails.
                response.close();
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "request failed: " + url + " " + e);
            return "";
        }
    }

    /**
     * Removes the named query params from url (used for the params that need the user's consent).
     */
    public static String removePrivacyInfo(String url, ArrayList<String> names) {
        // Only the query between the first "?" and any "#" is filtered: "a?x=1&lat=2#f" with names
        // [lat] becomes "a?x=1#f".
        if (TextUtils.isEmpty(url) || names == null || names.isEmpty()) {
            return url;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return url;
        }
        String query = url.substring(start + 1);
        String fragment = "";
        int hash = query.indexOf('#');
        if (hash >= 0) {
            fragment = query.substring(hash);
            query = query.substring(0, hash);
        }
        StringBuilder sb = new StringBuilder();
        for (String pair : query.split("&")) {
            // A pair's name is the text before its first "=", so a param without a value, such as
            // "lat", is matched too. Empty pairs from "&&" are dropped.
            if (pair.isEmpty() || names.contains(pair.split("=", 2)[0])) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair);
        }
        // The "?" stays even when every pair is removed, so "a?lat=2" becomes "a?".
        return url.substring(0, start + 1) + sb + fragment;
    }

    /**
     * The device and location params, as "&k=v" pairs to append to a request address.
     */
    public static String getPrivacyInfo() {
        StringBuilder sb = new StringBuilder();
        // Every pair starts with "&". The values are read from Build and the Variable fields at
        // the moment of the call.
        appendParam(sb, "phone_models", Build.MODEL);
        appendParam(sb, "system_version", Build.VERSION.RELEASE);
        appendParam(sb, "latitude", Variable.LAT);
        appendParam(sb, "longitude", Variable.LNG);
        appendParam(sb, "city_latitude", Variable.MIX8_CITY_LATITUDE);
        appendParam(sb, "city_longitude", Variable.MIX8_CITY_LONGITUDE);
        return sb.toString();
    }

    private static void appendParam(StringBuilder sb, String name, String value) {
        sb.append('&').append(name).append('=');
        // An empty value still sends the name, as "latitude=".
        if (!TextUtils.isEmpty(value)) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        }
    }

    /**
     * App headers are added first and caller headers after. header() replaces an existing value,
     * so a caller header overrides an app header with the same name.
     */
    private Request.Builder newRequest(String url, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("empty url");
        }
        Request.Builder builder = new Request.Builder().url(url.trim());
        if (mContext != null) {
            addHeaders(builder, Util.getRequestHeader(mContext));
        }
        addHeaders(builder, headers);
        return builder;
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Entries with an empty name or a null value are skipped.
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            try {
                builder.header(entry.getKey(), entry.getValue());
            } catch (IllegalArgumentException e) {
                // okhttp takes ASCII header values only
                Log.w(TAG, "header left out: " + entry.getKey());
            }
        }
    }

    private static RequestBody buildBody(Map<String, ?> params, boolean multipart) {
        // Any File or Collection among the values makes the body multipart, as does the multipart
        // flag.
        boolean hasFile = false;
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File || value instanceof Collection) {
                    hasFile = true;
                    break;
                }
            }
        }
        // A null or empty map always gives an empty form, even with multipart set, because okhttp
        // refuses a multipart body with no parts.
        if ((!multipart && !hasFile) || params == null || params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getKey() != null) {
                        // Null values are sent as empty strings and other objects via
                        // String.valueOf; null keys are left out.
                        form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
                    }
                }
            }
            return form.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            Object value = entry.getValue();
            if (value instanceof Collection) {
                // Each element of a collection becomes its own part under the same name, so
                // images=[a.jpg, b.jpg] gives two "images" parts.
                for (Object item : (Collection<?>) value) {
                    addPart(builder, entry.getKey(), item);
                }
            } else {
                addPart(builder, entry.getKey(), value);
            }
        }
        return builder.build();
    }

    private static void addPart(MultipartBody.Builder builder, String name, Object value) {
        if (value instanceof File) {
            File file = (File) value;
            // The part type is guessed from the file name's extension, with the octet-stream type
            // as fallback. The file's bytes are read when the body is written, not here.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = type != null ? MediaType.parse(type) : OCTET_STREAM;
            builder.addFormDataPart(name, file.getName(), RequestBody.create(mediaType, file));
        } else {
            builder.addFormDataPart(name, value == null ? "" : String.valueOf(value));
        }
    }

    private static void enqueue(OkHttpClient okHttpClient, final Request request,
                                final HGLNet.SuccessResponseListener successListener,
                                final HGLNet.ErrorResponseListener errorListener) {
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // okhttp calls both callbacks on its own threads. The post helpers move listener
                // calls onto the main thread.
                Log.w(TAG, "request failed: " + request.url() + " " + e);
                postError(errorListener, TextUtils.isEmpty(e.getMessage()) ? FAILURE_TEXT : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    // The body is read in full on the callback thread before either listener is
                    // called.
                    String text = body != null ? body.string() : "";
                    if (response.isSuccessful()) {
                        postSuccess(successListener, text);
                    } else {
                        Log.w(TAG, "request failed: " + request.url() + " HTTP " + response.code());
                        // An error reply's own body is passed on, so error listeners may receive
                        // server text. An empty body becomes a status text such as "HTTP 500".
                        postError(errorListener, TextUtils.isEmpty(text) ? "HTTP " + response.code() : text);
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported as an error too. FAILURE_TEXT
                    // is used when the exception has no message.
                    postError(errorListener, TextUtils.isEmpty(e.getMessage()) ? FAILURE_TEXT : e.getMessage());
                } finally {
                    // Closed in finally so the connection is released on every path.
                    response.close();
                }
            }
        });
    }

    private static void postSuccess(final HGLNet.SuccessResponseListener listener, final String text) {
        if (listener == null) {
            return;
        }
        // Each call makes a new Handler on the main looper. Runnables posted to one looper run in
        // posting order.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.successResponse(text);
            }
        });
    }

    private static void postError(final HGLNet.ErrorResponseListener listener, final String text) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.errorResponse(text);
            }
        });
    }

    private static void postProgress(final HGLNet.ProgressResponseListener listener, final int percent) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.progressResponse(percent);
            }
        });
    }

    /**
     * Wraps a body and reports how much of it was written, in percent.
     */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody body;
        private final HGLNet.ProgressResponseListener listener;

        ProgressRequestBody(RequestBody body, HGLNet.ProgressResponseListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once. A length of -1 (unknown) or 0 turns progress reports off.
            final long total = contentLength();
            // The real sink is wrapped so that every chunk passes through write and is counted on
            // its way out.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private int lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    if (total > 0) {
                        // Integer percent, so 250 of 1000 bytes gives 25. A report is posted only
                        // when the value changes.
                        int percent = (int) (written * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(listener, percent);
                        }
                    }
                }
            });
            body.writeTo(counting);
            // The flush is required because the counting wrapper buffers. Without it the tail of
            // the body could remain unwritten and the last percent unreported.
            counting.flush();
        }
    }
}
