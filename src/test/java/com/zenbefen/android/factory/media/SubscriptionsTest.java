/*
 * Tests the subscription screens reached from the apps grid. Signed out, the list asks for
 * sign-in. Signed in, it shows the sources with two labels of its own and the contents. Tapping a
 * source requests that source's contents by site_id. The search screen sends the typed text with
 * offset 0 and shows the result.
 */
package com.zenbefen.android.factory.media;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * My subscriptions (an app of the grid) show the subscribed sources and their contents; a
 * source narrows the contents to it. The search app finds contents of the subscriptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SubscriptionsTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // The search reply is inline and holds one hit, the second content.
        server.reply("harvest/har_mySubscribe", MediaData.SUBSCRIBED)
                .reply("harvest/my_subscribe_content", MediaData.SUBSCRIBED_CONTENT)
                .reply("harvest/contents", MediaData.SITE_CONTENT)
                .reply("harvest/news_search", "[{\"id\":\"9102\",\"title\":\"湿地公园花开正盛\",\"site_id\":\"92\"}]");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void signedOutSubscriptionsAskToSignIn() {
        Activity main = MediaData.openApps(server);
        Views.tap(main.getWindow().getDecorView(), "我的订阅");
        Activity page = Program.next(main);
        Program.waitForText(page, "登录后查看订阅内容");
    }

    @Test
    public void subscriptionsShowSourcesAndContents() throws Exception {
        Program.signIn();
        Activity main = MediaData.openApps(server);
        Views.tap(main.getWindow().getDecorView(), "我的订阅");
        Activity page = Program.next(main);
        Program.waitForText(page, "湿地公园花开正盛");
        // the sources come with their own reply, apart from the contents
        Program.waitForText(page, "全部");
        Program.waitForText(page, "文旅之窗");
        Program.waitForText(page, "更多订阅");
        List<String> texts = Program.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("全部"));
        assertTrue(texts.toString(), texts.contains("文旅之窗"));
        assertTrue(texts.toString(), texts.contains("更多订阅"));
        assertTrue(texts.toString(), texts.contains("五一假期出行提示"));

        // This source has site_id 91.
        Views.tap(page.getWindow().getDecorView(), "城市发布");
        // The click loads asynchronously, so the test waits until at least one contents request is
        // recorded before reading its path.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.requests("harvest/contents").isEmpty();
            }
        });
        assertTrue(server.last("harvest/contents").getPath().contains("site_id=91"));
    }

    @Test
    public void searchFindsContentsOfTheSubscriptions() throws Exception {
        Activity main = MediaData.openApps(server);
        Views.tap(main.getWindow().getDecorView(), "搜索订阅");
        Activity page = Program.next(main);
        // The search test does not sign in, so searching must work signed out.
        EditText input = (EditText) Views.shownById(page.getWindow().getDecorView(), "harvest5_search_edittext");
        input.setText("花开");
        // Simulates the keyboard's search key. The search starts from the editor action, not from
        // typing.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Program.waitForText(page, "湿地公园花开正盛");
        // The Chinese query is percent-encoded in the request path, so the path is decoded before
        // comparing it.
        String path = URLDecoder.decode(server.last("harvest/news_search").getPath(), "UTF-8");
        assertTrue(path, path.contains("search_text=花开") && path.contains("offset=0"));
    }
}
