/*
 * Robolectric tests of a channel's live interaction page, run against a ContentServer with canned
 * mixmedia and liveinteractive replies. openChannel starts the app, opens the live tab and the
 * 新闻综合频道 channel, and waits for the programme list before returning. Tests then switch tabs and
 * check both the screen and the paths and multipart bodies the server recorded. waitFor advances
 * the main looper in 50 ms steps while polling a condition, so asynchronous replies get delivered.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenbefen.android.factory.CompLiveInteractiveStyle2Activity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The live interaction page of a channel: tabs with the notice dot, today's programmes,
 * the chat room (messages, sending, likes) and the notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LiveInteractionTest {

    ContentServer server;

    @Before
    public void setUp() {
        // Programme dates use the day the test runs, so both programmes fall on today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        server = new ContentServer();
        server.reply("mixmedia/channel", "[{\"id\":\"11\",\"name\":\"新闻综合频道\",\"program\":\"午间新闻\",\"audio_only\":\"0\"}]")
                .reply("mixmedia/column", "[]")
                .reply("mixmedia/channel_detail", "[{\"id\":\"11\",\"name\":\"新闻综合频道\",\"cur_program_name\":\"午间新闻\",\"save_time\":\"72\",\"m3u8\":\"live/news.m3u8\"}]")
                .reply("mixmedia/program", "[{\"id\":\"101\",\"theme\":\"早间新闻\",\"dates\":\"" + today + "\",\"start_time\":\"00:00\",\"display\":\"1\",\"zhi_play\":\"1\"},"
                        + "{\"id\":\"102\",\"theme\":\"深夜剧场\",\"dates\":\"" + today + "\",\"start_time\":\"23:59\",\"display\":\"1\",\"zhi_play\":\"0\"}]")
                .reply("liveinteractive/live_interactive_new_count", "{\"total\":\"3\"}")
                .reply("liveinteractive/channel_curr_topic", "{\"info\":{\"chatroom_id\":\"77\",\"title\":\"两会特别节目\",\"brief\":\"代表委员做客直播间\"}}")
                .reply("liveinteractive/get_chatroom_messages_new", "[{\"id\":\"m1\",\"is_my\":\"0\",\"send_uname\":\"观众甲\",\"message\":\"主持人好\",\"praise_num\":\"3\",\"is_praise\":\"0\"},"
                        + "{\"id\":\"m2\",\"is_my\":\"1\",\"send_uname\":\"测试用户\",\"message\":\"我来提问\",\"praise_num\":\"0\",\"is_praise\":\"0\","
                        + "\"reply\":{\"uid\":\"h1\",\"uname\":\"主持人\",\"message\":\"请讲\"}}]")
                .reply("liveinteractive/replay_message", "{\"message\":{\"status\":\"1\"}}")
                .reply("liveinteractive/live_praise", "{\"ErrorCode\":0}")
                .reply("liveinteractive/live_interactive_new_notice", "[{\"about\":\"<p>今晚八点准时开播</p>\"}]");
    }

    @After
    public void tearDown() {
        Screens.reset();
        server.shutdown();
    }

    /** Lets time pass a frame at a time until the condition holds; fails after five seconds. */
    private static void waitFor(Callable<Boolean> condition) {
        // The deadline is in wall-clock time, while the looper's simulated time advances
        // separately by 50 ms per round.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs the main-thread work due in the next 50 ms of simulated time before each check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // An exception from the condition counts as not yet met, so a view that does not
                // exist yet just means keep waiting.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
            }
            // Checked after each attempt, so a condition that holds on its first call returns even
            // past the deadline.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                // The short real sleep gives other threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void waitForText(final Activity activity, final String text) {
        waitFor(() -> Program.texts(Screens.root(activity)).contains(text));
    }

    private Activity openChannel() {
        Activity main = Program.start();
        // Lets the start screen run 300 ms of simulated time before the live tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Views.tap(Screens.root(main), "直播间");
        waitForText(main, "新闻综合频道");
        Views.tap(Screens.root(main), "新闻综合频道");
        // The channel tap must start CompLiveInteractiveStyle2Activity, which counts as ready once
        // 節目单 shows.
        Activity live = Screens.next(main);
        assertEquals(CompLiveInteractiveStyle2Activity.class, live.getClass());
        waitForText(live, "节目单");
        return live;
    }

    @Test
    public void channelShowsTabsTodaysProgrammesAndTheNoticeDot() {
        Activity live = openChannel();
        // The first detail request carries channel id 11 from the channel list and the mobile ad
        // group.
        assertTrue(server.requests("mixmedia/channel_detail").get(0).getPath().contains("channel_id=11&ad_group=mobile"));
        for (String tab : new String[]{"聊天室", "主持人", "直播主题", "公告"}) {
            assertTrue(tab, Program.texts(Screens.root(live)).contains(tab));
        }
        View noticeTab = Views.withText(Screens.root(live), "公告");
        // The dot is looked up by resource name within the same parent as the tab's text.
        View dot = ((View) noticeTab.getParent()).findViewById(live.getResources().getIdentifier("live_tab_lable", "id", live.getPackageName()));
        assertEquals(View.VISIBLE, dot.getVisibility());

        waitForText(live, "深夜剧场");
        assertTrue(Program.texts(Screens.root(live)).contains("今天"));
        // Programmes are requested for channel 11 with zone 0.
        assertTrue(server.last("mixmedia/program").getPath().contains("channel_id=11&zone=0"));

        Views.tap(Screens.root(live), "公告");
        // Opening the notice tab hides the dot at once, before the notice reply is waited for.
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void chatRoomShowsMessagesSendsTextAndLikes() throws Exception {
        Program.signIn();
        Activity live = openChannel();
        Views.tap(Screens.root(live), "聊天室");
        waitForText(live, "主持人好");
        assertTrue(Program.texts(Screens.root(live)).contains("请讲"));
        assertTrue(server.last("liveinteractive/get_chatroom_messages_new").getPath().contains("chatroom_id=77"));

        // Counts the message loads made before sending, so the reload caused by the send can be
        // told apart from earlier loads.
        int loads = server.requests("liveinteractive/get_chatroom_messages_new").size();
        EditText input = (EditText) Views.byId(live, "input");
        input.setText("请问几点开始");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> server.last("liveinteractive/replay_message") != null);
        // a sent message reloads the room at once
        waitFor(() -> server.requests("liveinteractive/get_chatroom_messages_new").size() > loads);
        Program.idle();
        String path = server.last("liveinteractive/replay_message").getPath();
        // The access token set by Program.signIn goes in the query, while the text goes in the
        // multipart body.
        assertTrue(path, path.contains("chatroom_id=77&access_token=token-1001"));
        String body = server.last("liveinteractive/replay_message").getBody().readUtf8();
        // is_pm is sent as a form field alongside the message.
        assertTrue(body, body.contains("请问几点开始") && body.contains("name=\"is_pm\"") );

        View row = Screens.rowWith(Screens.root(live), "主持人好");
        Views.byId(row, "item_left_zan_icon").performClick();
        // The like count goes from 3 to 4 right after the tap, before the server replies.
        assertTrue(Program.texts(row).contains("4"));
        waitFor(() -> server.last("liveinteractive/live_praise") != null);
        assertTrue(server.last("liveinteractive/live_praise").getPath().contains("id=m1&op=add"));
        // a second tap on the count finds the message liked: no second like
        Views.byId(row, "item_left_zan").performClick();
        Program.idle();
        assertTrue(Program.texts(row).contains("已赞"));
        assertTrue(Program.texts(row).contains("4"));
        // Exactly one like request in total, so the tap on item_left_zan sent nothing.
        assertEquals(1, server.requests("liveinteractive/live_praise").size());
    }

    @Test
    public void aMessageAfterAReplyIsSentWholeAndNotAsAReply() {
        Program.signIn();
        Activity live = openChannel();
        Views.tap(Screens.root(live), "聊天室");
        waitForText(live, "主持人好");
        View row = Screens.rowWith(Screens.root(live), "主持人好");
        Views.byId(row, "item_left_reply").performClick();
        EditText input = (EditText) Views.byId(live, "input");
        // Replying to 観众甲 fills the input with @, the sender's name and a space.
        assertEquals("@观众甲 ", input.getText().toString());
        input.append("几点开始");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> server.last("liveinteractive/replay_message") != null);
        String reply = server.last("liveinteractive/replay_message").getBody().readUtf8();
        // A reply is sent with an fid part.
        assertTrue(reply, reply.contains("几点开始") && reply.contains("name=\"fid\""));

        int sent = server.requests("liveinteractive/replay_message").size();
        // The cleared input shows the first send has completed before the second message is typed.
        waitFor(() -> input.getText().length() == 0);
        input.setText("谢谢");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> server.requests("liveinteractive/replay_message").size() > sent);
        String body = server.last("liveinteractive/replay_message").getBody().readUtf8();
        // The part body must be exactly 谢谢, with no @ prefix left over, and there must be no fid
        // part at all.
        assertTrue(body, body.contains("\r\n\r\n谢谢\r\n") && !body.contains("name=\"fid\""));
    }

    @Test
    public void noticeTabShowsTheNotice() {
        Activity live = openChannel();
        Views.tap(Screens.root(live), "公告");
        waitFor(() -> server.last("liveinteractive/live_interactive_new_notice") != null);
        Program.idle();
        WebView web = (WebView) Views.byId(live, "web_view");
        // The notice reaches the WebView through loadDataWithBaseURL, read back from its shadow.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String data = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(data, data.contains("今晚八点准时开播"));
        // The notice request uses channel id 11 as topic_id, not chatroom 77.
        assertTrue(server.last("liveinteractive/live_interactive_new_notice").getPath().contains("topic_id=11"));
    }

    @Test
    public void leavingTheChannelBeforeTheNoticeCountArrivesDoesNotCrash() {
        // The count reply is held back 3000 ms so the page can be destroyed before it arrives.
        server.replyAfter("liveinteractive/live_interactive_new_count", "{\"total\":\"3\"}", 3000);
        Activity main = Program.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Views.tap(Screens.root(main), "直播间");
        waitForText(main, "新闻综合频道");
        Views.tap(Screens.root(main), "新闻综合频道");
        Program.idle();
        // Builds the started activity through its own controller so the test can drive pause, stop
        // and destroy itself.
        ActivityController<CompLiveInteractiveStyle2Activity> live = Robolectric.buildActivity(
                CompLiveInteractiveStyle2Activity.class, shadowOf(main).getNextStartedActivity()).setup();
        // The page is destroyed only after the count request has been sent, so the reply is still
        // on its way.
        waitFor(() -> server.last("liveinteractive/live_interactive_new_count") != null);
        // back out while the count is on its way
        live.pause().stop().destroy();
        // Waits past the delayed reply (3000 ms plus 500 ms of margin) with the looper running;
        // the test passes if nothing throws in that time.
        long replied = System.currentTimeMillis() + 3500;
        waitFor(() -> System.currentTimeMillis() > replied);
    }
}
