/*
 * Holds the event-detail fixtures and the openDetail helper the other event tests reuse, and
 * checks the detail page itself. Event 88 and its single comment are served from fixed JSON. The
 * page must show the content and the like and comment counters. A like must reach bbs_post_praise,
 * and the sign-up footer must start EventSignUpActivity with the event id.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.EventSignUpActivity;
import com.zenbefen.android.factory.ModEventStyle1Detail1Activity;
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

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    /**
     * Event 88. comment_num 4 and praise_num 7 are the counter values asserted below, and forum_id
     * 3 and the author 跑团 are relied on by EventManageTest.
     */
    static final String DETAIL = "{\"id\":\"88\",\"forum_id\":\"3\",\"forum_title\":\"户外\",\"title\":\"西湖夜跑\","
            + "\"content\":\"一起绕湖跑十公里\",\"create_time\":\"1700000000\",\"comment_num\":\"4\",\"praise_num\":\"7\","
            + "\"click_num\":\"120\",\"status\":\"1\",\"start_time\":\"1900000000\",\"end_time\":\"1900007200\","
            + "\"enroll_deadline\":\"1899990000\",\"act_address\":\"断桥\",\"charge_type\":\"1\",\"per_capita\":\"0\","
            + "\"person_limit\":\"30\",\"enroll_audit_num\":\"2\",\"enroll_status_text\":\"立即报名\","
            + "\"enroll_detail_status\":\"5\",\"user_info\":{\"user_id\":\"7\",\"user_name\":\"跑团\"}}";
    /**
     * A single comment, id 501. openDetail waits on its content, and EventCommentTest expects its
     * id in the like request.
     */
    static final String COMMENTS = "[{\"id\":\"501\",\"content\":\"算我一个\",\"create_time\":\"1700000100\","
            + "\"praise_num\":\"0\",\"user_info\":{\"user_id\":\"9\",\"user_name\":\"小李\"}}]";

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        serveDetail(server);
    }

    /**
     * Static so the other event tests load the same replies. Each endpoint gets a fixed reply, and
     * the chained reply calls all configure the one server.
     */
    static void serveDetail(ContentServer server) {
        server.reply("event/bbs_post_detail", DETAIL)
                .reply("event/bbs_post_index", COMMENTS)
                .reply("event/bbs_get_enroll_list", "{\"total_num\":\"2\",\"result\":[]}")
                .reply("event/bbs_configSet", "{\"can_delete_my_post\":\"1\"}")
                .reply("event/bbs_post_praise", "{\"ErrorCode\":0}");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** Opens the detail as a moments list row does. */
    static Activity openDetail(String id) {
        // The detail is started from the app's main screen, as a list row would start it.
        Activity main = Program.start();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // Routes by module and class name joined by Go2Util.join, with the event id in the bundle.
        Go2Util.goTo(main, Go2Util.join("event", "ModEventStyle1Detail1", null), "", "", bundle);
        final Activity detail = Program.next(main);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comment row comes from bbs_post_index, so its presence shows the comments
                // reply has been applied.
                return EventTestUtil.rowTexts(detail.getWindow().getDecorView()).contains("算我一个");
            }
        });
        // the event itself comes with its own reply
        Program.waitForText(detail, "　　一起绕湖跑十公里");
        return detail;
    }

    @Test
    public void detailShowsTheEventAndItsComments() {
        Activity detail = openDetail("88");
        assertTrue(detail instanceof ModEventStyle1Detail1Activity);
        List<String> texts = Program.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("　　一起绕湖跑十公里"));
        // the like counter shows the likes, the comment counter the comments
        assertTrue(texts.toString(), texts.contains("7"));
        // 7 from praise_num and 4 from comment_num must both be on screen.
        assertTrue(texts.toString(), texts.contains("4"));
        // The detail is requested for the opened id as post_id.
        assertTrue(server.last("event/bbs_post_detail").getPath().contains("post_id=88"));
    }

    @Test
    public void likeIsSentToTheServer() {
        Program.signIn();
        Activity detail = openDetail("88");
        // Clicked only after signing in, since the case expects the like to be sent.
        EventTestUtil.view(detail, "event_detail_footer_zan_layout").performClick();
        Program.idle();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last("event/bbs_post_praise") != null;
            }
        });
        RecordedRequest like = server.last("event/bbs_post_praise");
        assertNotNull(like);
        // Only checks that the event id appears somewhere in the path.
        assertTrue(like.getPath(), like.getPath().contains("88"));
        // After a successful like, the footer label turns to 取消点赞.
        Program.waitForText(detail, "取消点赞");
        assertTrue(Program.texts(detail.getWindow().getDecorView()).contains("取消点赞"));
    }

    @Test
    public void signUpOpensTheForm() {
        Program.signIn();
        Activity detail = openDetail("88");
        EventTestUtil.view(detail, "event_detail_footer_status").performClick();
        // getNextStartedActivity reads the started intent without launching the form.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(EventSignUpActivity.class.getName(), next.getComponent().getClassName());
        // The form receives the event id under the key id.
        assertEquals("88", Program.extra(next).getString("id"));
    }
}
