/*
 * Tests the media screens' edge cases against a local ContentServer. It covers a failing channel
 * request, radio and audio playback handed to AudioService, and a like attempted while signed out.
 * Every test gets fresh mixmedia replies in setUp, may add or override a path, opens a screen, and
 * then checks the views, the started intents or services, or the requests the server recorded.
 */
package com.zenbefen.android.factory.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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
 * Rules and error paths of the media jobs: the live list without channels, radio and audio
 * programmes through the audio service, and a like that needs sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MediaRulesTest {

    /**
     * A new server per test, shut down in tearDown, so recorded requests never carry over between
     * tests.
     */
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

    /**
     * Robolectric's shadow application queues started services. Each call takes the oldest one not
     * yet read, so two calls in one test see two different starts.
     */
    private static Intent nextService() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void columnsStillLoadWhenChannelsFail() {
        // Overrides the channel reply set in setUp with an HTTP 500 error.
        server.fail("mixmedia/channel", 500);
        // The test waits on a column name, not a channel, since channels are expected to be
        // missing.
        Activity main = MediaData.openTab("视听", "夜听");
        List<String> texts = Program.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("美食地图"));
        assertFalse(texts.toString(), texts.contains("新闻综合频道"));
    }

    @Test
    public void radioChannelListensThroughTheAudioService() {
        // The detail reply is only needed here, so serveMixMedia does not register it.
        server.reply("mixmedia/channel_detail", MediaData.RADIO_DETAIL);
        Activity main = MediaData.openTab("视听", "城市之声广播");
        Views.tap(main.getWindow().getDecorView(), "城市之声广播");
        // The started intent is read before opening it. isAudio "1" comes from the radio channel's
        // audio_only in CHANNELS.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("1", Program.extra(started).getString("isAudio"));
        Activity page = Program.open(started);
        // This text is the schedule's theme, not the channel's program field, so its presence
        // shows the schedule reply reached the page.
        Program.waitForText(page, "午间新闻");
        // the channel comes with its own reply, apart from the schedule
        Program.waitForText(page, "城市之声广播");
        assertTrue(Program.texts(page.getWindow().getDecorView()).contains("城市之声广播"));
        // Tapping the listen button must start AudioService with state play and the channel's
        // stream. The button then shows the pause text.
        Views.tap(page.getWindow().getDecorView(), "收听");
        Intent service = nextService();
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        assertEquals("play", service.getStringExtra("state"));
        assertEquals("live/radio.m3u8", service.getStringExtra("url"));
        Program.waitForText(page, "暂停");
    }

    @Test
    public void audioColumnPlaysTheTappedProgramme() {
        // The audio column is the one with is_audio "1".
        Activity main = MediaData.openTab("视听", "夜听");
        Views.tap(main.getWindow().getDecorView(), "夜听");
        Activity page = Program.next(main);
        Program.waitForText(page, "第二集：码头旧事");
        Views.tap(page.getWindow().getDecorView(), "第二集：码头旧事");
        // Lets the tap's posted work run, so the service start is queued before nextService reads
        // it.
        Program.idle();
        Intent service = nextService();
        assertEquals(AudioService.class.getName(), service.getComponent().getClassName());
        // The second programme's video is expected, because it is the one tapped.
        assertEquals("vod/312.mp4", service.getStringExtra("url"));
    }

    @Test
    public void likeWithoutSignInSendsNothing() {
        // The like endpoint is served so that a request, if sent, would succeed. No sign-in call
        // is made, and the assertion below requires the server to have seen none.
        server.reply("shortvideo/contribute_detail", MediaData.SHORT_VIDEOS)
                .reply("shortvideo/video_support", "[\"liked\"]");
        Activity main = MediaData.openApps(server);
        Views.tap(main.getWindow().getDecorView(), "短视频");
        Activity page = Program.next(main);
        Program.waitForText(page, "晚霞中的江面");
        // Uses the same two-touch gesture as the signed-in test, on the like layer that is
        // currently shown.
        ShortVideoFeedTest.doubleTap(Views.shownById(page.getWindow().getDecorView(), "shortVideoZanView"));
        Program.idle();
        assertTrue(server.requests("shortvideo/video_support").isEmpty());
        // Without a request the count stays at the served 15.
        assertTrue(Program.texts(page.getWindow().getDecorView()).contains("15"));
    }
}
