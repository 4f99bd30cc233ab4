/*
 * Opens a configured external web page for a logged-in user, with a user token appended to its
 * URL. If the user is not logged in, goToGuangDianYun starts a login first and calls itself again
 * once login succeeds. Getting the token takes two requests in sequence: getToken fetches an
 * access token from one configured URL, then getUserToken posts the user's id, nickname and avatar
 * as JSON with that access token in a header. postWithJSON and getRequestHeader send that POST
 * through OkGo. Each step reports through the same DataCallback, so the caller receives exactly
 * one success or error per chain.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广电云
 */
public class GuangDianYunUtil {
    /**
     * 判断是否广电云页面
     */
    public static boolean isGuangDianYun(String url) {
        // True only when both the URL and the configured prefix are non-empty; checking the prefix
        // matters because startsWith("") would match every URL.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(ThirdPlatVariable.GDY_PAGE_URL) && url.startsWith(ThirdPlatVariable.GDY_PAGE_URL);
    }

    /**
     * 跳转到广电云
     */
    public static void goToGuangDianYun(Context context, final String url) {
        if (MemberManager.isUserLogin()) {
            // The progress dialog is dismissed in both callbacks below, so every outcome of the
            // token chain closes it.
            DialogUtil.showProgress(context, "加载中...", false);
            getToken(context, new DataCallback() {
                @Override
                public void onSuccess(String token) {
                    DialogUtil.dismissProgress();
                    if (!TextUtils.isEmpty(token)) {
                        // The token is joined with '&', so the result is a valid query only when
                        // url already has a '?'; e.g. "page?a=1" becomes "page?a=1&token=abc".
                        String newUrl = url + "&token=" + token;
                        Go2Util.goToWeb(context, "", newUrl, null);
                    } else {
                        ToastUtil.showToast(context, "数据有误，请重试");
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    DialogUtil.dismissProgress();
                    // errMsg is either a fixed message from this class or the network error text.
                    ToastUtil.showToast(context, errMsg);
                }
            });
        } else {
            //登录
            ToastUtil.showToast(context, "请登录后使用");
            // The login helper is registered for this context before login starts, and the
            // matching unregister runs in the success callback.
            LoginUtil.getInstance(context).register(context);
            LoginUtil.getInstance(context).goLogin("guangdianyun", "login", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context loginContext) {
                    // Re-entering this method with the context from login re-checks the login
                    // state, so a completed login now goes on to fetch the token.
                    goToGuangDianYun(loginContext, url);
                    // Unregisters with the original context rather than loginContext, which
                    // matches the earlier register call.
                    LoginUtil.getInstance(context).unregister(context);
                }
            });
        }
    }

    /**
     * 获取 TOKEN
     * <p>
     * 1.获取 access_token
     * 2.交换 token
     */
    private static void getToken(final Context context, final DataCallback callback) {
        // With no URL configured, no request is sent and the callback gets error -1 at once.
        if (TextUtils.isEmpty(ThirdPlatVariable.GDY_GET_ACCESSTOKEN_URL)) {
            if (callback != null) callback.onError(-1, "链接未配置");
            return;
        }
        String get_accessToken_url = ThirdPlatVariable.GDY_GET_ACCESSTOKEN_URL;
        DataRequestUtil.getInstance(context).request(get_accessToken_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    // Expects a body shaped like {"data":{"access_token":...}}; optJSONObject
                    // yields null when "data" is missing or is not an object.
                    jsonObject = new JSONObject(result).optJSONObject("data");
                    String access_token = JsonUtil.parseJsonBykey(jsonObject, "access_token");
                    if (!TextUtils.isEmpty(access_token)) {
                        // Passes the same callback on, so the second step reports the final
                        // outcome of the whole chain.
                        getUserToken(context, access_token, callback);
                    } else {
                        if (callback != null) callback.onError(-1, "获取 access_token 失败");
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is reported like a missing access_token.
                    e.printStackTrace();
                    if (callback != null) callback.onError(-1, "获取 access_token 失败");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // Every error path in this class uses code -1, so callers can only tell failures
                // apart by their message.
                if (callback != null) callback.onError(-1, errorMessage);
            }
        });
    }

    /**
     * 用相关信息换 token
     */
    private static void getUserToken(Context context, String accessToken, final DataCallback callback) {
        if (TextUtils.isEmpty(ThirdPlatVariable.GDY_USER_LOGIN_URL)) {
            if (callback != null) callback.onError(-1, "链接未配置");
            return;
        }

        Map<String, String> headers = new HashMap<>();
        // The access token travels as a "token" request header, not in the JSON body.
        headers.put("token", accessToken);
        headers.put("Content-Type", "application/json");

        HashMap<String, Object> params = new HashMap<>();
        // User identity comes from the global Variable settings, and source_from is always the
        // fixed value "App".
        params.put("openid", Variable.SETTING_USER_ID);
        params.put("nick", Variable.SETTING_USER_NAME);
        params.put("avatar", Variable.SETTING_USER_AVATAR);
        params.put("source_from", "App");
        postWithJSON(context, ThirdPlatVariable.GDY_USER_LOGIN_URL, headers, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    // The second response is read the same way as the first, from data.token.
                    jsonObject = new JSONObject(result).optJSONObject("data");
                    String token = JsonUtil.parseJsonBykey(jsonObject, "token");
                    if (!TextUtils.isEmpty(token)) {
                        if (callback != null) {
                            callback.onSuccess(token);
                        }
                    } else {
                        if (callback != null) callback.onError(-1, "获取 token 失败");
                    }
                } catch (JSONException e) {
                    // As in the first step, a JSON parse failure is reported like a missing token.
                    e.printStackTrace();
                    if (callback != null) callback.onError(-1, "获取 token 失败");
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                if (callback != null) callback.onError(-1, errorMessage);
            }
        }, params);
    }

    /**
     * Builds a POST tagged with the context (OkGo can cancel requests by tag), with the given
     * headers and a JSON body made from params, and runs it asynchronously.
     */
    private static void postWithJSON(Context context,
                                     String url,
                                     Map<String, String> headers,
                                     final HGLNet.SuccessResponseListener successResponseListener,
                                     final HGLNet.ErrorResponseListener errorResponseListener,
                                     HashMap<String, Object> params) {
        PostRequest<String> request = OkGo.<String>post(ConvertUtils.convertChinese(url))
                .headers(getRequestHeader(headers))
                .tag(context);
        if (params != null) {
            try {
                JSONObject json = new JSONObject();
                Iterator iter = params.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    // Strings are copied as they are and Integers are stored as their decimal
                    // text, e.g. 5 becomes "5"; values of other types never reach the JSON.
                    if((entry.getValue()) instanceof String){
                        json.put((String) entry.getKey(), (String) entry.getValue());
                    }else if((entry.getValue()) instanceof Integer){
                        json.put((String) entry.getKey(), String.valueOf(entry.getValue()));
                    }else if((entry.getValue()) instanceof ArrayList){
                        ArrayList list = (ArrayList) entry.getValue();
                        if(list != null && list.size() >0){
                            JSONArray jsonArray = new JSONArray();
                            for(int i = 0 ; i < list.size() ; i ++){
                                JSONObject jsonArrayObject = new JSONObject();
                                jsonArrayObject.put((String) entry.getKey(), (String)list.get(i));
                                jsonArray.put(jsonArrayObject);
                            }
                        }
                    }
                }
                // The body is attached only when params is non-null and no JSONException is
                // thrown; in either of those cases the request is still sent, just without a body.
                request.upJson(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (successResponseListener != null) {
                    successResponseListener.successResponse(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (errorResponseListener != null) {
                    // Concatenating with "" turns a null message into the text "null" instead of
                    // passing null on.
                    errorResponseListener.errorResponse("" + response.message());
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
            }
        });
    }


    /**
     * Copies each entry into OkGo's HttpHeaders; a null map gives an empty header set.
     */
    private static HttpHeaders getRequestHeader(Map<String, String> headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        if (headers == null) {
            return httpHeaders;
        }
        Iterator<String> it = headers.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            httpHeaders.put(key, headers.get(key));
        }
        return httpHeaders;
    }

    /**
     * Result of the token chain: onSuccess is only called with a non-empty token, and onError
     * always carries -1 from this class.
     */
    public interface DataCallback {
        void onSuccess(String token);

        void onError(int errCode, String errMsg);
    }
}
