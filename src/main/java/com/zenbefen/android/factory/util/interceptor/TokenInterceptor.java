/*
 * OkHttp interceptor that retries a request once with a fresh token. After the first response,
 * isTokenExpired checks the JSON body for an error_code of "401" with a fixed error_message. If
 * refreshToken then yields a non-empty token, the request is resent with that token as the
 * Authorization header. An empty token returns the original response unchanged.
 */
package com.zenbefen.android.factory.util.interceptor;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.LogUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {

    private static final String TAG = "newharvest-token-interceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if(isTokenExpired(response)) {
            LogUtil.e(TAG, "response.code: " + "融合号授权过期");
            String newToken = refreshToken();
            if(TextUtils.isEmpty(newToken)){
                return response;
            }else{
                LogUtil.e(TAG,"刷新token");
                // The first response is closed before proceeding again so its body and connection
                // are released.
                response.close();
                Request newRequest = chain.request()
                    .newBuilder()
                    .header("Authorization", newToken)
                    .build();
                return chain.proceed(newRequest);
            }

        }
            return response;
    }


    private boolean isTokenExpired(Response response) {
        try {
            BufferedSource source = response.body().source();
            // Buffers the whole body, then reads a clone so the original buffer stays unread and
            // the caller can still consume the body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.getBuffer();
            Buffer bufferClone = buffer.clone();
            String responseBodyStr = bufferClone.readString(StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(responseBodyStr);
            String error_code = jsonObject.optString("error_code");
            String error_message = jsonObject.optString("error_message");
            if(TextUtils.equals(error_code, "401") && TextUtils.equals(error_message, "身份信息认证失败")){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any other code or message, and after any exception such as a non-JSON or
        // missing body.
        return false;
    }

    //刷新token
    private String refreshToken(){
        return Util.refreshHarvestToken();
    }
}
