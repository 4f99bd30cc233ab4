/*
 * Opens the style 2 detail and reaches its reply sheet either from the footer or by clicking a
 * comment row, then sends text through the sheet to the momentsComment path. The server answers
 * with ErrorCode 0 and an id, which the sheet treats as success. The comment test checks that the
 * request has no reply_id and that the comments reload. The reply test checks that the clicked
 * comment's id, 801, travels both as an intent extra and in the request body.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.factory.ModEventVotingReplyActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The reply sheet of the vote detail (style 2): a comment on the vote, a reply to a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingReplyTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = VotingData.serve(new ContentServer());
        server.reply("voting/momentsComment", "{\"ErrorCode\":0,\"id\":\"802\"}");
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Types the text, clicks the submit layout and drains the main looper so the request is on its
     * way before the caller polls; it returns the same sheet.
     */
    private static Activity send(Activity sheet, String text) {
        ((EditText) VotingData.view(sheet, "comment_edit_input")).setText(text);
        VotingData.view(sheet, "comment_submit_to_layout").performClick();
        Program.idle();
        return sheet;
    }

    @Test
    public void aCommentIsSentAndTheCommentsReload() {
        Activity detail = VotingData.openFromMoments(true);
        VotingData.waitForRow(detail, "我选小笼包");
        // The footer text opens the sheet for a comment on the vote itself, with no comment
        // picked.
        VotingData.view(detail, "detail_footer_tv").performClick();
        Activity sheet = Program.next(detail);
        assertTrue(sheet instanceof ModEventVotingReplyActivity);
        assertTrue(Program.texts(sheet.getWindow().getDecorView()).contains("回复"));

        // Counted before sending, so the reload after the reply can be told apart from the first
        // load.
        int loads = server.requests("voting/bbs_post_comment").size();
        send(sheet, "小笼包配醋");
        Program.waitUntil(() -> server.last("voting/momentsComment") != null);
        // the reply closes the sheet and reloads the comments
        Program.waitUntil(sheet::isFinishing);
        Program.waitUntil(() -> server.requests("voting/bbs_post_comment").size() > loads);
        String body = VotingData.body(server.last("voting/momentsComment"));
        // The checks match key=value text in the body, unlike the multipart checks of the editor
        // tests.
        assertTrue(body, body.contains("content=小笼包配醋"));
        assertTrue(body, body.contains("post_id=503"));
        // With no comment picked, reply_id is left out of the body rather than sent empty.
        assertFalse(body, body.contains("reply_id"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
        assertTrue(server.requests("voting/bbs_post_comment").size() > loads);
    }

    @Test
    public void aReplyToACommentNamesItsAuthor() {
        Activity detail = VotingData.openFromMoments(true);
        VotingData.waitForRow(detail, "我选小笼包");
        ListView list = VotingData.findList(detail.getWindow().getDecorView());
        // The first position after the headers is the first comment, which the checks below expect
        // to have id 801 and author 阿明.
        int row = list.getHeaderViewsCount();
        list.getAdapter().getView(row, null, list).performClick();
        // peek leaves the intent in place, so Program.next can still open it.
        Intent intent = shadowOf(detail).peekNextStartedActivity();
        assertEquals("801", Program.extra(intent).getString("reply_id"));
        Activity sheet = Program.next(detail);
        assertTrue(Program.texts(sheet.getWindow().getDecorView()).contains("回复阿明"));

        send(sheet, "同意");
        Program.waitUntil(() -> server.last("voting/momentsComment") != null);
        String body = VotingData.body(server.last("voting/momentsComment"));
        assertTrue(body, body.contains("reply_id=801"));
        assertTrue(body, body.contains("post_id=503"));
    }
}
