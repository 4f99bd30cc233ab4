/*
 * Checks a private conversation reached from the community tab through the message screen's
 * conversation list. The setup serves the help home, an empty notice list, one conversation from
 * user 9 with two unread messages, its two-message detail and a success reply for sending, then
 * signs in. openChat walks the screens and returns the chat once the partner's first message is
 * shown, and each test then types into the chat's input.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.CommunityChatActivity;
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
 * A private conversation, opened from 消息 → 私信.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CommunityChatTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // The help home replies are needed because the tests enter the chat from the community
        // tab.
        CommunityData.serveHelpHome(server);
        server.reply("community/bbs_messageNoticeList", "[]")
                .reply("community/bbs_messageList", "[{\"user_id\":\"9\",\"user_name\":\"老王\",\"content\":\"明天一起去看看\",\"create_time\":\"1700000000\",\"unread_num\":\"2\"}]")
                .reply("community/bbs_messageDetail", "[{\"user_id\":\"9\",\"user_name\":\"老王\",\"content\":\"路灯修好了吗？\",\"create_time\":\"1699990000\"},"
                        + "{\"user_id\":\"1001\",\"user_name\":\"测试用户\",\"content\":\"还没有\",\"create_time\":\"1699995000\"}]")
                .reply("community/bbs_pushMessage", "{\"ErrorCode\":0}");
        // Signing in after the replies are registered means the screens' first loads already have
        // answers.
        Program.signIn();
    }

    @After
    public void tearDown() {
        // Screens.reset runs before the server shuts down.
        Screens.reset();
        server.shutdown();
    }

    private Activity openChat() {
        Activity main = Screens.openTab("社区", "捡到一串钥匙");
        Views.tap(Screens.root(main), "消息");
        Activity messages = Screens.next(main);
        Views.tap(Screens.root(messages), "私信");
        Program.waitForText(messages, "明天一起去看看");
        View row = Screens.rowWith(Screens.root(messages), "老王");
        // The "2" is the unread_num of the conversation reply, shown on its row.
        assertTrue(Program.texts(row).contains("2"));
        row.performClick();
        Activity chat = Screens.next(messages);
        assertEquals(CommunityChatActivity.class, chat.getClass());
        Program.waitForText(chat, "路灯修好了吗？");
        return chat;
    }

    @Test
    public void aConversationShowsItsMessagesAndSendsATypedOne() throws Exception {
        Activity chat = openChat();
        // The detail request names the partner by the user_id taken from the conversation row,
        // here 9.
        assertTrue(server.last("community/bbs_messageDetail").getPath().contains("&user_id=9"));
        assertTrue(Program.texts(Screens.root(chat)).contains("还没有"));

        Views.first(Screens.root(chat), EditText.class).setText("明早八点门口见");
        Views.tap(Screens.root(chat), "发送");
        Program.waitUntil(() -> server.last("community/bbs_pushMessage") != null);
        // The send goes out as a form body, so it is URL-decoded before the fields are matched.
        String body = URLDecoder.decode(server.last("community/bbs_pushMessage").getBody().readUtf8(), "UTF-8");
        assertTrue(body, body.contains("user_id=9"));
        assertTrue(body, body.contains("content=明早八点门口见"));
        Program.waitForText(chat, "明早八点门口见");
        // After a send the new message joins the list and the input is emptied.
        assertEquals("", Views.first(Screens.root(chat), EditText.class).getText().toString());
    }

    @Test
    public void anEmptyMessageIsRefused() {
        Activity chat = openChat();
        // Three spaces count as empty, so the send must be refused before any request goes out.
        Views.first(Screens.root(chat), EditText.class).setText("   ");
        Views.tap(Screens.root(chat), "发送");
        // Idling first lets the toast post before it is read.
        Program.idle();
        assertEquals("请输入私信内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("community/bbs_pushMessage").isEmpty());
    }
}
