/*
 * Publishes a vote through the editor reached from the moments tab, and checks both the multipart
 * request it sends and the refusals that keep any request from going out. setUp primes the create
 * reply, whose order_id 503 later comes back as the post id of the update, and the update reply
 * the upload service needs. The publish test follows the flow across three components: the editor
 * sends the vote, then starts the local detail and the upload service. The test runs that service
 * itself to check its update and the detail load that follows.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenbefen.android.factory.ModEventVotingStyle1EditActivity;
import com.zenbefen.android.factory.ModEventVotingStyle1LocalDetailActivity;
import com.zenbefen.android.factory.service.ModEventVotingUploadService;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.views.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Publishing a vote from the publish menu of the moments tab (发布 → 发起投票): the vote editor, its
 * refusals, the local vote and its upload.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingEditTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = VotingData.serve(new ContentServer())
                .reply("voting/bbs_post_create", "{\"order_id\":\"503\",\"user_name\":\"测试用户\",\"create_time\":\"1699980000\",\"status\":\"1\"}")
                .reply("voting/bbs_post_update", "{\"notice\":\"发布成功\"}");
        Program.signIn();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /**
     * Reaches the editor the way a user does: the 圈子 tab, then 发布 and 发起投票 in its popup. The 600
     * ms idle lets the tab's delayed work run before its list is awaited. The started intent is
     * checked by class name before it is opened.
     */
    private static Activity openEditor() {
        Activity main = Program.start();
        Views.tap(main.getWindow().getDecorView(), "圈子");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Program.waitForText(main, "你最喜欢哪种早餐");
        Views.tap(main.getWindow().getDecorView(), "发布");
        VotingData.tapInPopup("发起投票");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModEventVotingStyle1EditActivity.class.getName(), started.getComponent().getClassName());
        return Program.open(started);
    }

    /**
     * Option rows are the children of voting_edit_options_ll in order. Indexes 0 and 1 are the two
     * rows present when the editor opens. The edit text is looked up by resource name at run time.
     */
    private static EditText option(Activity editor, int index) {
        View row = ((ViewGroup) VotingData.view(editor, "voting_edit_options_ll")).getChildAt(index);
        return (EditText) row.findViewById(editor.getResources().getIdentifier("voting_edit_option_et", "id", editor.getPackageName()));
    }

    @Test
    public void aPublishedVoteIsShownLocallyAndUploaded() {
        Activity editor = openEditor();
        View root = editor.getWindow().getDecorView();
        ((EditText) VotingData.view(editor, "voting_edit_title")).setText("午餐投票");
        option(editor, 0).setText("牛肉面");
        option(editor, 1).setText("炒饭");
        // Turns on multiple choice, which the body check below expects as is_multi_select 1.
        Views.tap(root, "多选");
        // the end time: a week from today on the day wheel
        Views.tap(root, "截止时间");
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) Views.byId(picker, "voting_time_date")).setCurrentItem(7);
        Views.tap(picker, "确定");

        Views.tap(root, "发布");
        // The test waits for the next started activity before reading the create request's body.
        Program.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        String body = VotingData.body(server.last("voting/bbs_post_create"));
        assertTrue(body, body.contains("name=\"title\"") && body.contains("午餐投票"));
        assertTrue(body, body.contains("name=\"option[]\"") && body.contains("牛肉面") && body.contains("炒饭"));
        // Matches one exact multipart part: the field name, a Content-Length of 1, a blank CRLF
        // line and the value 1.
        assertTrue(body, body.contains("name=\"is_multi_select\"\r\nContent-Length: 1\r\n\r\n1"));
        assertTrue(body, body.contains("name=\"end_time\""));

        // the vote shows from local data while the upload service completes it
        Activity local = Program.next(editor);
        assertTrue(local instanceof ModEventVotingStyle1LocalDetailActivity);
        assertTrue(Program.texts(local.getWindow().getDecorView()).contains("午餐投票"));
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ModEventVotingUploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the test builds the service
        // from the intent the editor started and runs one start command.
        Robolectric.buildService(ModEventVotingUploadService.class, upload).create().startCommand(0, 1);
        Program.waitUntil(() -> server.last("voting/bbs_post_detail") != null);
        String sent = VotingData.body(server.last("voting/bbs_post_update"));
        // 503 is the order_id of the create reply queued in setUp, three bytes long, so the update
        // goes to the newly created post.
        assertTrue(sent, sent.contains("name=\"post_id\"\r\nContent-Length: 3\r\n\r\n503"));
        assertTrue(server.last("voting/bbs_post_detail").getPath().contains("post_id=503"));
    }

    @Test
    public void anEmptyTitleAndFewerThanTwoOptionsAreRefused() {
        // The title is checked before the option count, so the first tap fails on the empty title
        // even though two options are filled.
        Activity editor = openEditor();
        View root = editor.getWindow().getDecorView();
        option(editor, 0).setText("牛肉面");
        option(editor, 1).setText("炒饭");
        Views.tap(root, "发布");
        assertEquals("请输入投票标题", ShadowToast.getTextOfLatestToast());

        ((EditText) VotingData.view(editor, "voting_edit_title")).setText("午餐投票");
        option(editor, 1).setText("");
        // Advances the main looper 600 ms before the second tap, so delayed work from the first
        // tap and the text changes has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Views.tap(root, "发布");
        assertEquals("请至少添加两个选项", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server, and the editor stays open for the user to correct
        // it.
        assertNull(server.last("voting/bbs_post_create"));
        assertFalse(editor.isFinishing());
    }
}
