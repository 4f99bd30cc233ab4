// Replacement for the OkGo HTTP library (not served): a POST with headers and a JSON body, run on okhttp;
// the callback runs on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private final HttpHeaders headers = new HttpHeaders();
    private Object tag;
    private String json = "";

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> headers(HttpHeaders httpHeaders) {
        if (httpHeaders != null) {
            headers.headersMap.putAll(httpHeaders.headersMap);
        }
        return this;
    }

    public PostRequest<T> tag(Object tag) {
        // The tag is only handed to the okhttp request; nothing here cancels by tag, as the
        // library's cancelTag() does.
        this.tag = tag;
        return this;
    }

    public PostRequest<T> upJson(JSONObject jsonObject) {
        this.json = jsonObject == null ? "" : jsonObject.toString();
        return this;
    }

    public void execute(final StringCallback callback) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        } catch (IllegalArgumentException e) {
            deliverError(callback, -1, e.getMessage());
            return;
        }
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        // uploadProgress is never called here, whereas the library reports progress while the body
        // is sent.
        OkGo.getClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, -1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String body = response.body() == null ? null : response.body().string();
                final int code = response.code();
                final String message = response.message();
                if (response.isSuccessful()) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<>(body, code, message));
                        }
                    });
                } else {
                    deliverError(callback, code, message);
                }
            }
        });
    }

    private static void deliverError(final StringCallback callback, final int code, final String message) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Response<String>(null, code, message));
            }
        });
    }
}
