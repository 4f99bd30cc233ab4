/*
 * Serves the mix-media data plus a channel detail reply, opens the live/VOD tab, taps a channel
 * and launches the intent the main screen started. It then checks the page's texts, the channel id
 * in both requests and the share screen opened from the menu.
 */
package com.zenbefen.android.factory.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * A TV channel of the live/VOD tab opens the live page: channel, player, programme
 * schedule and share.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class LiveDetailTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MediaData.serveMixMedia(server);
        server.reply("mixmedia/channel_detail", MediaData.CHANNEL_DETAIL);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void channelOpensLivePageAndShares() {
        Activity main = MediaData.openTab("视听", "新闻综合频道");
        Views.tap(main.getWindow().getDecorView(), "新闻综合频道");
        Intent started = shadowOf(main).getNextStartedActivity();
        // getShortClassName starts with a dot for a class in the app's package; removing dots
        // leaves the bare class name.
        assertEquals("ModMixMediaStyle3LiveDetail1Activity", started.getComponent().getShortClassName().replace(".", ""));
        // The recorded intent is not launched by itself, so it is opened here to get the live
        // page.
        Activity page = Program.open(started);
        // The schedule's first programme shows once the program reply is applied.
        Program.waitForText(page, "早间新闻");
        // the channel comes with its own reply, apart from the schedule
        Program.waitForText(page, "新闻综合频道");
        assertTrue(Program.texts(page.getWindow().getDecorView()).contains("新闻综合频道"));
        // Channel detail and schedule are separate requests, each carrying channel_id=11.
        assertTrue(server.last("mixmedia/channel_detail").getPath().contains("channel_id=11"));
        assertTrue(server.last("mixmedia/program").getPath().contains("channel_id=11"));

        // Menu item 3 is the one that starts the share screen.
        Views.menu(page.getWindow().getDecorView(), 3).performClick();
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.CompShareStyle9Activity", share.getComponent().getClassName());
        // The share title must include a programme from the schedule; the message shows the actual
        // title on failure.
        assertTrue(Program.extra(share).getString("title"), Program.extra(share).getString("title").contains("午间新闻"));
    }
}
