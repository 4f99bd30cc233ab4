/*
 * Checks the refusals and edge cases of the vote detail, the reply sheet and the advanced option
 * editor, each run against a server primed by VotingData with a member signed in. Most tests swap
 * one served reply for a variant before opening the screen. They then assert the latest toast
 * after each attempt and that the vote or save request never went out. tearDown clears the static
 * Variable.SETTING_USER_MOBILE, because one test sets it and it would otherwise carry into later
 * tests in the same process.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.login.LocalLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the vote detail, the reply sheet and the option editor keep, and their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingRulesTest {

    /**
     * Three options in multiple choice, with min and max both 2, no bound phone required and
     * progress hidden; ids 1, 2 and 3, so picking the first two is sent as id=1,2.
     */
    static final String THREE_OPTIONS = "{\"type\":\"1\",\"vote_status\":\"2\",\"is_multi_select\":\"1\",\"max\":\"2\",\"min\":\"2\","
            + "\"total_num\":\"40\",\"voter_num\":\"32\",\"is_bind_mobile\":\"0\",\"show_progress\":\"0\",\"option\":["
            + "{\"id\":\"1\",\"title\":\"小笼包\"},{\"id\":\"2\",\"title\":\"葱油拌面\"},{\"id\":\"3\",\"title\":\"豆浆油条\"}]}";

    /**
     * Type 2 picture options in single choice; ids 11 and 12 fill the option grid.
     */
    static final String PICTURE_OPTIONS = "{\"type\":\"2\",\"vote_status\":\"2\",\"is_multi_select\":\"0\",\"total_num\":\"40\","
            + "\"voter_num\":\"32\",\"show_progress\":\"0\",\"option\":["
            + "{\"id\":\"11\",\"title\":\"老街\",\"indexpic\":" + VotingData.IMG + "},"
            + "{\"id\":\"12\",\"title\":\"新港\",\"indexpic\":" + VotingData.IMG + "}]}";

    private ContentServer server;

    @Before
    public void setUp() {
        server = VotingData.serve(new ContentServer());
        server.reply("voting/bbs_vote_create", "{\"error\":\"0\",\"message\":\"投票成功\"}");
        Program.signIn();
    }

    @After
    public void tearDown() {
        // Reset here because the field is static and would otherwise keep the number set by the
        // phone test.
        Variable.SETTING_USER_MOBILE = "";
        server.shutdown();
    }

    private static Activity openDetail() {
        Activity detail = VotingData.openFromMoments(false);
        VotingData.waitForRow(detail, "真好吃");
        return detail;
    }

    /**
     * Calls VotingData.afterTapPause before clicking the submit view, then drains the main looper
     * so the toast or request the click posts has happened before the caller checks.
     */
    private static void vote(Activity detail) {
        VotingData.afterTapPause();
        VotingData.view(detail, "detail_option_state_iv").performClick();
        Program.idle();
    }

    @Test
    public void aVoteNeedsABoundPhoneWhenAskedAChoiceAndAMember() {
        // is_bind_mobile 1 makes a bound phone the first thing the vote asks for.
        server.reply("voting/bbs_vote_index", VotingData.OPTIONS.replace("\"is_bind_mobile\":\"0\"", "\"is_bind_mobile\":\"1\""));
        Activity detail = openDetail();
        // the options come with their own reply
        Program.waitForText(detail, "1、小笼包");
        // The checks come in a fixed order: phone, then a chosen option, then sign-in. Each later
        // attempt passes the earlier checks and fails on the next one.
        vote(detail);
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());

        // Setting a number passes the phone check, so this attempt fails on the missing choice
        // instead.
        Variable.SETTING_USER_MOBILE = "13800000000";
        vote(detail);
        assertEquals("请选择投票选项", ShadowToast.getTextOfLatestToast());

        VotingData.tick(detail, "1、小笼包");
        // Signing out only after ticking an option shows that the login check comes last.
        LocalLogin.signOut(RuntimeEnvironment.getApplication());
        vote(detail);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // None of the three refused attempts sent a vote.
        assertNull(server.last("voting/bbs_vote_create"));
    }

    @Test
    public void aMultipleChoiceKeepsItsLeastAndMostChoices() {
        server.reply("voting/bbs_vote_index", THREE_OPTIONS);
        Activity detail = openDetail();
        Program.waitForText(detail, "1、小笼包");
        VotingData.tick(detail, "1、小笼包");
        vote(detail);
        // One tick is below the min of 2.
        assertEquals("至少选择2项", ShadowToast.getTextOfLatestToast());

        VotingData.tick(detail, "2、葱油拌面");
        VotingData.tick(detail, "3、豆浆油条");
        // The third tick is refused at once with a toast, so only options 1 and 2 stay ticked.
        assertEquals("最多选择2项", ShadowToast.getTextOfLatestToast());
        vote(detail);
        Program.waitUntil(() -> server.last("voting/bbs_vote_create") != null);
        // The two chosen ids are sent joined by a comma.
        assertTrue(server.last("voting/bbs_vote_create").getPath().contains("&id=1,2"));
    }

    @Test
    public void aTickedPictureStaysTickedWhenTheGridIsRedrawn() {
        server.reply("voting/bbs_vote_index", PICTURE_OPTIONS);
        Activity detail = openDetail();
        GridView grid = (GridView) VotingData.view(detail, "detail_option_video_gridview");
        // Waits until both picture options are in the adapter before the grid is laid out.
        Program.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Laying out creates the grid's children, so getChildAt(1) is the cell of 新港, id 12.
        VotingData.layOut(detail);
        ((CheckBox) grid.getChildAt(1).findViewById(VotingData.id(detail, "option_video_item_selector"))).performClick();
        // three columns instead of two
        VotingData.view(detail, "detail_option_menu_left_iv").performClick();
        VotingData.layOut(detail);
        // The rebuilt cell at position 1 must still show the tick, and the vote below must send id
        // 12 alone.
        assertTrue(((CheckBox) grid.getChildAt(1).findViewById(VotingData.id(detail, "option_video_item_selector"))).isChecked());
        vote(detail);
        Program.waitUntil(() -> server.last("voting/bbs_vote_create") != null);
        assertTrue(server.last("voting/bbs_vote_create").getPath().endsWith("&id=12"));
    }

    @Test
    public void aVoteUnderReviewCanNotBeShared() {
        // The post detail is served with status 0 in place of 1, the state this test treats as
        // under review.
        server.reply("voting/bbs_post_detail", VotingData.DETAIL.replace("\"status\":\"1\"", "\"status\":\"0\""));
        Activity detail = openDetail();
        // the review state comes with the post's own reply
        Program.waitForText(detail, "　　你最喜欢哪种早餐");
        VotingData.view(detail, "detail1_more_ll").performClick();
        VotingData.tapInPopup("分享");
        assertEquals("该帖正在审核中，请耐心等候", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedReplyShowsTheServersText() {
        // Here ErrorCode comes back as the string 403, and the sheet shows ErrorText as its toast.
        server.reply("voting/momentsComment", "{\"ErrorCode\":\"403\",\"ErrorText\":\"评论功能已关闭\"}");
        Activity detail = VotingData.openFromMoments(true);
        VotingData.waitForRow(detail, "我选小笼包");
        VotingData.view(detail, "detail_footer_tv").performClick();
        Activity sheet = Program.next(detail);
        ((EditText) VotingData.view(sheet, "comment_edit_input")).setText("说两句");
        VotingData.view(sheet, "comment_submit_to_layout").performClick();
        Program.idle();
        Program.waitUntil(() -> "评论功能已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评论功能已关闭", ShadowToast.getTextOfLatestToast());
        // The sheet closes even though the server refused the reply.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void anOptionNeedsATitleAndACover() {
        server.reply("voting/bbs_vote_addAdvancedOptions", "{\"id\":\"41\"}");
        // Opens the option editor through VotingAdvancedOptionTest.openEditor with null and 2, and
        // takes the activity with get().
        Activity editor = VotingAdvancedOptionTest.openEditor(null, 2).get();
        Views.tap(editor.getWindow().getDecorView(), "保存");
        // The title is checked before the cover, so an empty form fails on the title first.
        assertEquals("请输入选项标题", ShadowToast.getTextOfLatestToast());
        ((EditText) VotingData.view(editor, "advance_title")).setText("葱油饼");
        VotingData.afterTapPause();
        Views.tap(editor.getWindow().getDecorView(), "保存");
        assertEquals("请选择选项封面", ShadowToast.getTextOfLatestToast());
        // Neither refusal sent the save request, and advance_add is still shown.
        assertNull(server.last("voting/bbs_vote_addAdvancedOptions"));
        assertEquals(View.VISIBLE, VotingData.view(editor, "advance_add").getVisibility());
    }
}
