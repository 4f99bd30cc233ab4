/*
 * Covers two module pages reached from the apps grid through Go2Util. The notice list loads its
 * entries from bbs_notice_show and shows the title passed in the bundle. The chat group page lists
 * four rows that have no server reply behind them, and tapping a row starts no activity.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.zenbefen.android.factory.EventMSGListActivity;
import com.zenbefen.android.factory.EventMyChatGroupActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventNoticeTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // Provides a single notice, whose content is the text the list test waits for.
        server.reply("event/bbs_notice_show", "[{\"title\":\"西湖夜跑\",\"content\":\"你的报名已通过审核\",\"create_time\":\"1700000400\","
                + "\"post_id\":\"88\",\"post_fid\":\"3\",\"user_name\":\"夜跑团\",\"user_id\":\"7\"}]");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void noticesAreListed() {
        Program.signIn();
        Activity main = Program.start();
        Bundle bundle = new Bundle();
        // The title given under noticetitle must show on the page, which is checked at the end of
        // the test.
        bundle.putString("noticetitle", "活动通知");
        // as an entry of the apps grid links to the page
        Go2Util.goTo(main, Go2Util.join("event", "EventMSGList", null), "", "", bundle);
        final Activity notices = Program.next(main);
        assertTrue(notices instanceof EventMSGListActivity);
        // Advances the main looper by 200 ms so the page's delayed load runs.
        EventTestUtil.later(200);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row texts are joined with toString, so the notice content is matched even
                // when it sits inside a longer text.
                return EventTestUtil.rowTexts(notices.getWindow().getDecorView()).toString().contains("你的报名已通过审核");
            }
        });
        String path = server.last("event/bbs_notice_show").getPath();
        // The list request must carry noticetype=12 and ed_userid=1001 in its query.
        assertTrue(path, path.contains("noticetype=12"));
        assertTrue(path, path.contains("ed_userid=1001"));
        assertTrue(Program.texts(notices.getWindow().getDecorView()).contains("活动通知"));
    }

    @Test
    public void chatGroupsAreListedAsTheCodeHasThem() {
        // This test neither signs in nor gives the server any reply, so the four rows come from
        // the page alone.
        Activity main = Program.start();
        Go2Util.goTo(main, Go2Util.join("event", "EventMyChatGroup", null), "", "", null);
        Activity groups = Program.next(main);
        assertTrue(groups instanceof EventMyChatGroupActivity);
        EventTestUtil.later(200);
        ListView list = EventTestUtil.findList(groups.getWindow().getDecorView());
        List<android.view.View> rows = EventTestUtil.rows(list);
        assertEquals(4, rows.size());
        // the chat page itself is not part of this program: a tap opens nothing
        rows.get(0).performClick();
        // A null result means the tap started no activity at all.
        assertNull(shadowOf(groups).getNextStartedActivity());
    }
}
