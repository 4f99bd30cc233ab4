/*
 * Tests the reply editor that is reached from an event detail's comment button, using
 * EventDetailTest's served detail for event 88. A text comment is one bbs_post_create request,
 * after which a toast shows, an Event_Updata broadcast carries upload_state "success", and the
 * editor finishes. A picture comment is created with complete_status=0, and then
 * EventUploadService is started. The test runs that service itself, and the service sends the
 * picture to bbs_post_update under the order_id from the create reply. An empty comment sends
 * nothing.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zenbefen.android.factory.EventReplyEditActivity;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.service.EventUploadService;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventReplyTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        EventDetailTest.serveDetail(server);
        // The order_id 601 in the create reply is what the upload later sends as post_id.
        server.reply("event/bbs_post_create", "{\"order_id\":\"601\",\"notice\":\"评论成功\"}")
                .reply("event/bbs_post_update", "{\"notice\":\"上传成功\"}");
    }

    @After
    public void tearDown() {
        server.shutdown();
        // Bimp.drr is static, so this runs after every test to keep a picture added by one test
        // out of the next.
        Bimp.clearContainer();
    }

    /** Opens the reply editor from the detail's comment button. */
    private Activity openEditor() {
        Program.signIn();
        Activity detail = EventDetailTest.openDetail("88");
        EventTestUtil.view(detail, "event_detail_footer_comment_layout").performClick();
        Activity editor = Program.next(detail);
        assertTrue(editor instanceof EventReplyEditActivity);
        return editor;
    }

    /**
     * Collects the upload_state extra of every Event_Updata broadcast in the order they were sent.
     * Broadcasts pile up over the whole test, so callers check with contains and never by
     * position.
     */
    private static List<String> uploadStates() {
        List<String> states = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("Event_Updata".equals(intent.getAction())) {
                states.add(intent.getStringExtra("upload_state"));
            }
        }
        return states;
    }

    @Test
    public void textCommentIsCreated() {
        Activity editor = openEditor();
        ((EditText) EventTestUtil.view(editor, "reply_edit_content")).setText("我也报名了");
        Views.withText(editor.getWindow().getDecorView(), "发送").performClick();
        Program.idle();
        Program.waitUntil(() -> server.last("event/bbs_post_create") != null);
        // the reply closes the editor
        Program.waitUntil(editor::isFinishing);

        RecordedRequest create = server.last("event/bbs_post_create");
        assertTrue(create.getPath(), create.getPath().contains("forum_id=3"));
        // complete_status=1 marks a comment without pictures. The picture test expects 0 instead.
        assertTrue(create.getPath(), create.getPath().contains("complete_status=1"));
        // The create request's body is form-encoded, so the fields show as name=value pairs.
        String body = create.getBody().readUtf8();
        assertTrue(body, body.contains("post_fid=88"));
        assertTrue(body, body.contains("content="));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Even a text-only comment broadcasts "success".
        assertTrue(uploadStates().contains("success"));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void pictureCommentIsUploadedWithProgress() throws Exception {
        Activity editor = openEditor();
        // Adding a picture path to Bimp.drr before sending is what turns this into a picture
        // comment.
        Bimp.drr.add(EventTestUtil.picture("reply.png"));
        ((EditText) EventTestUtil.view(editor, "reply_edit_content")).setText("现场照片");
        Views.withText(editor.getWindow().getDecorView(), "发送").performClick();
        Program.idle();
        Program.waitUntil(() -> server.last("event/bbs_post_create") != null);
        assertTrue(server.last("event/bbs_post_create").getPath().contains("complete_status=0"));
        // the upload starts once the reply is in
        Program.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EventUploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run a started service by itself. The test builds the service from
        // the recorded intent and calls startCommand with flags 0 and startId 1.
        Robolectric.buildService(EventUploadService.class, upload).create().startCommand(0, 1);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploadStates().contains("success");
            }
        });
        RecordedRequest sent = server.last("event/bbs_post_update");
        assertTrue(sent.getPath(), sent.getPath().contains("forum_id=3"));
        String body = sent.getBody().readUtf8();
        // The upload body is multipart, so the fields show up as name="…" parts, with the picture
        // as photos[0].
        assertTrue(body.contains("name=\"post_id\""));
        assertTrue(body.contains("601"));
        assertTrue(body.contains("name=\"photos[0]\""));
        // Besides "success", the service also broadcasts "start" and "update" while it uploads.
        List<String> states = uploadStates();
        assertTrue(states.toString(), states.contains("start"));
        assertTrue(states.toString(), states.contains("update"));
    }

    @Test
    public void emptyCommentIsNotSent() {
        Activity editor = openEditor();
        // With no text and no picture, the editor refuses locally: it shows a toast and makes no
        // create request.
        Views.withText(editor.getWindow().getDecorView(), "发送").performClick();
        Program.idle();
        assertNull(server.last("event/bbs_post_create"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
