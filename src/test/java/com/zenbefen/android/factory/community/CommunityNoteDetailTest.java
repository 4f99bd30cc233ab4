/*
 * Drives a help post's detail against a ContentServer that answers each API path with a canned
 * reply. setUp registers the help home, then the post detail, the reply list and the reply-create
 * answer, and signs in before any screen opens. The one test taps the post on the community tab
 * and checks three things in turn: the detail text, the place dialog, and the dial intent. It then
 * sends a reply and checks that the reply list is fetched again. askHelp serves all three help
 * actions and taps the help button first each time, so every action starts from a freshly opened
 * row.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenbefen.android.factory.CommunityReplyEditActivity;
import com.zenbefen.android.factory.ModCommunityStyle1NoteDetail2Activity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * A help post's detail, opened from the help home: the post, its replies, and the
 * floating help button (place on the map, phone, reply).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CommunityNoteDetailTest {

    /**
     * A new server for each test; setUp's replies are what the screens under test load.
     */
    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        CommunityData.serveHelpHome(server);
        server.reply("community/bbs_post_detail", "{\"id\":\"501\",\"forum_id\":\"31\",\"forum_title\":\"便民求助\","
                + "\"title\":\"小区门口路灯坏了，找谁修？\",\"content\":\"东门的路灯坏了一个星期\",\"create_time\":\"1700000000\","
                + "\"address\":\"幸福小区东门\",\"baidu_latitude\":\"30.27\",\"baidu_longitude\":\"120.15\",\"mobile\":\"13800000000\","
                + "\"user_info\":{\"user_id\":\"9\",\"user_name\":\"老王\"}}")
                .reply("community/bbs_post_index", "[{\"id\":\"5011\",\"content\":\"打物业电话\",\"user_info\":{\"user_id\":\"12\",\"user_name\":\"热心邻居\"}}]")
                .reply("community/bbs_post_create", "{\"order_id\":\"5013\",\"notice\":\"回复成功\"}");
        // The whole test runs as a member, and tearDown's Screens.reset signs out again.
        Program.signIn();
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed test, so a dialog left open or a sign-in cannot leak
        // into the next test.
        Screens.reset();
        server.shutdown();
    }

    /** Opens the help button's row and taps one of its actions. */
    private static void askHelp(Activity detail, String action) {
        Views.tap(Screens.root(detail), "求助");
        // Advancing the paused main looper by 300 ms lets work posted by the tap run before the
        // action's label is looked for; the second idle does the same for the action's own dialog
        // or activity start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Views.tap(Screens.root(detail), action);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void thePostShowsItsRepliesPlacePhoneAndTakesAReply() {
        Activity main = Screens.openTab("社区", "小区门口路灯坏了，找谁修？");
        Views.tap(Screens.root(main), "小区门口路灯坏了，找谁修？");
        Activity detail = Screens.next(main);
        assertTrue(detail instanceof ModCommunityStyle1NoteDetail2Activity);
        Program.waitForText(detail, "打物业电话");
        Program.waitForText(detail, "东门的路灯坏了一个星期");
        // The detail must be requested for post 501, the one tapped on the help home.
        assertTrue(server.last("community/bbs_post_detail").getPath().contains("post_id=501"));

        askHelp(detail, "定位");
        // The place action shows a dialog, and its texts are read from the dialog's decor view; on
        // failure, the assertion message lists all of them.
        List<String> place = Program.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(place.toString(), place.contains("幸福小区东门"));
        // Dismissed so that the next askHelp taps reach the detail screen, not the dialog.
        ShadowDialog.getLatestDialog().dismiss();

        askHelp(detail, "电话");
        // The phone action only starts a dial intent, which Robolectric records instead of
        // launching.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        askHelp(detail, "留言");
        Activity reply = Screens.next(detail);
        assertTrue(reply instanceof CommunityReplyEditActivity);
        // Counts the reply-list loads so far; the final wait needs a larger count, which proves a
        // reload after sending.
        int loads = server.requests("community/bbs_post_index").size();
        ((EditText) Views.byId(reply, "reply_edit_content")).setText("谢谢提醒");
        Views.tap(Screens.root(reply), "发送");
        Program.waitUntil(() -> server.last("community/bbs_post_create") != null);
        String body = server.last("community/bbs_post_create").getBody().readUtf8();
        // The form body ties the reply to post 501, while forum 31, taken from the post detail,
        // travels in the query.
        assertTrue(body, body.contains("post_fid=501"));
        assertTrue(server.last("community/bbs_post_create").getPath().contains("forum_id=31"));
        // the sent reply closes the box and the post's replies load again
        Program.waitUntil(reply::isFinishing);
        Program.waitUntil(() -> server.requests("community/bbs_post_index").size() > loads);
    }
}
