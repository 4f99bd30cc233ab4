/*
 * Tests the user homepage opened from the avatar of the first feed row, where the user is 21, and
 * the fans list reached from it. setUp serves the shared feed plus replies for the user's data,
 * follow, remark and fans list, then signs in. openHomepage opens the tab, taps the avatar, opens
 * the started homepage, and waits until both the posts and the user's own counts have shown. Tests
 * then tap follow, remark, comment and fans, and check the requests, toasts, dialog fields and
 * started intents.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.factory.ModMoments2ReplyActivity;
import com.zenbefen.android.factory.ModMomentsStyle2CareListActivity;
import com.zenbefen.android.factory.ModMomentsStyle2HomepageActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The user homepage reached from a feed avatar (follow, remark name, the posts with their
 * comment buttons) and its follows and fans lists.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsHomepageTest {

    /**
     * fans_num 12345 tests shortening and is expected to show as 1.2万, while cares_num 12 shows
     * unchanged.
     */
    private static final String USER = "{\"user_name\":\"湖边散步\",\"real_nick_name\":\"湖边散步\",\"is_have_note\":\"0\","
            + "\"cares_num\":\"12\",\"fans_num\":\"12345\",\"post_num\":\"8\",\"is_care\":\"0\",\"avatar\":" + MomentsData.IMG + "}";
    /**
     * Two people for the fans list; tapping 阿明 should open the homepage of user 22.
     */
    private static final String PEOPLE = "[{\"user_name\":\"夜跑团\",\"user_id\":\"7\",\"avatar\":" + MomentsData.IMG + "},"
            + "{\"user_name\":\"阿明\",\"user_id\":\"22\",\"avatar\":" + MomentsData.IMG + "}]";

    private ContentServer server;

    @Before
    public void setUp() {
        server = MomentsData.serveFeed(new ContentServer())
                .reply("moments/momentsOtherInfo", USER)
                .reply("moments/momentsCare", MomentsData.OK)
                .reply("moments/edit_usernote", "{\"ErrorCode\":\"0\",\"ErrorText\":\"\"}")
                .reply("moments/momentsFansList", PEOPLE);
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void avatarOpensTheHomepageWhereTheUserIsFollowed() {
        Activity home = openHomepage();
        List<String> texts = Program.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("12"));
        assertTrue(texts.toString(), texts.contains("1.2万"));
        assertTrue(texts.toString(), texts.contains("西湖边的晚霞"));
        // The homepage's post list asks the feed endpoint for user 21, the author of the post
        // whose avatar was tapped.
        assertTrue(server.last("moments/momentsNewList").getPath().contains("user_id=21"));

        Views.tap(home.getWindow().getDecorView(), "+ 关注");
        Program.waitForText(home, "已关注");
        String path = server.last("moments/momentsCare").getPath();
        // The follow request is expected to carry uorf_id 21 with care_type 2, and the button text
        // then changes to 已关注.
        assertTrue(path, path.contains("uorf_id=21&care_type=2"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remarkNameIsSentAndShown() {
        Activity home = openHomepage();
        Views.tap(home.getWindow().getDecorView(), "修改备注");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(id(home, "dialog_input"));
        // The dialog input starts filled with real_nick_name.
        assertEquals("the real nickname is offered", "湖边散步", input.getText().toString());
        input.setText("老同学");
        dialog.findViewById(id(home, "dialog_ok_btn")).performClick();
        Program.waitForText(home, "老同学");
        // The remark travels in the request body, not the path, so body() decodes it before
        // matching.
        String body = MomentsData.body(server.last("moments/edit_usernote"));
        assertTrue(body, body.contains("user_id=21"));
        assertTrue(body, body.contains("name=老同学"));
        // Once the remark is the shown name, the real nickname still appears with the "昵称："
        // prefix.
        assertEquals("昵称：湖边散步", Views.withText(home.getWindow().getDecorView(), "昵称：湖边散步").getText().toString());
    }

    @Test
    public void homepagePostCommentReachesTheReplyBox() {
        Activity home = openHomepage();
        // shownById picks the comment control of the homepage's first post row.
        View row = Views.shownById(home.getWindow().getDecorView(), "momment_item_comment_layout");
        row.performClick();
        Program.idle();
        Intent comment = shadowOf(home).getNextStartedActivity();
        assertEquals(ModMoments2ReplyActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("501", Program.extra(comment).getString("post_id"));

        Views.withText(home.getWindow().getDecorView(), "阿明: 真好看").performClick();
        Program.idle();
        Intent reply = shadowOf(home).getNextStartedActivity();
        assertEquals(ModMoments2ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("9001", Program.extra(reply).getString("reply_id"));
    }

    @Test
    public void fansListShowsThePeopleAndOpensTheirHomepages() {
        Activity home = openHomepage();
        Views.tap(home.getWindow().getDecorView(), "粉丝");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ModMomentsStyle2CareListActivity.class.getName(), started.getComponent().getClassName());
        Activity fans = Program.open(started);
        // the list loads 200 ms after the screen shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Program.waitForText(fans, "夜跑团");
        List<String> texts = Program.texts(fans.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("粉丝"));
        assertTrue(texts.toString(), texts.contains("阿明"));
        String path = server.last("moments/momentsFansList").getPath();
        // The first page of fans: offset 0, 20 per page, for user 21.
        assertTrue(path, path.contains("user_id=21&offset=0&count=20"));

        Views.tap(fans.getWindow().getDecorView(), "阿明");
        Intent user = shadowOf(fans).getNextStartedActivity();
        assertEquals(ModMomentsStyle2HomepageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("22", Program.extra(user).getString("user_id"));
    }

    @Test
    public void homepageWithoutTheUsersDataStillShowsThePosts() {
        // The user-data reply is an empty JSON array instead of an object, so the homepage gets no
        // user data at all.
        server.reply("moments/momentsOtherInfo", "[]");
        Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        Views.shownById(MomentsFeedTest.latestPage(main, "西湖边的晚霞"), "momment_item_avatar").performClick();
        Program.idle();
        Activity home = Program.open(shadowOf(main).getNextStartedActivity());
        // The name can still show because the posts carry user_name 湖边散步.
        Program.waitForText(home, "湖边散步");
        Program.waitUntil(() -> server.last("moments/momentsOtherInfo") != null);
        Program.idle();
        // isFinishing being false shows that the empty reply did not close the homepage.
        assertFalse(home.isFinishing());
    }

    /**
     * Waits for three texts in turn so callers can act knowing that the name, the first post and
     * the counts have all shown.
     */
    private Activity openHomepage() {
        Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        Views.shownById(MomentsFeedTest.latestPage(main, "西湖边的晚霞"), "momment_item_avatar").performClick();
        Program.idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMomentsStyle2HomepageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("21", Program.extra(started).getString("user_id"));
        Activity home = Program.open(started);
        Program.waitForText(home, "湖边散步");
        Program.waitForText(home, "西湖边的晚霞");
        // the user's own data comes apart from the posts (which name him too)
        Program.waitForText(home, "1.2万");
        return home;
    }

    /**
     * Resolves a view id from its resource name at run time; 0 when no such id exists.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
