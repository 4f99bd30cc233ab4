/*
 * Tests the live/VOD tab and the VOD-first variant opened from the apps grid. With the mixmedia
 * replies served, the tab must show the channels, a notice, the columns and a static label. It
 * also checks that the channel request sends a count, and that the radio row's own play button
 * starts AudioService without leaving the tab. The variant must list the columns before the
 * channels.
 */
package com.zenbefen.android.factory.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The live/VOD tab shows the live channels, the scrolling notices and the VOD columns (the
 * first one as the large card).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MixMediaLiveVodTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MediaData.serveMixMedia(server);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void tabShowsChannelsNoticesAndColumns() {
        // Opening waits for the radio channel, then for a column, since channels and columns
        // arrive in separate replies.
        Activity main = MediaData.openTab("视听", "城市之声广播");
        Program.waitForText(main, "夜听");
        // the notice bar scrolls its notices in and out: wait until this one shows
        Program.waitForText(main, "周六晚八点直播文化节开幕式");
        List<String> texts = Program.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("新闻综合频道"));
        assertTrue(texts.toString(), texts.contains("午间新闻"));
        // This label is not in any served reply, so it comes from the screen itself.
        assertTrue(texts.toString(), texts.contains("电视广播"));
        // the first column is the large card, the others are rows
        assertTrue(texts.toString(), texts.contains("城市记忆"));
        assertTrue(texts.toString(), texts.contains("美食地图"));
        // The channel request must carry a count parameter. Only its presence is checked, not its
        // value.
        assertTrue(server.last("mixmedia/channel").getPath().contains("count="));

        // the radio row's own play button listens to the channel without leaving the tab
        View radioRow = (View) Views.withText(main.getWindow().getDecorView(), "城市之声广播").getParent();
        View play = Views.byId(radioRow, "mixmedia3_list_item_video_play_iv");
        // Checks that the button is shown and tappable before clicking, so that performClick does
        // not pass on a hidden view.
        Views.assertTappable(play, "the radio row's play button");
        play.performClick();
        Program.idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        assertEquals("play", service.getStringExtra("state"));
        assertEquals("live/radio.m3u8", service.getStringExtra("url"));
        // The row is looked up again after the service start, so the selected check runs on the
        // view currently shown.
        radioRow = (View) Views.withText(main.getWindow().getDecorView(), "城市之声广播").getParent();
        assertTrue(Views.byId(radioRow, "mixmedia3_list_item_video_play_iv").isSelected());
    }

    @Test
    public void vodLiveVariantShowsColumnsAboveChannels() {
        // The grid is served here because this variant is reached from the apps tab, not from the
        // live tab.
        server.reply("apps17/app_list", MediaData.APPS);
        Activity main = MediaData.openTab("服务", "点播");
        Views.tap(main.getWindow().getDecorView(), "点播");
        Activity page = Program.next(main);
        Program.waitForText(page, "城市之声广播");
        // the columns come with their own reply, apart from the channels
        Program.waitForText(page, "点播栏目");
        Program.waitForText(page, "美食地图");
        List<String> texts = Program.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("点播栏目"));
        assertTrue(texts.toString(), texts.contains("美食地图"));
        // The check relies on texts listing views in layout order. A column name earlier than the
        // radio channel means the columns sit above.
        assertTrue(texts.toString(), texts.indexOf("美食地图") < texts.indexOf("城市之声广播"));
    }
}
