/*
 * Tests an anchor's center page. It covers what a viewer who is no anchor sees, how following
 * updates the profile, the followers and following lists with unfollow, the create menu in the
 * anchor's own center, and lives kept on screen when the server fails. openAnchorCenter, also used
 * by the rank test, opens the center from a recommended anchor on the home and waits for the
 * profile's signature text. setUp answers verifyAnchor with NOT_ANCHOR. The anchor's own test
 * swaps that reply before opening the page, because replies are read when the request arrives.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zenbefen.android.factory.ModAnchorShowStyle1RelationshipActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import com.zenbefen.android.login.LocalLogin;
import com.zenbefen.android.factory.ModAnchorShowStyle1CommunityPostActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1CreateActivity;
import android.content.Intent;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorUserCenterTest {

    /**
     * One follower, the default test user, with is_care 0 so it is not followed back.
     */
    static final String FANS = "{\"data\":[{\"id\":\"9\",\"user_id\":\"1001\",\"anchor_id\":\"0\",\"user_name\":\"测试用户\",\"is_care\":0}]}";
    /**
     * One followed anchor, id 56, with is_care 1 so its button reads as followed and can be used
     * to unfollow.
     */
    static final String IDOLS = "{\"data\":[{\"id\":\"56\",\"user_id\":\"2002\",\"anchor_id\":\"56\",\"user_name\":\"阿杰\","
            + "\"authentication\":\"户外主播\",\"is_care\":1}]}";

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // every test starts signed out
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
        server.reply("anchorshow/verifyAnchor", AnchorData.NOT_ANCHOR)
                .reply("anchorshow/check_anchor_apply_status", "{\"data\":{\"is_anchor\":0,\"status\":0}}")
                .reply("anchorshow/AnchorInfo", AnchorData.ANCHOR_INFO)
                .reply("anchorshow/activityList", "[" + AnchorData.ACTIVITY_1 + "]")
                .reply("anchorshow/get_community_post_list", "[]")
                .reply("anchorshow/anchor_care", "{\"ErrorCode\":\"0\"}")
                .reply("anchorshow/anchor_cancelCare", "{\"ErrorCode\":\"0\"}")
                .reply("anchorshow/anchor_fans_list", FANS)
                .reply("anchorshow/anchor_idols_list", IDOLS);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** An anchor's center, opened from the recommended anchors of the module home. */
    static Activity openAnchorCenter() {
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        Views.tapRow(main.getWindow().getDecorView(), "音乐主播");
        Activity center = Program.next(main);
        assertTrue(center instanceof ModAnchorShowStyle1UserCenterActivity);
        Program.waitForText(center, "唱歌给你听");
        return center;
    }

    @Test
    public void viewerWhoIsNoAnchorSeesTheProfileAndFollows() {
        Program.signIn();
        Activity center = openAnchorCenter();
        Program.waitForText(center, "西湖边的音乐会");
        View root = center.getWindow().getDecorView();
        List<String> texts = Program.texts(root);
        assertTrue(texts.toString(), texts.contains("小林") && texts.contains("ID: 55") && texts.contains("3200"));
        assertTrue(texts.toString(), texts.contains("TA的直播") && texts.contains("动态"));
        // the viewer's own permission check does not send him to sign in
        assertTrue(server.requests("anchorshow/verifyAnchor").size() > 0);
        assertNull(ShadowDialog.getLatestDialog());
        // No toast at all also passes. Only a message about an expired login fails.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast() == null
                || !ShadowToast.getTextOfLatestToast().contains("登录已失效"));

        // after the follow the center reloads the profile
        server.reply("anchorshow/AnchorInfo", AnchorData.ANCHOR_INFO.replace("\"is_care\":0", "\"is_care\":1")
                .replace("\"fans_num\":\"3200\"", "\"fans_num\":\"3201\""));
        Views.byId(center, "usercenter_header_follow_action").performClick();
        Program.waitUntil(() -> server.last("anchorshow/anchor_care") != null);
        assertTrue(server.last("anchorshow/anchor_care").getPath().contains("anchor_id=55"));
        Program.waitForText(center, "取消关注");
        assertTrue(Program.texts(root).contains("3201"));
    }

    @Test
    public void followersAndFollowingListsAndUnfollow() {
        Program.signIn();
        Activity center = openAnchorCenter();
        // The fans count in the header opens the relationship screen.
        Views.byId(center, "ll_usercenter_header_fans").performClick();
        Activity relation = Program.next(center);
        assertTrue(relation instanceof ModAnchorShowStyle1RelationshipActivity);
        // opened on the fans tab
        Program.waitForText(relation, "测试用户");
        assertTrue(server.last("anchorshow/anchor_fans_list").getPath().contains("anchor_id=55"));

        View root = relation.getWindow().getDecorView();
        // Switches to the following tab, which loads the IDOLS reply.
        Views.tap(root, "关注");
        Program.waitForText(relation, "阿杰");
        Views.tap(root, "已关注");
        Program.waitUntil(() -> server.last("anchorshow/anchor_cancelCare") != null);
        // The unfollow names anchor 56 from the tapped row, not the center's anchor 55.
        assertTrue(server.last("anchorshow/anchor_cancelCare").getPath().contains("anchor_id=56"));
        Program.waitUntil(() -> Views.withText(root, "已关注") == null);
        assertEquals("关注", Views.withText(root, "户外主播") == null ? null : "关注");
    }

    @Test
    public void theAnchorsOwnCenterCreatesForHisAnchorId() {
        // Signing in as user 2001 and answering verifyAnchor with ANCHOR_OK, both before the page
        // opens, makes this the anchor's own center.
        LocalLogin.signIn(RuntimeEnvironment.getApplication(), "2001", "小林", "token-2001");
        server.reply("anchorshow/verifyAnchor", AnchorData.ANCHOR_OK);
        Activity center = openAnchorCenter();
        View toggle = Views.byId(center, "usercenter_create_live_icon");
        // The toggle is waited for because it shows only once the page has settled its anchor
        // status.
        Program.waitUntil(toggle::isShown);
        Views.assertTappable(toggle, "the create toggle");
        // the create menu starts open
        Views.assertTappable(Views.byId(center, "iv_anchorshow1_user_center_create_post"), "the post button");
        Views.byId(center, "iv_anchorshow1_user_center_create_post").performClick();
        Intent post = shadowOf(center).getNextStartedActivity();
        assertEquals(ModAnchorShowStyle1CommunityPostActivity.class.getName(), post.getComponent().getClassName());
        // Both create buttons pass the center's anchor id 55 to the screen they open.
        assertEquals("55", Program.extra(post).getString("anchorID"));
        Views.assertTappable(Views.byId(center, "iv_anchorshow1_user_center_create_live"), "the create live button");
        Views.byId(center, "iv_anchorshow1_user_center_create_live").performClick();
        Intent create = shadowOf(center).getNextStartedActivity();
        assertEquals(ModAnchorShowStyle1CreateActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("55", Program.extra(create).getString("anchorID"));
        // the toggle folds it
        toggle.performClick();
        // One tap on the toggle hides the menu that started open.
        assertFalse(Views.byId(center, "iv_anchorshow1_user_center_create_post").isShown());
    }

    @Test
    public void livesOfACenterStayShownFromTheCacheWhenTheServerFails() {
        Program.signIn();
        Activity first = openAnchorCenter();
        Program.waitForText(first, "西湖边的音乐会");
        // After the first visit has loaded the lives, the list endpoint starts answering 500. The
        // second center must still show the live, which can only come from what the first visit
        // stored.
        server.fail("anchorshow/activityList", 500);
        Activity again = openAnchorCenter();
        Program.waitForText(again, "西湖边的音乐会");
    }
}
