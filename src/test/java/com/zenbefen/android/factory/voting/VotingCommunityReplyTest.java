/*
 * Robolectric tests of the reply box that opens from the footer of the vote detail. On send, the
 * test checks the request body and query, waits for the box to finish and for the reply list to be
 * fetched again, and checks the toast. On an empty send, it checks that a toast refuses it, that
 * no request goes out and that the box stays open.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zenbefen.android.factory.CommunityReplyEditActivity;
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
 * The footer reply of vote detail 1 opens the reply box; a sent reply reloads the
 * replies of the detail, an empty one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingCommunityReplyTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = VotingData.serve(new ContentServer());
        // The notice in this reply is the toast text expected after a successful send.
        server.reply("voting/bbs_post_create", "{\"order_id\":\"702\",\"notice\":\"回复成功\"}");
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    private Activity openReplyBox(Activity detail) {
        // The footer is clicked only after the reply row and the post content have loaded. The
        // content is matched with its leading full-width spaces, as the detail shows it.
        VotingData.waitForRow(detail, "真好吃");
        // the footer acts once the post's own reply is in
        Program.waitForText(detail, "　　你最喜欢哪种早餐");
        VotingData.view(detail, "detail_footer_tv").performClick();
        Activity box = Program.next(detail);
        assertTrue(box instanceof CommunityReplyEditActivity);
        return box;
    }

    @Test
    public void aReplyIsSentAndTheRepliesReload() {
        Activity detail = VotingData.openFromMoments(false);
        Activity box = openReplyBox(detail);
        // The count is taken before sending, so the later wait can tell a new fetch of the replies
        // from the ones made while opening.
        int loads = server.requests("voting/bbs_post_index").size();

        ((EditText) Views.byId(box, "reply_edit_content")).setText("豆浆油条");
        Views.tap(box.getWindow().getDecorView(), "发送");
        Program.waitUntil(() -> server.last("voting/bbs_post_create") != null);
        String body = VotingData.body(server.last("voting/bbs_post_create"));
        // 503 is the vote post's id and forum_id 1 comes from VotingData.DETAIL; the body is
        // form-encoded and arrives decoded.
        assertTrue(body, body.contains("post_fid=503"));
        assertTrue(body, body.contains("content=豆浆油条"));
        assertTrue(server.last("voting/bbs_post_create").getPath().contains("forum_id=1"));
        Program.waitUntil(box::isFinishing);
        Program.waitUntil(() -> server.requests("voting/bbs_post_index").size() > loads);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyReplyIsRefused() {
        Activity box = openReplyBox(VotingData.openFromMoments(false));
        // Nothing is typed, so the box has only empty content to send.
        Views.tap(box.getWindow().getDecorView(), "发送");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // No recorded create request shows that the empty reply never reached the server.
        assertTrue(server.requests("voting/bbs_post_create").isEmpty());
        assertFalse(box.isFinishing());
    }
}
