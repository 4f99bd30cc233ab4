/*
 * Answers the shop SDK's auth callback by giving it a shop session for the app's signed-in user.
 * call loads any cached token and cookie from the local database into static Variable fields. With
 * no app user id it sends the user to the app login. Otherwise loginRequest exchanges the user id
 * for a new session, stores it in the same Variable fields and calls initToken, which pushes the
 * cookie into YouzanSDK and the web view. Request or parse failures route to goLogin, so initToken
 * always works from whatever the Variable fields hold at that moment.
 */
package com.zenbefen.android.factory.youzan;

import android.content.Context;

import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class UserEvent extends AbsAuthEvent {
    private Context mContext;
    private String sign;

    /**
     * Log tag for the cookie diagnostics in initToken.
     */
    private static final String YOUZANTAG = "youzan";


    private DataRequestUtil mDataRequestUtil;
    /**
     * May be null; initToken checks it before syncing or navigating back.
     */
    private HogeYouZanWebView web_view;

    public UserEvent(String sign, Context context, HogeYouZanWebView webView) {
        this.sign = sign;
        mContext = context;
        this.web_view = webView;
        mDataRequestUtil = DataRequestUtil.getInstance(context);
    }


    @Override
    public void call(Context context, boolean is_login) {
        // Only the first cached row is used, and its values replace the static fields even when
        // they are empty.
        List<YouZanBean> youzanList = Util.getFinalDb().findAll(YouZanBean.class);
        if (youzanList != null && youzanList.size() > 0) {
            YouZanBean youZanBean = youzanList.get(0);
            if (youZanBean != null) {
                Variable.YOUZAN_ACCESS_TOKEN = youZanBean.getYouzan_access_token();
                Variable.YOUZAN_COOKIE_VALUE = youZanBean.getYouzan_cookie_value();
                Variable.YOUZAN_COOKIE_KEY = youZanBean.getYouzan_cookie_key();
            }
        }
        // An empty app user id means there is nothing to exchange for a shop session, so the user
        // is sent to log in first.
        if (Util.isEmpty(Variable.SETTING_USER_ID)) {
            goLogin();

        } else {
            loginRequest();
        }

    }


    private void loginRequest() {
        // Values are read from the static user fields at request time and sent as a form-encoded
        // body.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("client_id", ThirdPlatVariable.YOUZAN_APPID);
        params.put("open_user_id", Variable.SETTING_USER_ID);
        params.put("nick_name", Variable.SETTING_USER_NAME);
        params.put("avatar", Variable.SETTING_USER_AVATAR);
        params.put("device_id", Variable.DEVICE_TOKEN);

        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        mDataRequestUtil.post("https://account.youzan.com/api/login/native/open/login-or-register.json", 0,
                headers, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // If the response has no "data" object this is null, the next line
                            // throws, and the catch sends the user to login instead of syncing.
                            JSONObject data = jsonObject.optJSONObject("data");
                            Variable.YOUZAN_ACCESS_TOKEN = data.optString("access_token");
                            Variable.YOUZAN_COOKIE_KEY = data.optString("cookie_key");
                            Variable.YOUZAN_COOKIE_VALUE = data.optString("cookie_value");


                            initToken();
                        } catch (Exception e) {
                            goLogin();
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        goLogin();
                    }
                }, params);
    }


    private void goLogin() {
        // A user already signed in (whose shop login failed) gets only the cached cookie, so a
        // failing shop login cannot loop back here.
        final boolean signedIn = !Util.isEmpty(Variable.SETTING_USER_TOKEN);
        // The literal "sign" stands in when no sign was supplied.
        LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                // After a new login the cached cookie is applied; without one the app user id is
                // swapped for a shop session.
                if (signedIn || (!Util.isEmpty(Variable.YOUZAN_COOKIE_KEY) && !Util.isEmpty(Variable.YOUZAN_COOKIE_VALUE))) {
                    initToken();
                } else {
                    loginRequest();
                }
            }

            @Override
            public void onLoginCancel(Context context) {
                super.onLoginCancel(context);
                // Clearing the token makes the next goLogin treat the user as not signed in.
                Variable.SETTING_USER_TOKEN = "";
            }
        });

    }


    private void initToken() {

        // Both cookie parts are required; with either missing nothing is synced.
        if (!Util.isEmpty(Variable.YOUZAN_COOKIE_KEY) && !Util.isEmpty(Variable.YOUZAN_COOKIE_VALUE)) {

            YouzanToken youzanToken = new YouzanToken();
            youzanToken.setCookieKey(Variable.YOUZAN_COOKIE_KEY);
            youzanToken.setCookieValue(Variable.YOUZAN_COOKIE_VALUE);
            YouzanSDK.sync(mContext, youzanToken);

            if (web_view != null) {
                web_view.sync(youzanToken);
            }


        } else {
            // The cookie key itself is logged.
            LogUtil.d(YOUZANTAG, "YOUZAN_COOKIE_KEY" + Variable.YOUZAN_COOKIE_KEY);
            // only report whether the session cookie is present, never its value
            LogUtil.d(YOUZANTAG, "YOUZAN_COOKIE_VALUE empty: " + Util.isEmpty(Variable.YOUZAN_COOKIE_VALUE));

            // Without a session, the web view steps back one page when it has history.
            if (web_view != null && web_view.canGoBack()) {
                web_view.goBack();
            }
        }


    }


}
