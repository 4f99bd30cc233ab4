/*
 * Checks the community message screen: its notice list and its conversation list. The setup serves
 * the help home, one unread notice whose message_id 9001 differs from its id 501, one conversation
 * and a success reply for marking a notice read. openMessages walks from the community tab to the
 * message screen and checks its class, and sign-in happens before or after that as each test
 * needs.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenbefen.android.factory.CommunityMessageActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The member's notices (opening one marks it read) and conversations (opening one is in
 * CommunityChatTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CommunityMessageTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // The help home replies are needed because the message screen is reached from the
        // community tab.
        CommunityData.serveHelpHome(server);
        server.reply("community/bbs_messageNoticeList", "[{\"id\":\"501\",\"message_id\":\"9001\",\"module_id\":\"bbs\",\"title\":\"回复了你的帖子\","
                + "\"create_time\":\"1700000000\",\"is_read\":\"0\",\"orig_title\":\"小区门口路灯坏了\",\"orig_content\":\"找谁修？\","
                + "\"reply_content\":\"已经报修了\",\"user_name\":\"物业小张\",\"is_activity\":\"0\"}]")
                .reply("community/bbs_messageList", "[{\"user_id\":\"9\",\"user_name\":\"老王\",\"content\":\"明天一起去看看\",\"create_time\":\"1700000000\",\"unread_num\":\"2\"}]")
                .reply("userInfo/notices_detail", "{\"ErrorCode\":0}");
    }

    @After
    public void tearDown() {
        Screens.reset();
        server.shutdown();
    }

    private Activity openMessages() {
        Activity main = Screens.openTab("社区", "捡到一串钥匙");
        Views.tap(Screens.root(main), "消息");
        Activity messages = Screens.next(main);
        assertEquals(CommunityMessageActivity.class, messages.getClass());
        return messages;
    }

    @Test
    public void openingANoticeMarksItRead() {
        // Signing in before the screen opens lets both lists load at once.
        Program.signIn();
        Activity messages = openMessages();
        Program.waitForText(messages, "已经报修了");
        View row = Screens.rowWith(Screens.root(messages), "物业小张");
        // The notice arrives with is_read 0, so its read tag is visible.
        assertEquals(View.VISIBLE, Views.byId(row, "read_tag").getVisibility());
        // The notice row shows the original post's title after the 原文: prefix.
        assertTrue(Program.texts(row).contains("原文:小区门口路灯坏了"));

        row.performClick();
        Program.waitUntil(() -> server.last("userInfo/notices_detail") != null);
        // The read request names the notice by message_id 9001, not by its id 501.
        assertTrue(server.last("userInfo/notices_detail").getPath().contains("&id=9001"));
        // The tag is hidden once the read request completes, so the wait polls the row again
        // instead of checking once.
        Program.waitUntil(() -> Views.byId(Screens.rowWith(Screens.root(messages), "物业小张"), "read_tag").getVisibility() == View.GONE);
    }

    @Test
    public void messagesWaitForSignIn() {
        // Without sign-in the screen opens but sends no notice request.
        Activity messages = openMessages();
        assertTrue(server.requests("community/bbs_messageNoticeList").isEmpty());
        // Signing in while the screen is open must start the notice load and then the conversation
        // list load.
        Program.signIn();
        Program.waitForText(messages, "已经报修了");
        Program.waitUntil(() -> server.last("community/bbs_messageList") != null);
        assertTrue(server.last("community/bbs_messageList") != null);
    }
}
