/*
 * Checks the reply screen for post 501 in the default feed: a plain comment, a reply to an
 * existing comment, an empty reply and a failed send. setUp makes the server accept comments with
 * ErrorCode 0, signs in and opens the moments tab, so every test starts on the feed with main set.
 * open reaches ModMoments2ReplyActivity either through the row's comment button or by clicking a
 * comment shown in the row. Each test then reads the recorded moments/momentsComment body to see
 * what was sent.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.ModMoments2ReplyActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The reply box opened from a feed row sends a comment, or a reply to a comment, and the
 * feed reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsReplyTest {

    private ContentServer server;
    /**
     * The main activity opened in setUp; open reads the feed row and the started Intent from it.
     */
    private Activity main;

    @Before
    public void setUp() {
        server = MomentsData.serveFeed(new ContentServer())
                .reply("moments/momentsComment", "{\"ErrorCode\":0}");
        Program.signIn();
        main = MomentsData.openMomentsTab("西湖边的晚霞");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void commentIsSentAndTheFeedReloads() {
        Activity reply = open("momment_item_comment_layout", null);
        // The number of feed loads before sending; it must grow once the comment succeeds.
        int loads = MomentsData.latestLoads(server);
        input(reply).setText("我也想去");
        Views.shownById(reply.getWindow().getDecorView(), "comment_submit_to_layout").performClick();
        Program.waitUntil(() -> reply.isFinishing());
        // The body holds key=value pairs. A top-level comment carries content and post_id and must
        // not carry reply_id.
        String body = MomentsData.body(server.last("moments/momentsComment"));
        assertTrue(body, body.contains("content=我也想去"));
        assertTrue(body, body.contains("post_id=501"));
        assertFalse(body, body.contains("reply_id"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        Program.waitUntil(() -> MomentsData.latestLoads(server) > loads);
    }

    @Test
    public void replyToACommentNamesIt() {
        // Clicking the shown comment 阿明: 真好看 aims the reply at it, so its id, 9001, must be sent
        // as reply_id together with the post id.
        Activity reply = open(null, "阿明: 真好看");
        input(reply).setText("对，六点最好看");
        Views.shownById(reply.getWindow().getDecorView(), "comment_submit_to_layout").performClick();
        Program.waitUntil(() -> reply.isFinishing());
        String body = MomentsData.body(server.last("moments/momentsComment"));
        assertTrue(body, body.contains("reply_id=9001"));
        assertTrue(body, body.contains("post_id=501"));
    }

    @Test
    public void emptyReplyIsNotSentAndAFailureCloses() {
        // Submitting with no text must do nothing, sending no request and keeping the screen. With
        // text and a 500 reply, the screen closes anyway and toasts 发送失败.
        Activity reply = open("momment_item_comment_layout", null);
        Views.shownById(reply.getWindow().getDecorView(), "comment_submit_to_layout").performClick();
        Program.idle();
        assertNull(server.last("moments/momentsComment"));
        assertFalse(reply.isFinishing());

        server.fail("moments/momentsComment", 500);
        input(reply).setText("发不出去");
        MomentsData.afterTapPause();
        Views.shownById(reply.getWindow().getDecorView(), "comment_submit_to_layout").performClick();
        Program.waitUntil(() -> reply.isFinishing());
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Only one of the two arguments is used: a non-null buttonId clicks that view in the row,
     * otherwise the row's view showing commentText is clicked. Either way, the next started
     * activity must be the reply screen, which is then launched.
     */
    private Activity open(String buttonId, String commentText) {
        View page = MomentsFeedTest.latestPage(main, "西湖边的晚霞");
        if (buttonId != null) {
            Views.shownById(page, buttonId).performClick();
        } else {
            Views.withText(page, commentText).performClick();
        }
        Program.idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMoments2ReplyActivity.class.getName(), started.getComponent().getClassName());
        return Program.open(started);
    }

    private static EditText input(Activity reply) {
        return (EditText) Views.shownById(reply.getWindow().getDecorView(), "comment_edit_input");
    }
}
