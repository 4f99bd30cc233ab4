// Replacement for the OkGo HTTP library (not served): the members this program calls, over okhttp.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    /**
     * Made once with okhttp's defaults; the library's client comes from OkGo.getInstance() after
     * init().
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
