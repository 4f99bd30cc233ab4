/*
 * Writes comments on spot 11 from its live detail: a plain comment, an empty one that is refused,
 * and a reply opened from a comment's detail. The comment-create reply carries two texts that the
 * screen joins into its success toast. Form bodies are URL-decoded before they are matched, so
 * field values can be compared as plain text.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zenbefen.android.factory.Spot4CreateCommentActivity;
import com.zenbefen.android.factory.SpotCommentStyle14DetailActivity;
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

import java.net.URLDecoder;

/**
 * Commenting on a live spot, and a comment's detail with a reply to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SpotCommentTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        SpotData.serveList(server);
        SpotData.serveDetail(server);
        // Its two texts, joined with a comma, make up the toast checked after sending.
        server.reply("spot14/tuwenol_comment_create", "[{\"copywriting\":\"评论成功\",\"copywriting_credit\":\"积分+2\"}]");
    }

    @After
    public void tearDown() {
        Screens.reset();
        server.shutdown();
    }

    @Test
    public void commentIsSentForTheTopic() throws Exception {
        Activity live = SpotData.openLive();
        // The comment bar's placeholder text is what gets tapped.
        Views.tap(Screens.root(live), "说点什么…");
        Activity write = Screens.next(live);
        assertEquals(Spot4CreateCommentActivity.class, write.getClass());
        assertTrue(Program.texts(Screens.root(write)).contains("发表评论"));

        ((EditText) Views.byId(write, "comment_edit_input")).setText("代表说得好");
        Views.tap(Screens.root(write), "发送");
        // The write screen closing marks the send as done, so the body is read only after that.
        Program.waitUntil(() -> write.isFinishing());
        String body = URLDecoder.decode(server.last("spot14/tuwenol_comment_create").getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("content=代表说得好") && body.contains("topic_id=11") && body.contains("type=comment"));
        // A plain comment carries no reply_id.
        assertFalse(body, body.contains("reply_id"));
        assertEquals("评论成功，积分+2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsNotSent() {
        Activity live = SpotData.openLive();
        Views.tap(Screens.root(live), "说点什么…");
        Activity write = Screens.next(live);
        Views.tap(Screens.root(write), "发送");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("spot14/tuwenol_comment_create").isEmpty());
        // An empty comment is refused with a toast, sends nothing and leaves the screen open.
        assertFalse(write.isFinishing());
    }

    @Test
    public void commentDetailRepliesToTheComment() throws Exception {
        Activity live = SpotData.openLive();
        // Tapping comment 4's text opens its detail.
        Views.tap(Screens.root(live), "期待代表发言");
        Activity detail = Screens.next(live);
        assertEquals(SpotCommentStyle14DetailActivity.class, detail.getClass());
        assertTrue(Program.texts(Screens.root(detail)).contains("网友乙"));

        Views.tap(Screens.root(detail), "回复");
        Activity write = Screens.next(detail);
        assertTrue(Program.texts(Screens.root(write)).contains("回复评论"));
        ((EditText) Views.byId(write, "comment_edit_input")).setText("同感");
        Views.tap(Screens.root(write), "发送");
        Program.waitUntil(() -> server.last("spot14/tuwenol_comment_create") != null);
        String body = URLDecoder.decode(server.last("spot14/tuwenol_comment_create").getBody().readUtf8(), "UTF-8");
        // reply_id is 4, the id of the tapped comment, and the topic is still 11.
        assertTrue(body, body.contains("reply_id=4") && body.contains("topic_id=11"));
    }
}
