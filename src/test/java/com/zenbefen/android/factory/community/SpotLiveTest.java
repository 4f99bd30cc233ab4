/*
 * Drives the spot tab's routes against a ContentServer serving the spot list and a spot detail. A
 * regular spot opens ModSpotStyle14LiveDetailActivity, whose messages must be history in order
 * followed by messages pushed over a WebSocket, plus a related-lives tab. A subject row opens
 * ModSpotStyle14SubjectActivity. A started live-style spot opens ModSpotStyle14LivePlayActivity
 * with its stream, and one not yet started only shows a toast. Each case checks both what is shown
 * and the query the page sent.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.zenbefen.android.factory.ModSpotStyle14LiveDetailActivity;
import com.zenbefen.android.factory.ModSpotStyle14LivePlayActivity;
import com.zenbefen.android.factory.ModSpotStyle14SubjectActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The spot list's routes, the messages of a live spot (history oldest first, then what the
 * push connection brings) and its related lives; a subject's spots; a live-style spot's stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SpotLiveTest {

    /**
     * Fake backend for the current case; replaced in every setUp and shut down in tearDown.
     */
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

    @Test
    public void spotOpensItsLiveWithMessagesPushesAndRelatedLives() {
        // A one-element array lets the anonymous listener hand the opened socket back to the test.
        // A plain local could not be assigned from inside the listener.
        final WebSocket[] socket = new WebSocket[1];
        // The socket path carries topic 11, the live opened below. The listener only records the
        // connection, so the test can push on it later.
        server.socket("server_all/tuwenol/tuwenol_11", new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket[0] = webSocket;
            }
        });
        Activity main = Screens.openTab("图文直播", "两会特别报道");
        // The participant count of the served list row must appear on the main tab before any row
        // is opened.
        assertTrue(Program.texts(Screens.root(main)).contains("1.2万人参加"));

        Views.tap(Screens.root(main), "两会特别报道");
        Activity live = Screens.next(main);
        assertEquals(ModSpotStyle14LiveDetailActivity.class, live.getClass());
        Program.waitForText(live, "期待代表发言");
        List<String> texts = Program.texts(Screens.root(live));
        int first = texts.indexOf("现场好热闹");
        int second = texts.indexOf("期待代表发言");
        int third = texts.indexOf("发了一个红包");
        // indexOf gives -1 for a missing text, which fails first >= 0. Otherwise the three indexes
        // must rise, for example 2 < 3 < 4, meaning oldest first. The full text list is printed on
        // failure.
        assertTrue(texts.toString(), first >= 0 && first < second && second < third);
        // The history is asked for topic 11 with a count of 10 per page.
        assertTrue(server.last("spot14/comment").getPath().contains("topic_id=11&count=10"));

        // a message pushed over the live connection is added at the end
        Program.waitUntil(() -> socket[0] != null);
        // socket[0] is only set once the detail page connects, hence the wait just before. The
        // pushed message uses topic_id 11, the open live.
        socket[0].send("{\"id\":\"6\",\"topic_id\":\"11\",\"user_name\":\"主持人\",\"content\":\"欢迎大家\",\"create_time\":\"1700000400\"}");
        Program.waitForText(live, "欢迎大家");

        Views.tap(Screens.root(live), "相关直播");
        Program.waitForText(live, "代表通道直播");
        // The related tab must pass the open live as current_live_id, so it can be left out of its
        // own related list.
        assertTrue(server.last("spot14/get_hotlive_related").getPath().contains("current_live_id=11"));
    }

    @Test
    public void subjectOpensItsSpots() {
        // One spot for the subject page; the page must show its title once loaded.
        server.reply("spot14/subject_spot_list", "[{\"id\":\"15\",\"title\":\"乡村振兴论坛回顾\",\"type\":\"0\",\"style\":\"1\",\"time_status\":\"2\"}]");
        Activity main = Screens.openTab("图文直播", "# 乡村振兴 #");
        Views.tap(Screens.root(main), "# 乡村振兴 #");
        Activity subject = Screens.next(main);
        assertEquals(ModSpotStyle14SubjectActivity.class, subject.getClass());
        Program.waitForText(subject, "乡村振兴论坛回顾");
        List<String> texts = Program.texts(Screens.root(subject));
        // The page shows the subject name without the # marks, plus the 专题合集 label.
        assertTrue(texts.toString(), texts.contains("乡村振兴") && texts.contains("专题合集"));
        // The first page starts at offset 0 for subject id 12, the id of the subject row in the
        // served list.
        assertTrue(server.last("spot14/subject_spot_list").getPath().contains("id=12&offset=0"));
    }

    @Test
    public void startedLiveStyleSpotPlaysItsStreamWithItsMessages() {
        // Live-style spot 14 with a stream path; the test expects this reply to route the tap to
        // the play screen.
        server.reply("spot14/tuwenol_detail", "[{\"id\":\"14\",\"title\":\"田间直播\",\"time_status\":\"1\",\"m3u8\":\"live/14.m3u8\"}]");
        Activity main = Screens.openTab("图文直播", "田间直播");
        Views.tap(Screens.root(main), "田间直播");
        Activity play = Screens.next(main);
        assertEquals(ModSpotStyle14LivePlayActivity.class, play.getClass());
        Program.waitForText(play, "期待代表发言");
        assertTrue(Program.texts(Screens.root(play)).contains("田间直播"));
        // The VideoView gets the m3u8 path exactly as served, unchanged.
        assertEquals("live/14.m3u8", shadowOf(Views.first(Screens.root(play), VideoView.class)).getVideoPath());
        // The play screen loads its messages for its own topic, 14.
        assertTrue(server.last("spot14/comment").getPath().contains("topic_id=14"));
    }

    @Test
    public void notStartedLiveStyleSpotSaysSo() {
        Activity main = Screens.openTab("图文直播", "明晚音乐会");
        Views.tap(Screens.root(main), "明晚音乐会");
        // A live-style spot that has not started only shows this toast.
        assertEquals("直播还未开始，请稍后再来", ShadowToast.getTextOfLatestToast());
        // No activity may be started for a spot that has not begun.
        assertNull(Screens.nextStarted(main));
    }
}
