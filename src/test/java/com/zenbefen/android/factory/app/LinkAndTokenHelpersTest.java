/*
 * Tests the helpers that turn links and tokens into navigation. These are the GuangDianYun page
 * opener, the TokenInterceptor retry, the OpenInstall deep-link mapping and the AES round trip.
 * Each test drives the running app through Program. It points the third-party settings at a local
 * ContentServer and then checks three things: which activity was started, which toast appeared,
 * and which requests the server recorded. A fresh server is made before each test and shut down
 * after it, so canned replies never carry over. ConfigureUtils.config_map, however, is static and
 * keeps whatever useThirdParty last wrote into it.
 */
package com.zenbefen.android.factory.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zenbefen.android.factory.CareModeActivity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.AESUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.GuangDianYunUtil;
import com.zenbefen.android.factory.util.OpenInstallUtil;
import com.zenbefen.android.factory.util.interceptor.TokenInterceptor;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.login.LocalLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LinkAndTokenHelpersTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The start reads the third-party settings from the configuration. */
    void useThirdParty(String json) {
        // The map must be filled before initVariable runs, because initVariable reads the settings
        // from it; in the other order the platform would still hold the previous settings.
        ConfigureUtils.config_map.put("thirdparty", json);
        ThirdPlatVariable.initVariable(ConfigureUtils.config_map);
    }

    /**
     * Points all three GuangDianYun addresses at the stub server and cans both replies. The
     * access-token call answers AT-1 and the user login answers UT-9, so tests can trace each
     * token to where it ends up. Only addresses under the "gdy/" page_url count as GuangDianYun
     * pages, as the checks on "gdy/live" and "news/1" show.
     */
    void useTvPlatform() throws Exception {
        JSONObject gdy = new JSONObject()
                .put("page_url", server.url("gdy/"))
                .put("get_access_token_api", server.url("gdy/access_token"))
                .put("user_login_api", server.url("gdy/user_login"));
        useThirdParty(new JSONObject().put("CompGuangDianYun", gdy).toString());
        server.reply("gdy/access_token", "{\"data\":{\"access_token\":\"AT-1\"}}")
                .reply("gdy/user_login", "{\"data\":{\"token\":\"UT-9\"}}");
    }

    /**
     * Opening a page finishes only after network replies, so this polls with
     * peekNextStartedActivity, which leaves the intent in place. Once an intent is there,
     * getNextStartedActivity consumes and returns it.
     */
    static Intent waitForStart(final Activity from) {
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void tvPageOpensWithTheMembersToken() throws Exception {
        Activity main = Program.start();
        // The member must be signed in before the page is opened; the guest case below shows that
        // the helper otherwise stops at a toast.
        Program.signIn();
        useTvPlatform();
        String page = server.url("gdy/live?channel=5");
        assertTrue(GuangDianYunUtil.isGuangDianYun(page));
        assertTrue(!GuangDianYunUtil.isGuangDianYun(server.url("news/1")));

        GuangDianYunUtil.goToGuangDianYun(main, page);
        Intent web = waitForStart(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The page address already has a query ("?channel=5"), so the user token is appended with
        // "&", giving "...gdy/live?channel=5&token=UT-9".
        assertEquals(page + "&token=UT-9", Program.extra(web).getString("url"));

        RecordedRequest login = server.last("gdy/user_login");
        // The access token from the first call is sent as the "token" header of the login call,
        // which shows the order: access_token first, then user_login.
        assertEquals("AT-1", login.getHeader("token"));
        JSONObject body = new JSONObject(login.getBody().readUtf8());
        // The login body is JSON carrying the signed-in member's openid and nick, plus a fixed
        // source_from of "App".
        assertEquals("1001", body.getString("openid"));
        assertEquals("测试用户", body.getString("nick"));
        assertEquals("App", body.getString("source_from"));
    }

    @Test
    public void tvPageAsksAGuestToSignInFirst() throws Exception {
        Activity main = Program.start();
        LocalLogin.signOut(main);
        useTvPlatform();
        // A guest gets the sign-in toast, and no access-token request is ever made, so the helper
        // stops before any network call.
        GuangDianYunUtil.goToGuangDianYun(main, server.url("gdy/live?channel=5"));
        Program.idle();
        assertEquals("请登录后使用", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("gdy/access_token"));

        // Signing in afterwards completes the pending open without a second goToGuangDianYun call.
        Program.signIn();
        Intent web = waitForStart(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
    }

    @Test
    public void aGarbledTvReplyEndsTheWaitWithAMessage() throws Exception {
        Activity main = Program.start();
        Program.signIn();
        useTvPlatform();
        // Replaces the login reply with a body that is not JSON, so parsing the user token fails
        // after the access token was already fetched.
        server.reply("gdy/user_login", "<html>busy</html>");
        GuangDianYunUtil.goToGuangDianYun(main, server.url("gdy/live?channel=5"));
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "获取 token 失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // On that failure nothing is started, and the loading dialog shown during the wait is
        // dismissed, not left on screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        // the loading dialog is gone
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress != null && progress.isShowing());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheRequestRetriedOnce() throws Exception {
        Program.start();
        Program.signIn();
        String oldToken = Variable.SETTING_USER_TOKEN;
        // A reply whose error_code is "401" is what triggers the refresh. The stub keeps giving
        // that reply, so the retry also sees 401.
        server.reply("harvest/list", "{\"error_code\":\"401\",\"error_message\":\"身份信息认证失败\"}");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new TokenInterceptor()).build();
        Response response = client.newCall(new Request.Builder().url(server.url("harvest/list")).build()).execute();
        response.close();

        // Exactly two requests arrive: the original and one retry. Even though the retry also gets
        // 401, the interceptor does not loop.
        assertEquals(2, server.requests("harvest/list").size());
        String retried = server.last("harvest/list").getHeader("Authorization");
        assertNotNull(retried);
        // The retry carries the refreshed token in the Authorization header, and that same value
        // is now the global Variable.SETTING_USER_TOKEN.
        assertNotEquals(oldToken, retried);
        assertEquals(Variable.SETTING_USER_TOKEN, retried);

        // any other reply is handed on as it is
        server.reply("harvest/list", "{\"error_code\":\"0\"}");
        client.newCall(new Request.Builder().url(server.url("harvest/list")).build()).execute().close();
        // A non-401 reply is passed on after a single request, so the count rises by one only.
        assertEquals(3, server.requests("harvest/list").size());
    }

    @Test
    public void deepLinkOpensThePageItsModuleMapsTo() {
        Activity main = Program.start();
        // The module map is a ";"-separated list of "module=path" pairs, and a path may carry its
        // own query, as the tv entry does.
        useThirdParty("{\"CompOpenInstall\":{\"openinstall_module_go\":\"care=usercenter/CareMode;tv=usercenter/CareMode?from=tv\"}}");

        // "care" maps to "usercenter/CareMode". That path has no query, so the link's id is
        // appended as "?id=5", and the method returns the built link.
        String link = OpenInstallUtil.go2OpenInstallAppLink(main, "{\"module_go\":\"care\",\"id\":\"5\"}");
        assertEquals("usercenter/CareMode?id=5", link);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CareModeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5", Program.extra(opened).getString("id"));

        // With no module_go, the module is read from _hgOutLink: "tv/live" resolves to the tv
        // entry.
        OpenInstallUtil.go2OpenInstallAppLink(main, "{\"_hgOutLink\":\"tv/live\",\"id\":\"6\"}");
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CareModeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("6", Program.extra(opened).getString("id"));
        // The mapped path's own query (from=tv) and the link's id both reach the opened page's
        // extras.
        assertEquals("tv", Program.extra(opened).getString("from"));

        // a module the map does not know opens nothing
        assertEquals("", OpenInstallUtil.go2OpenInstallAppLink(main, "{\"module_go\":\"shop\"}"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aesGivesTheTextBackWithTheSameKeyOnly() {
        String key = "0123456789abcdef";
        String secret = AESUtils.encrypt("手机号13800000000", key);
        assertNotNull(secret);
        assertNotEquals("手机号13800000000", secret);
        assertEquals("手机号13800000000", AESUtils.decrypt(secret, key));
        // Decrypting with another key does not give back the text. The assertion holds whether the
        // result is null or garbled.
        assertNotEquals("手机号13800000000", AESUtils.decrypt(secret, "fedcba9876543210"));

        // The explicit form takes a transformation and an IV. ECB_5 is given no IV (null) and
        // still round-trips.
        String ecb = AESUtils.encrypt("abc", key, AESUtils.Transformation.ECB_5, null);
        assertEquals("abc", AESUtils.decrypt(ecb, key, AESUtils.Transformation.ECB_5, null));
        // An empty transformation name makes encrypt return null rather than throw.
        assertNull(AESUtils.encrypt("abc", key, "", null));
    }
}
