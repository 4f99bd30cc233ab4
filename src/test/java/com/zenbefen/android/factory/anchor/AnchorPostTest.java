/*
 * Robolectric tests of an anchor's community posts, run against a local ContentServer that answers
 * each API path with canned JSON. Each test starts signed out, with the home data and every
 * anchorshow reply the flows need already registered. Tests drive the real activities and check
 * both the screens and the requests the server recorded. openPost reaches the post composer from
 * the anchor home. The detail test goes from the anchor centre into a post, its comment screen and
 * the picture viewer.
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
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.ImageViewerActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1CommunityDetailActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1CommunityPostActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1PostChatActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1UserCenterActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.login.LocalLogin;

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

import okhttp3.HttpUrl;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorPostTest {

    /**
     * A one-element array, used as the reply for both the post list and the post detail. Its
     * comment_num of 1 agrees with the single comment in COMMENTS.
     */
    static final String POST = "[{\"id\":\"701\",\"anchor_id\":\"55\",\"user_name\":\"小林\",\"status\":1,\"status_text\":\"已通过\","
            + "\"content\":\"今晚八点见\",\"comment_num\":\"1\",\"is_praise\":0,\"create_time\":\"1700000000\"}]";
    /**
     * One comment with id 801; the detail test expects the delete request to carry id=801.
     */
    static final String COMMENTS = "{\"data\":[{\"id\":\"801\",\"user_id\":\"1001\",\"user_name\":\"测试用户\","
            + "\"content\":\"一定来\",\"create_time\":\"1700000100\"}]}";

    ContentServer server;

    @Before
    public void setUp() {
        // A new server for each test, shut down in tearDown.
        server = new ContentServer();
        // every test starts signed out
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
        // A later reply for the same path replaces the one set here, as the detail test does for
        // the post detail.
        server.reply("anchorshow/upload_post_in_community_post_create", "{\"ErrorCode\":\"0\"}")
                .reply("anchorshow/AnchorInfo", AnchorData.ANCHOR_INFO)
                .reply("anchorshow/activityList", "[]")
                .reply("anchorshow/get_community_post_list", POST)
                .reply("anchorshow/get_community_post_detail", POST)
                .reply("anchorshow/get_comment_list_in_community_detail", COMMENTS)
                .reply("anchorshow/praise_post_in_community_detail", "{\"ErrorCode\":\"0\",\"ErrorText\":\"成功\"}")
                .reply("anchorshow/create_comment_to_community_post", "{\"data\":{\"status\":1}}")
                .reply("anchorshow/deleteComment", "{\"data\":true}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Signs in before opening the home, and fails unless tapping the create-post button starts the
     * composer.
     */
    static Activity openPost() {
        Program.signIn();
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        // The button is tapped only after waitForAnchorButtons returns, so the home has finished
        // loading first.
        AnchorHomeTest.waitForAnchorButtons(main);
        Views.byId(main, "iv_anchorshow1_create_post").performClick();
        Activity post = Program.next(main);
        assertTrue(post instanceof ModAnchorShowStyle1CommunityPostActivity);
        return post;
    }

    @Test
    public void publishTextWithAPictureThenOpenTheAnchorCenter() throws Exception {
        Activity post = openPost();
        ((EditText) Views.byId(post, "et_content")).setText("今晚八点见");
        Views.byId(post, "iv_send_pic").performClick();
        // Item 1 of the picture dialog starts an activity for a result; the test answers that
        // request with the p1.png picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(post).getNextStartedActivityForResult().intent;
        // The pick result is fed back by hand, since no picker app runs under Robolectric.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AnchorCreateTest.picture("p1.png")));
        Program.idle();

        Views.tapRow(post.getWindow().getDecorView(), "发布");
        // Polls because the upload is answered asynchronously; the body is read only once the
        // server has recorded it.
        Program.waitUntil(() -> server.last("anchorshow/upload_post_in_community_post_create") != null);
        String body = server.last("anchorshow/upload_post_in_community_post_create").getBody().readUtf8();
        assertTrue(body, body.contains("name=\"content\"") && body.contains("今晚八点见"));
        // The picture is sent as a multipart file part named pics[0] that keeps the picked file
        // name.
        assertTrue(body.contains("name=\"pics[0]\"; filename=\"p1.png\""));

        // After the upload succeeds, the composer finishes and starts the anchor centre for anchor
        // 55 with tab index 2.
        Program.waitUntil(post::isFinishing);
        Intent center = shadowOf(post).getNextStartedActivity();
        assertEquals(ModAnchorShowStyle1UserCenterActivity.class.getName(), center.getComponent().getClassName());
        assertEquals("55", Program.extra(center).getString("anchorID"));
        assertEquals(2, Program.extra(center).getInt("selectedIndex"));
    }

    /**
     * Publishing with no text must show a toast, leave no progress dialog open and send nothing.
     */
    @Test
    public void emptyTextIsRefusedAndTheProgressCloses() {
        Activity post = openPost();
        Views.tapRow(post.getWindow().getDecorView(), "发布");
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        // A null latest dialog also passes: either no progress dialog was shown or it has already
        // been dismissed.
        assertFalse(progress != null && progress.isShowing());
        assertTrue(server.requests("anchorshow/upload_post_in_community_post_create").isEmpty());
    }

    @Test
    public void postDetailPraisesCommentsAndDeletesAComment() throws Exception {
        // Splices a pics array with two pictures into the detail reply before comment_num, so the
        // detail has pictures while the list reply has none.
        server.reply("anchorshow/get_community_post_detail", POST.replace("\"comment_num\"",
                "\"pics\":[{\"host\":\"http://img/\",\"filename\":\"a.jpg\"},{\"host\":\"http://img/\",\"filename\":\"b.jpg\"}],\"comment_num\""));
        // the anchor looks at his own posts
        LocalLogin.signIn(RuntimeEnvironment.getApplication(), "2001", "小林", "token-2001");
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        Views.tapRow(main.getWindow().getDecorView(), "音乐主播");
        Activity center = Program.next(main);
        Program.waitForText(center, "唱歌给你听");
        Views.tap(center.getWindow().getDecorView(), "动态");
        Program.waitForText(center, "今晚八点见");
        Views.tapRow(center.getWindow().getDecorView(), "今晚八点见");
        Activity detail = Program.next(center);
        assertTrue(detail instanceof ModAnchorShowStyle1CommunityDetailActivity);
        Program.waitForText(detail, "一定来");
        Program.waitForText(detail, "全部评论（1）");
        // The detail is requested with the id of the tapped row, 701.
        assertTrue(server.last("anchorshow/get_community_post_detail").getPath().contains("post_id=701"));

        // Only the praise request is checked here, not any change on screen.
        Views.byId(detail, "ll_anchorshow1_community_detail_header_praise").performClick();
        Program.waitUntil(() -> server.last("anchorshow/praise_post_in_community_detail") != null);
        assertTrue(server.last("anchorshow/praise_post_in_community_detail").getPath().contains("post_id=701"));

        Views.byId(detail, "ll_anchorshow1_community_detail_header_comment").performClick();
        Activity chat = Program.next(detail);
        assertTrue(chat instanceof ModAnchorShowStyle1PostChatActivity);
        ((EditText) Views.byId(chat, "comment_edit_input")).setText("不见不散 & 早点到");
        Views.byId(chat, "comment_submit_to_layout").performClick();
        Program.waitUntil(chat::isFinishing);
        // Checks the decoded query value: the ampersand in the text must be encoded, or content
        // would be cut at & and a stray parameter would follow.
        HttpUrl sent = server.last("anchorshow/create_comment_to_community_post").getRequestUrl();
        assertEquals("701", sent.queryParameter("post_id"));
        assertEquals("不见不散 & 早点到", sent.queryParameter("content"));

        // the owner deletes a comment with a long press
        View comment = Views.withText(detail.getWindow().getDecorView(), "一定来");
        // Climbs from the text view up to the row that is a direct child of the RecyclerView,
        // because the long press is performed on the row itself.
        while (!(comment.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            comment = (View) comment.getParent();
        }
        comment.performLongClick();
        // The delete choice sits in a PopupWindow, found through the application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Views.tap(pop.getContentView(), "删除");
        Program.waitUntil(() -> server.last("anchorshow/deleteComment") != null);
        assertTrue(server.last("anchorshow/deleteComment").getPath().contains("id=801"));
        // The comment must also disappear from the screen, not just be requested for deletion.
        Program.waitUntil(() -> !Program.texts(detail.getWindow().getDecorView()).contains("一定来"));

        // the first tap on a picture opens the viewer
        Views.byId(detail, "iv_anchorshow1_community_list_item_pic").performClick();
        Program.idle();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // Both pictures of the detail reply reach the viewer as a String array of URLs.
        assertEquals(2, ((String[]) Program.extra(viewer).getSerializable("urls")).length);
    }
}
