/*
 * Tests the create-live screen that a verified anchor reaches from the module home. setUp serves
 * the home replies, a two-entry category list and a successful createActivity reply, and grants
 * camera and storage permissions. The static helpers follow the path a user takes: openCreate
 * signs in and waits for the anchor buttons, then chooseCategory, chooseTime and chooseCover each
 * fill one field through its own screen or dialog. publish waits out the delay between repeated
 * taps. One test fills every field and inspects the multipart request and the anchor center opened
 * afterwards; the other publishes with fields missing and checks each refusal in turn.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.zenbefen.android.factory.ModAnchorShowStyle1CreateActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1TypeActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1UserCenterActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorCreateTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // every test starts signed out
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
        // The category ids matter: 户外 has id 2, which the full test expects as the sort_id part of
        // the request body.
        server.reply("anchorshow/getSortList", "[{\"id\":\"1\",\"name\":\"音乐\",\"is_last\":\"1\"},{\"id\":\"2\",\"name\":\"户外\",\"is_last\":\"1\"}]")
                .reply("anchorshow/createActivity", "{\"ErrorCode\":\"0\",\"ErrorText\":\"成功\"}");
        // Granted up front, so the camera and gallery flows run without runtime permission
        // requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** A picture file as a gallery would hand it back. */
    static Uri picture(String name) throws Exception {
        // The copy goes to the app's cache dir, and each call with the same name overwrites it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // a small real PNG of the program's own resources
        try (InputStream in = RuntimeEnvironment.getApplication().getResources()
                .openRawResource(RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier("anchorshow_default_img", "drawable", RuntimeEnvironment.getApplication().getPackageName()));
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return Uri.fromFile(file);
    }

    /** The create screen, opened by the verified anchor from the module home. */
    static Activity openCreate() {
        Program.signIn();
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        // Both anchor checks must have answered before the create button is clicked.
        AnchorHomeTest.waitForAnchorButtons(main);
        Views.byId(main, "iv_anchorshow1_create_live").performClick();
        Activity create = Program.next(main);
        assertTrue(create instanceof ModAnchorShowStyle1CreateActivity);
        return create;
    }

    static void chooseCategory(Activity create, String name) {
        Views.byId(create, "anchorshow1_create_live_detail_type_view").performClick();
        Activity type = Program.next(create);
        assertTrue(type instanceof ModAnchorShowStyle1TypeActivity);
        Program.waitForText(type, name);
        Views.tapRow(type.getWindow().getDecorView(), name);
        // Selecting a row and confirming with 确定 are separate taps. The idle drains the main
        // looper, so the chosen name is on the create screen before the caller checks it.
        Views.tap(type.getWindow().getDecorView(), "确定");
        Program.idle();
    }

    static void chooseTime(Activity create) {
        Views.byId(create, "anchorshow1_create_live_detail_time_view").performClick();
        // The latest dialog is the time picker; confirming it unchanged accepts the time it opens
        // with.
        Dialog picker = ShadowDialog.getLatestDialog();
        Views.tap(picker.getWindow().getDecorView(), "确定");
    }

    static void chooseCover(Activity create) throws Exception {
        Views.byId(create, "anchorshow1_create_live_detail_cover").performClick();
        // Item 1 of the chooser is the entry that starts a gallery pick, as the ACTION_GET_CONTENT
        // check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture("cover.png")));
        // The change view turning visible shows that the screen has taken the picture in.
        Program.waitUntil(() -> Views.byId(create, "anchorshow1_create_live_detail_cover_change").isShown());
        Program.idle();
    }

    @Test
    public void createALiveWithCoverCategoryAndTimeThenOpenTheAnchorCenter() throws Exception {
        Activity create = openCreate();
        ((EditText) Views.byId(create, "anchorshow1_create_live_detail_title")).setText("周末读书会");
        ((EditText) Views.byId(create, "anchorshow1_create_live_detail_desc")).setText("一起读一本书");
        chooseCategory(create, "户外");
        assertTrue(Program.texts(create.getWindow().getDecorView()).contains("户外"));
        chooseTime(create);
        chooseCover(create);

        Views.tap(create.getWindow().getDecorView(), "发布");
        Program.waitUntil(() -> server.last("anchorshow/createActivity") != null);
        String body = server.last("anchorshow/createActivity").getBody().readUtf8();
        assertTrue(body.contains("周末读书会") && body.contains("一起读一本书") && body.contains("aliyun"));
        // A multipart part's headers end with a blank line, so \r\n\r\n2\r\n is a part whose value
        // is exactly 2, the id of 户外.
        assertTrue(body.contains("name=\"sort_id\"") && body.contains("\r\n\r\n2\r\n"));
        // The cover is sent as a file part, not as a plain field.
        assertTrue(body.contains("name=\"indexpic\"; filename="));

        // after publishing the anchor's center opens for the anchor who created the live
        Program.waitUntil(create::isFinishing);
        Intent center = shadowOf(create).getNextStartedActivity();
        assertEquals(ModAnchorShowStyle1UserCenterActivity.class.getName(), center.getComponent().getClassName());
        // 55 is the anchor_id of AnchorData.ANCHOR_OK, the verifyAnchor reply.
        assertEquals("55", Program.extra(center).getString("anchorID"));
    }

    /** Taps "发布" after the half second a repeated tap must wait. */
    static void publish(Activity create) {
        // Runs the main looper 600 ms ahead, past the half-second wait, so each publish counts as
        // a new tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Views.tap(create.getWindow().getDecorView(), "发布");
    }

    @Test
    public void missingFieldsStopThePublishing() throws Exception {
        // Checks the order of the checks: title, then time, then category, then cover. Each field
        // is filled only after its toast appears, so the next check is reached.
        Activity create = openCreate();
        publish(create);
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) Views.byId(create, "anchorshow1_create_live_detail_title")).setText("周末读书会");
        publish(create);
        assertEquals("请选择开播时间", ShadowToast.getTextOfLatestToast());
        chooseTime(create);
        // no category chosen yet
        publish(create);
        assertEquals("请选择直播分类", ShadowToast.getTextOfLatestToast());
        chooseCategory(create, "音乐");
        publish(create);
        assertEquals("请选择直播封面", ShadowToast.getTextOfLatestToast());
        Program.idle();
        // While any field is missing, no request may go out and the screen must stay open.
        assertTrue(server.requests("anchorshow/createActivity").isEmpty());
        assertFalse(create.isFinishing());
    }
}
