/*
 * Turns a WeChat OAuth code from the web page into the user's profile, in two chained background
 * requests. getCode exchanges the code for an access token and openid, then getWXUserInfo fetches
 * the profile and returns it to the page's callback on the UI thread. Calls less than 500 ms apart
 * are dropped by comparing against lastLoginCall. mContext must be an Activity, because the result
 * is posted through runOnUiThread.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

public class X5WebViewGetWeiXinInfoUtil {

    /**
     * Time of the previous getCode call in milliseconds. -1 makes the first call always pass.
     */
    private long lastLoginCall = -1;
    private Context mContext;

    public X5WebViewGetWeiXinInfoUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Runs on a new thread. An empty response ends silently and the callback is never called. A
     * response containing "errcode" shows its errmsg in a toast. Otherwise the token fields are
     * parsed and passed on to the user-info request.
     */
    public void getCode(final String code, final CallBackFunction getWeiXinCodeFunCtion) {
        if (isLoginCall()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String globalData = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ThirdPlatVariable.WEIXIN_APP_ID + "&secret=" + ThirdPlatVariable.WEIXIN_SECRET + "&code=" + code + "&grant_type=authorization_code";
                try {
                    String json = Util.loadUrl(globalData);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject obj = new JSONObject(json);
                        if (json.contains("errcode")) {
                            CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(obj, "errmsg") + "!", 101);
                        } else {
                            final String accessToken = JsonUtil.parseJsonBykey(obj, "access_token");
                            final String openId = JsonUtil.parseJsonBykey(obj, "openid");
                            final String expiresIn = JsonUtil.parseJsonBykey(obj, "expires_in");
                            final String refreshToken = JsonUtil.parseJsonBykey(obj, "refresh_token");
                            final String unionId = JsonUtil.parseJsonBykey(obj, "unionid");
                            getWXUserInfo(accessToken, openId, expiresIn, refreshToken, unionId, getWeiXinCodeFunCtion);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Errors are handled as in getCode. On success, the raw profile JSON is wrapped as
     * {"weixinInfo": ...} and delivered on the UI thread. A null callback drops the result. The
     * cast to Activity fails if the constructor was given another Context.
     */
    private void getWXUserInfo(final String accessToken, final String openId, final String expiresIn, final String refreshToken, final String unionId, final CallBackFunction getWeiXinCodeFunCtion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String globalData = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
                try {
                    String json = Util.loadUrl(globalData);
                    if (!TextUtils.isEmpty(json)) {
                        final JSONObject obj = new JSONObject(json);
                        if (json.contains("errcode")) {
                            CustomToast.showToast(mContext, JsonUtil.parseJsonBykey(obj, "errmsg") + "!", 101);
                        } else {
                            if (getWeiXinCodeFunCtion != null) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String returnString = "{\"weixinInfo\":" + obj + "}";
                                        getWeiXinCodeFunCtion.onCallBack("" + returnString);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /***
     * 登录回调连续调用判断
     */
    private boolean isLoginCall() {
        // The timestamp is updated even for rejected calls. Repeated taps every 300 ms are
        // therefore all dropped after the first, until a 500 ms gap occurs.
        long currentTime = System.currentTimeMillis();
        boolean noCall = currentTime - lastLoginCall < 500;
        lastLoginCall = currentTime;
        return noCall;
    }

}
