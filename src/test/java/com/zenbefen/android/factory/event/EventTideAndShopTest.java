/*
 * Checks the event helpers that talk to a server or to the shop SDK. Each test gets a fresh
 * content server that answers by path. The tide tests call the forecast helper with a consumer and
 * poll until it has been called. They cover a normal reply, a list popup built on the same URL,
 * and a server error. The shop tests drive UserEvent and ShareEvent against the main screen and
 * check the SDK token, the started share screen and the error toast.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.zenbefen.android.factory.CompShareStyle9Activity;
import com.zenbefen.android.factory.bean.TideForecastBean;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.TideForecastPopup;
import com.zenbefen.android.factory.youzan.ShareEvent;
import com.zenbefen.android.factory.youzan.UserEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventTideAndShopTest {

    /**
     * Two forecast entries in the order the server sends them. The single-bean answer is expected
     * to be the second entry, and the popup is expected to list both.
     */
    static final String TIDES = "{\"data\":[{\"location\":\"老盐仓\",\"startForeTime\":\"2026-12-14 11:20:00\",\"endForeTime\":\"2026-12-14 23:45:00\"},"
            + "{\"location\":\"海宁盐官\",\"startForeTime\":\"2026-12-14 12:05:00\",\"endForeTime\":\"2026-12-15 00:30:00\"}]}";

    ContentServer server;

    @Before
    public void setUp() {
        // A new server for every test, so replies and failures set in one test never reach the
        // next; tearDown shuts it down.
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void tideForecastGivesTheWatchedPlaceAndThePopupListsAll() {
        server.reply("springTide", TIDES);
        final Activity main = Program.start();
        // The reply was registered for the bare path, and this query is added on top of it.
        final String url = server.url("springTide") + "?startTime=1&endTime=2";
        final List<TideForecastBean> got = new ArrayList<>();
        // as the list container's action bar asks for it
        com.zenbefen.android.factory.util.TideForecastUtil.requestTideForecastInfo(main, url, new Consumer<TideForecastBean>() {
            @Override
            public void accept(TideForecastBean bean) {
                got.add(bean);
            }
        });
        // The consumer may be called after the request call returns, so the test polls until it
        // has run at least once.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty();
            }
        });
        // Only one bean comes back, and it is the second entry of the reply, not the first.
        assertEquals("海宁盐官", got.get(0).getLocation());
        assertEquals("2026-12-14 12:05:00", got.get(0).getStartForeTime());

        // The popup fetches the same URL itself and lists every entry, two here.
        TideForecastPopup popup = new TideForecastPopup(main, url);
        RecyclerView list = (RecyclerView) EventTestUtil.child(popup.getContentView(), "rv_tide_forecast");
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void tideForecastAnswersNullWhenTheServerFails() {
        server.fail("springTide", 500);
        Activity main = Program.start();
        final List<Object> got = new ArrayList<>();
        com.zenbefen.android.factory.util.TideForecastUtil.requestTideForecastInfo(main, server.url("springTide") + "?a=1",
                new Consumer<TideForecastBean>() {
                    @Override
                    public void accept(TideForecastBean bean) {
                        // A null bean is stored as the text "null" so the assertion below shows
                        // the callback ran and got null rather than a bean.
                        got.add(bean == null ? "null" : bean);
                    }
                });
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !got.isEmpty();
            }
        });
        assertEquals("null", got.get(0));
    }

    @Test
    public void shopAuthSignsInFirstThenHandsTheSessionToTheShop() {
        Activity main = Program.start();
        // nobody is signed in (the signed-in path asks the shop's own server, which tests don't reach)
        com.zenbefen.android.login.LocalLogin.signOut(main);
        // The shop cookie that should reach the SDK only once someone is signed in.
        Variable.YOUZAN_COOKIE_KEY = "shop_sid";
        Variable.YOUZAN_COOKIE_VALUE = "abc123";
        // the shop page asks for the user's session
        new UserEvent("event", main, null).call(main, true);
        Program.idle();
        // Before sign-in the SDK holds no token, or one without this cookie value, so nothing has
        // been handed over yet.
        assertTrue(YouzanSDK.getToken() == null || !"abc123".equals(YouzanSDK.getToken().getCookieValue()));
        // Signing in after the request is what makes the token appear, carrying the key and value
        // set above.
        Program.signIn();
        Program.idle();
        assertNotNull(YouzanSDK.getToken());
        assertEquals("shop_sid", YouzanSDK.getToken().getCookieKey());
        assertEquals("abc123", YouzanSDK.getToken().getCookieValue());
    }

    @Test
    public void shopShareOpensTheShareSheet() {
        Activity main = Program.start();
        // A full goods model opens the share screen with its title and link as extras.
        new ShareEvent(main).call(main, new GoodsShareModel("手工茶具", "景德镇出品", "http://img/tea.png", "http://shop/item/1"));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(CompShareStyle9Activity.class.getName(), share.getComponent().getClassName());
        Bundle extra = Program.extra(share);
        assertEquals("手工茶具", extra.getString("title"));
        assertEquals("http://shop/item/1", extra.getString("content_url"));

        // A null model starts no share screen and only shows the error toast.
        new ShareEvent(main).call(main, null);
        Program.idle();
        assertEquals("分享消息获取失败!", ShadowToast.getTextOfLatestToast());
    }
}
