/*
 * Opens the red packet page from the comment whose wallet_id is w9 in SpotData's detail replies,
 * then drives the page's JS bridge the way the page would. openPacket returns the dialog's
 * WebView. callBridge invokes the bridge's call method reflectively with a handler name and
 * callback id cb_1. The bridge answers by loading a javascript: URL, so callBridge reads that URL,
 * and lastAnswer pulls the payload back out. The tests cover a signed-in member, a signed-out one
 * who then signs in, and a module config with the packet link removed.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.zenbefen.android.factory.popupwindos.WallterCircleWebview;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.login.LocalLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * A red packet in the messages of a live spot opens its grab page, whose JS bridge tells
 * the page who is signed in and signs in on the page's request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class GrabRedPacketTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        SpotData.serveList(server);
        SpotData.serveDetail(server);
    }

    @After
    public void tearDown() {
        Screens.reset();
        server.shutdown();
    }

    /** The grab page of the packet shown in the live. */
    private WebView openPacket() throws Exception {
        Activity live = SpotData.openLive();
        Views.tap(Screens.root(live), "发了一个红包");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The view id is looked up by name at run time; the cast fails the test if the dialog
        // holds some other kind of view.
        return (WallterCircleWebview) dialog.findViewById(live.getResources().getIdentifier("reward_webview", "id", live.getPackageName()));
    }

    /** What the page would do: call a bridge handler; returns what the bridge answered. */
    private String callBridge(WebView web, String handler) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("HogeNativeBridge");
        // getMethod finds public methods only; setAccessible is still needed to invoke one when
        // the declaring class is not itself public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        call.setAccessible(true);
        // Empty data and callback id cb_1, the id that the response call names first.
        call.invoke(bridge, handler, "", "cb_1");
        Program.idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void packetPageLoadsWithTheHeadersAndGetsTheMember() throws Exception {
        Program.signIn();
        WebView web = openPacket();
        // the configured page, under the content server's address
        assertEquals(server.url("spot14/redpacket") + "?id=w9", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getLastAdditionalHttpHeaders());

        String answer = callBridge(web, "getUserInfo");
        assertTrue(answer, answer.startsWith("javascript:window.WebViewJavascriptBridge._handleResponse(\"cb_1\""));
        // The name, id and token must be the same values the sign-in test below passes to
        // LocalLogin.
        assertTrue(answer, answer.contains("测试用户") && answer.contains("1001") && answer.contains("token-1001"));
    }

    @Test
    public void pageAsksForSignInAndReloadsAfterIt() throws Exception {
        WebView web = openPacket();
        // Signed out, the bridge answers with an empty JSON object.
        assertEquals("{}", lastAnswer(callBridge(web, "getUserInfo")));

        callBridge(web, "goLogin");
        // goLogin leaves the page waiting; the sign-in is then completed directly through
        // LocalLogin, with no login screen.
        LocalLogin.signIn(RuntimeEnvironment.getApplication(), "1001", "测试用户", "token-1001");
        // the page is loaded again for the signed-in member, then told the sign-in succeeded
        assertEquals(server.url("spot14/redpacket") + "?id=w9", shadowOf(web).getLastLoadedUrl());
        Program.idle();
        // After idling, the success answer has replaced the reload as the last loaded URL.
        assertEquals("{\"state\":\"success\"}", lastAnswer(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void withoutAPacketLinkNothingOpens() throws Exception {
        Activity live = SpotData.openLive();
        // config_map is static and shared; the spot module's attrs are rewritten with an empty
        // packet link before the tap.
        JSONObject spot = new JSONObject(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "modules/spot14", ""));
        spot.getJSONObject("attrs").put("openRedPacketsLink", "");
        ConfigureUtils.config_map.put("modules/spot14", spot.toString());
        Views.tap(Screens.root(live), "发了一个红包");
        // With an empty link, the tap ends in this toast.
        assertEquals("无红包链接", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The answer string inside the bridge's response call. */
    private static String lastAnswer(String url) {
        // For an answer such as _handleResponse("cb_1","{\"state\":\"success\"}"); the slice runs
        // from after the first quote-comma to the last ");", which gives the still-quoted answer.
        // The URL must end in ");", or lastIndexOf returns -1 and substring throws.
        String quoted = url.substring(url.indexOf("\",") + 2, url.lastIndexOf(");"));
        // Strips the outer quotes and unescapes the inner ones, so the example above becomes
        // {"state":"success"}.
        return quoted.substring(1, quoted.length() - 1).replace("\\\"", "\"");
    }
}
