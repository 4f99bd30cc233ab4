/*
 * Covers editing an event that sits in my events. The editor is opened from the event row's 编辑
 * button, built through an ActivityController the test keeps so it can pause and resume it. A
 * newly picked picture enters through the shared static Bimp.drr list. On 完成, the edit must keep
 * the server picture, upload only the new one through EventUploadService and show
 * EventDetailLocalActivity until an upload broadcast arrives. The event's type must survive a type
 * list that arrives late, and an empty title must be refused. tearDown clears Bimp so pictures do
 * not leak between cases.
 */
package com.zenbefen.android.factory.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.EventDetailLocalActivity;
import com.zenbefen.android.factory.ModEventStyle1EditActivity;
import com.zenbefen.android.factory.bean.EventLocalDataBean;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class EventEditTest {

    /**
     * Ten days from now, in seconds, so the start and the end two hours later (START + 7200) are
     * always in the future when the tests run.
     */
    static final long START = System.currentTimeMillis() / 1000 + 10 * 24 * 3600;
    /**
     * Edit data for post 89 with one picture already on the server (content_id 701) and two custom
     * enrolment fields. The editor is expected to keep that picture without uploading it again.
     */
    static final String EDIT = "{\"post_detail\":{\"id\":\"89\",\"forum_id\":\"3\",\"forum_title\":\"户外\",\"title\":\"湘湖骑行\","
            + "\"content\":\"环湖三十公里\",\"status\":\"0\",\"start_time\":\"" + START + "\",\"end_time\":\"" + (START + 7200) + "\","
            + "\"enroll_deadline\":\"0\",\"charge_type\":\"1\",\"per_capita\":\"0\",\"person_limit\":\"20\",\"is_audit\":\"0\","
            + "\"act_address\":\"湘湖\",\"pics\":[{\"host\":\"http://img.example/\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"a.jpg\",\"content_id\":\"701\"}]},"
            + "\"enroll_rule\":{\"custom\":[\"姓名\",\"手机\"]}}";

    /**
     * Fake backend for the current case; replaced in every setUp and shut down in tearDown.
     */
    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // bbs_post_detail and bbs_post_index serve the detail page reached after a successful
        // upload. The edit reply carries the notice text the app may show.
        server.reply("event/bbs_show_my", EventMyEventsTest.PUBLISHED)
                .reply("event/bbs_activity_edit_detail", EDIT)
                .reply("event/bbs_type_list", "[{\"id\":\"1\",\"name\":\"运动\"}]")
                .reply("event/bbs_forum_for_post", "[{\"id\":\"3\",\"title\":\"户外\"}]")
                .reply("event/bbs_activity_edit", "{\"order_id\":\"89\",\"title\":\"湘湖骑行\",\"content\":\"环湖三十公里\",\"status\":\"0\",\"notice\":\"修改成功\"}")
                .reply("event/bbs_post_detail", EventDetailTest.DETAIL)
                .reply("event/bbs_post_index", "[]");
    }

    @After
    public void tearDown() {
        server.shutdown();
        // Bimp keeps static state, so it must be emptied after each case.
        Bimp.clearContainer();
    }

    /** Opens the editor from the "编辑" button of an event under review in my events. */
    private ActivityController<ModEventStyle1EditActivity> openEditor() {
        // The first list of my events holds the published events.
        Activity mine = EventMyEventsTest.openMyEvents();
        ListView published = EventTestUtil.findLists(mine.getWindow().getDecorView()).get(0);
        // The second row returned by EventTestUtil.rows holds the 編辑 button of event 89.
        Views.withText(EventTestUtil.rows(published).get(1), "编辑").performClick();
        Intent intent = shadowOf(mine).getNextStartedActivity();
        // The editor is built from the captured intent instead of Program.next, so the test owns
        // its controller and can pause and resume it.
        final ActivityController<ModEventStyle1EditActivity> controller =
                Robolectric.buildActivity(ModEventStyle1EditActivity.class, intent).setup();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title comes from bbs_activity_edit_detail, so its presence means the edit
                // data has been applied.
                return Program.texts(controller.get().getWindow().getDecorView()).contains("湘湖骑行");
            }
        });
        EventTestUtil.later(500);
        return controller;
    }

    @Test
    public void editKeepsTheServerPictureAndUploadsOnlyTheNewOne() throws Exception {
        ActivityController<ModEventStyle1EditActivity> controller = openEditor();
        ModEventStyle1EditActivity editor = controller.get();
        // The edit data is asked for the event's id as post_id.
        assertTrue(server.last("event/bbs_activity_edit_detail").getPath().contains("post_id=89"));

        // a picture picked in the gallery comes back through Bimp.drr
        String picked = EventTestUtil.picture("picked.png");
        Bimp.drr.add(picked);
        // Cycling pause and resume is what makes the editor take up the added path.
        controller.pause().resume();
        EventTestUtil.later(500);

        Views.withText(editor.getWindow().getDecorView(), "完成").performClick();
        Program.idle();
        // the upload and the local page start once the reply is in
        Program.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        RecordedRequest sent = server.last("event/bbs_activity_edit");
        // The edit is sent with complete_status=0.
        assertTrue(sent.getPath(), sent.getPath().contains("complete_status=0"));
        String body = sent.getBody().readUtf8();
        // Checks the multipart framing exactly: the post_id part declares a length of 2 for the
        // two characters 89.
        assertTrue(body, body.contains("name=\"post_id\"\r\nContent-Length: 2\r\n\r\n89"));
        assertTrue(body, body.contains("name=\"act_address\""));

        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EventUploadService.class.getName(), upload.getComponent().getClassName());
        // The upload runs in edit mode against the bbs_activity_edit_update URL.
        assertTrue(upload.getBooleanExtra("is_edit_update", false));
        assertTrue(upload.getStringExtra("uploadUrl").contains("bbs_activity_edit_update"));
        ArrayList<String> pics = upload.getStringArrayListExtra("picUrlList");
        assertEquals(pics.toString(), 1, pics.size());
        // Only the picked file is uploaded. The server picture with content_id 701 is kept, not
        // sent again.
        assertEquals(picked, pics.get(0));

        // the event is shown from local data while it uploads
        Intent local = shadowOf(editor).getNextStartedActivity();
        assertEquals(EventDetailLocalActivity.class.getName(), local.getComponent().getClassName());
        // The local page receives the edited event as a serializable localData bean.
        EventLocalDataBean data = (EventLocalDataBean) Program.extra(local).getSerializable("localData");
        assertEquals("湘湖骑行", data.getTitle());
    }

    @Test
    public void localDetailShowsLocalDataUntilTheUploadSucceeds() throws Exception {
        ActivityController<ModEventStyle1EditActivity> controller = openEditor();
        // A different file name from the first case, so no leftover file matches by chance.
        Bimp.drr.add(EventTestUtil.picture("picked2.png"));
        controller.pause().resume();
        EventTestUtil.later(500);
        Views.withText(controller.get().getWindow().getDecorView(), "完成").performClick();
        Program.idle();
        Program.waitUntil(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        // Program.next launches the started local page so its content can be read.
        Activity local = Program.next(controller.get());
        assertTrue(local instanceof EventDetailLocalActivity);
        assertTrue(Program.texts(local.getWindow().getDecorView()).toString(),
                Program.texts(local.getWindow().getDecorView()).contains("【活动】湘湖骑行"));
        assertNull(server.last("event/bbs_post_detail"));

        // Stands in for the upload finishing: action Event_Updata with upload_state success.
        Intent done = new Intent("Event_Updata");
        done.putExtra("upload_state", "success");
        local.sendBroadcast(done);
        Program.idle();
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last("event/bbs_post_detail") != null;
            }
        });
        // After the success broadcast, the page fetches the server copy of event 89.
        assertTrue(server.last("event/bbs_post_detail").getPath().contains("post_id=89"));
    }

    @Test
    public void theEventKeepsItsTypeWhenTheTypesArriveAfterIt() throws Exception {
        // The edit data gains type_name 骑行, and the type list is served only 1000 later. The
        // editor must therefore match the name once the list arrives, rather than when it shows
        // the event.
        server.reply("event/bbs_activity_edit_detail", EDIT.replace("\"title\":\"湘湖骑行\",", "\"title\":\"湘湖骑行\",\"type_name\":\"骑行\","))
                .replyAfter("event/bbs_type_list", "[{\"id\":\"1\",\"name\":\"运动\"},{\"id\":\"2\",\"name\":\"骑行\"}]", 1000);
        ModEventStyle1EditActivity editor = openEditor().get();
        // the types come in a second after the request, real time
        Thread.sleep(1500);
        EventTestUtil.later(100);
        // The label keeps the event's own type, not the list's first entry 运动.
        assertEquals("骑行", ((TextView) EventTestUtil.view(editor, "event_type_tv")).getText().toString());

        Views.withText(editor.getWindow().getDecorView(), "完成").performClick();
        Program.idle();
        Program.waitUntil(() -> server.last("event/bbs_activity_edit") != null);
        String body = server.last("event/bbs_activity_edit").getBody().readUtf8();
        // 骑行 has id 2 in the late list, so type_id is sent as 2 with a declared length of 1.
        assertTrue(body, body.contains("name=\"type_id\"\r\nContent-Length: 1\r\n\r\n2\r\n"));
    }

    @Test
    public void missingTitleIsRefused() {
        ActivityController<ModEventStyle1EditActivity> controller = openEditor();
        ModEventStyle1EditActivity editor = controller.get();
        ((android.widget.EditText) EventTestUtil.view(editor, "post_edit_title")).setText("");
        Views.withText(editor.getWindow().getDecorView(), "完成").performClick();
        Program.idle();
        assertEquals("请输入活动标题", ShadowToast.getTextOfLatestToast());
        // Refused locally: no edit request reaches the server, and the editor stays open.
        assertNull(server.last("event/bbs_activity_edit"));
        assertFalse(editor.isFinishing());
    }
}
