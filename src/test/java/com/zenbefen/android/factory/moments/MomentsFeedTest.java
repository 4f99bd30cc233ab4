/*
 * Robolectric tests that drive the moments tab against a local content server, tap the controls of
 * a feed row and then check what the server recorded, the latest toast or dialog, or the intent
 * the main activity started. Each test gets a fresh server serving the default feed and a
 * signed-in user, can register its own replies before opening the tab, and locates the feed
 * through latestPage before tapping.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.CompShareStyle9Activity;
import com.zenbefen.android.factory.ModEventStyle1Detail1Activity;
import com.zenbefen.android.factory.ModEventVotingStyle1Detail1Activity;
import com.zenbefen.android.factory.ModMoments2ReplyActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The feed rows: praise and un-praise, comment and reply, share, delete, event and vote.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsFeedTest {

    /**
     * A single post marked is_praised "1", so tapping its like control should send a removal
     * rather than a new praise.
     */
    private static final String PRAISED_POST = "[{\"id\":\"601\",\"content\":\"已赞的动态\",\"user_name\":\"阿明\",\"user_id\":\"22\","
            + "\"create_time\":\"1700000000\",\"is_praised\":\"1\",\"is_activity\":\"0\",\"status\":1}]";
    /**
     * The delete test expects this row, with user_id 1001, to count as the signed-in user's own
     * post, so it shows delete and no report.
     */
    private static final String OWN_POST = "[{\"id\":\"602\",\"content\":\"我自己的动态\",\"user_name\":\"测试用户\",\"user_id\":\"1001\","
            + "\"create_time\":\"1700000000\",\"is_activity\":\"0\",\"status\":1}]";

    /**
     * Created before and shut down after every test, so replies registered in one test never reach
     * the next.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        // Tests that register a reply for moments/momentsNewList after this replace the default
        // feed, as the praised and own-post tests rely on.
        server = MomentsData.serveFeed(new ContentServer());
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * The latest page, once its own feed shows this text: each forum page loads its feed with a
     * reply of its own, so the text may show on another page first.
     */
    static View latestPage(final Activity main, final String text) {
        // An AssertionError from looking up the page or its texts counts as not yet, so the wait
        // keeps polling instead of failing the test.
        Program.waitUntil(() -> {
            try {
                return Program.texts(MomentsData.forumPage(main, "0")).contains(text);
            } catch (AssertionError e) {
                return false;
            }
        });
        // Looked up again after the wait, because the lambda can only return a boolean.
        return MomentsData.forumPage(main, "0");
    }

    @Test
    public void praiseIsSentAndTheFeedReloads() {
        server.reply("moments/momentsPraise", MomentsData.OK);
        Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        View page = latestPage(main, "西湖边的晚霞");
        // Counted once the page shows, so the wait below sees only reloads caused by the praise.
        int loads = MomentsData.latestLoads(server);

        Views.shownById(page, "momment_item_like_layout").performClick();
        // Waits for both the request and a later reload, since the toast alone would not prove the
        // feed refreshed.
        Program.waitUntil(() -> server.last("moments/momentsPraise") != null && MomentsData.latestLoads(server) > loads);
        String path = server.last("moments/momentsPraise").getPath();
        assertTrue(path, path.contains("post_id=501"));
        // A first praise of post 501 carries no op parameter; only the unpraise below adds op=del.
        assertFalse(path, path.contains("op="));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void praisedPostIsUnpraisedAndARefusalShowsItsText() {
        server.reply("moments/momentsNewList", PRAISED_POST)
                .reply("moments/momentsPraise", "{\"ErrorCode\":\"1\",\"ErrorText\":\"操作太频繁\"}");
        Activity main = MomentsData.openMomentsTab("已赞的动态");
        View page = latestPage(main, "已赞的动态");
        int loads = MomentsData.latestLoads(server);

        Views.shownById(page, "momment_item_like_layout").performClick();
        Program.waitUntil(() -> server.last("moments/momentsPraise") != null);
        // Idling after the request lets its response be handled and the toast posted before it is
        // read.
        Program.idle();
        String path = server.last("moments/momentsPraise").getPath();
        assertTrue(path, path.contains("post_id=601&op=del"));
        assertEquals("操作太频繁", ShadowToast.getTextOfLatestToast());
        // Compares against the count taken before the click, so any reload triggered by the
        // refusal would fail here.
        assertEquals("a refused praise does not reload", loads, MomentsData.latestLoads(server));
    }

    @Test
    public void commentAndReplyOpenTheReplyBox() {
        Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        View page = latestPage(main, "西湖边的晚霞");

        Views.shownById(page, "momment_item_comment_layout").performClick();
        Program.idle();
        // getNextStartedActivity takes the intent off the queue, so the call after the second tap
        // returns the reply intent, not this one.
        Intent comment = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMoments2ReplyActivity.class.getName(), comment.getComponent().getClassName());
        Bundle extra = Program.extra(comment);
        assertEquals("501", extra.getString("post_id"));
        // Position 0 is the first and only row of the default feed.
        assertEquals(0, extra.getInt("position"));
        assertFalse(extra.getBoolean("sendReply"));

        // Tapping an existing comment line opens the same box as a reply to comment 9001, with
        // sendReply true where the comment button gave false.
        Views.withText(page, "阿明: 真好看").performClick();
        Program.idle();
        Intent reply = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMoments2ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("9001", Program.extra(reply).getString("reply_id"));
        assertTrue(Program.extra(reply).getBoolean("sendReply"));
    }

    @Test
    public void shareOpensTheSharePageWithThePost() {
        Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        Views.shownById(latestPage(main, "西湖边的晚霞"), "momment_item_share_layout").performClick();
        Program.idle();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(CompShareStyle9Activity.class.getName(), share.getComponent().getClassName());
        assertEquals("西湖边的晚霞", Program.extra(share).getString("title"));
    }

    @Test
    public void ownPostIsDeletedAfterAsking() {
        server.reply("moments/momentsNewList", OWN_POST).reply("moments/momentsDelete", "{\"ErrorCode\":\"0\"}");
        Activity main = MomentsData.openMomentsTab("我自己的动态");
        View page = latestPage(main, "我自己的动态");
        // Views.withText yields null when no view shows the text, which this check relies on.
        assertNull("no report on an own post", Views.withText(page, "举报"));

        Views.tap(page, "删除");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Only the positive button sends the delete request; the tap on the row just asks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Program.waitUntil(() -> server.last("moments/momentsDelete") != null);
        Program.idle();
        assertTrue(server.last("moments/momentsDelete").getPath().contains("post_id=602"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void eventAndVoteRowsShowTheirCardsAndOpenTheirModules() {
        // An event post followed by a vote post, both taken from the shared test data.
        server.reply("moments/momentsNewList", "[" + MomentsData.EVENT_POST + "," + MomentsData.VOTE_POST + "]");
        Activity main = MomentsData.openMomentsTab("你最喜欢哪种早餐");
        View page = latestPage(main, "你最喜欢哪种早餐");
        List<String> texts = Program.texts(page);
        assertTrue(texts.toString(), texts.contains("杭州西湖断桥"));
        assertTrue(texts.toString(), texts.contains("12人参与"));
        assertTrue(texts.toString(), texts.contains("1. 小笼包"));
        assertTrue(texts.toString(), texts.contains("2. 葱油拌面"));
        assertTrue(texts.toString(), texts.contains("共有2个投票选项（已有32人参与）"));

        Views.tap(page, "周末约跑");
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(ModEventStyle1Detail1Activity.class.getName(), event.getComponent().getClassName());
        assertEquals("event", Program.extra(event).getString("sign"));
        assertEquals("502", Program.extra(event).getString("id"));

        Views.tap(page, "你最喜欢哪种早餐");
        Intent vote = shadowOf(main).getNextStartedActivity();
        assertEquals(ModEventVotingStyle1Detail1Activity.class.getName(), vote.getComponent().getClassName());
        assertEquals("voting", Program.extra(vote).getString("sign"));
        assertEquals("503", Program.extra(vote).getString("id"));
    }

    @Test
    public void forumsArrivingAfterTheScreenTurnsDoNotCrashTheApp() {
        // The forum list reply is held back 5000 ms, long enough for the recreate below to happen
        // first.
        server.replyAfter("moments/forum_list", MomentsData.FORUMS, 5000);
        Activity main = Program.start();
        Views.tap(main.getWindow().getDecorView(), "圈子");
        Program.waitUntil(() -> server.last("moments/forum_list") != null);
        // the screen turns while the forums are on their way: the old tabs are gone for good,
        // and their late reply must pass without a crash
        main.recreate();
        // The deadline starts after the request was recorded, so by then the delayed reply has
        // been delivered; the test passes if nothing throws meanwhile.
        long replied = System.currentTimeMillis() + 5000;
        MomentsData.waitLong(7, () -> System.currentTimeMillis() > replied);
    }
}
