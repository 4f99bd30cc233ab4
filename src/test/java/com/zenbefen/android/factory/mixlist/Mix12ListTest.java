/*
 * Tests the path from a news tab row into a mix list 12 list hosted by ModuleHostActivity. With
 * the news tab and the mix list 12 endpoints served, the list must show its headlines, a subscribe
 * block among the news and a comment strip. Its content request must carry column_id=8 and
 * group=2.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.factory.ModuleHostActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * A row of the news tab opens the mix list 12 list of its column, with the headlines, a
 * subscribe block among the news and a comment strip.
 */
@RunWith(RobolectricTestRunner.class)
public class Mix12ListTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MixListData.serveNews(server);
        // The two ad endpoints answer with empty arrays, so the list only gets blocks from the
        // content reply.
        server.reply("mixlist12/content_url", MixListData.MIX12)
                .reply("mixlist12/ad_news", "[]")
                .reply("mixlist12/adc", "[]");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void rowOpensTheMix12ListWithItsBlocks() {
        Activity main = MixListData.openNewsTab("进入要闻列表");
        Views.tap(main.getWindow().getDecorView(), "进入要闻列表");
        Intent started = shadowOf(main).getNextStartedActivity();
        // The list is not its own activity. The row starts the generic host, and the intent is
        // checked before it is opened.
        assertEquals(ModuleHostActivity.class.getName(), started.getComponent().getClassName());
        Activity list = Program.open(started);
        // Runs the main looper forward 600 ms of virtual time before waiting, so delayed work in
        // the host can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Program.waitForText(list, "社区食堂覆盖所有街道");

        List<String> texts = Program.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("快讯：马拉松明日开跑"));
        assertTrue(texts.toString(), texts.contains("订阅推荐"));
        assertTrue(texts.toString(), texts.contains("城市交通"));
        String path = server.last("mixlist12/content_url").getPath();
        // Both request parameters must be present. Only substrings of the path are checked.
        assertTrue(path, path.contains("column_id=8"));
        assertTrue(path, path.contains("group=2"));
    }
}
