/*
 * Starts the local vote detail and the upload service directly, so the handoff between them can be
 * tested without the editor. The detail first shows a ModEventVotingDetailBean passed in its
 * bundle and refuses actions with a toast. The service posts the picture to the update URL and
 * announces the result as an event under bbs_sign, which VotingData.Events records. On success the
 * detail loads the server's copy of post 503; after a failed upload it keeps the local copy and
 * goes on refusing.
 */
package com.zenbefen.android.factory.voting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.factory.ModEventVotingStyle1LocalDetailActivity;
import com.zenbefen.android.factory.bean.ModEventVotingDetailBean;
import com.zenbefen.android.factory.service.ModEventVotingUploadService;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * A vote shown from local data while its files upload, and the upload service. Both are
 * started the way the vote editor starts them (VotingEditTest publishes from the editor).
 */
@RunWith(RobolectricTestRunner.class)
public class VotingUploadTest {

    private ContentServer server;
    /**
     * Records the service's events from setUp to tearDown, where it is stopped before the server
     * shuts down.
     */
    private VotingData.Events events;
    /**
     * Path of a picture file made in setUp; it is used both as the local picture list and as the
     * file to upload.
     */
    private String picture;

    @Before
    public void setUp() throws Exception {
        server = VotingData.serve(new ContentServer());
        Program.signIn();
        events = VotingData.Events.listen();
        picture = VotingData.picture("vote.png");
    }

    @After
    public void tearDown() {
        events.stop();
        server.shutdown();
    }

    private Activity openLocalDetail() {
        Activity main = Program.start();
        ModEventVotingDetailBean local = new ModEventVotingDetailBean();
        local.setTitle("早餐投票");
        local.setContent("你最喜欢哪种早餐");
        local.setUsername("测试用户");
        ArrayList<String> pics = new ArrayList<>();
        pics.add(picture);
        local.setPicListLocal(pics);
        Bundle bundle = new Bundle();
        bundle.putString("id", "503");
        bundle.putSerializable("detailBean", local);
        // Go2Util starts the detail by module and screen name, and the bundle carries the id 503
        // and the local bean.
        Go2Util.startDetailActivity(main, "voting", "ModEventVotingStyle1LocalDetail", null, bundle);
        return Program.next(main);
    }

    private void upload() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModEventVotingUploadService.class);
        ArrayList<String> pics = new ArrayList<>();
        pics.add(picture);
        // picUrlList lists the local files, id names the post to update, and uploadUrl is the full
        // endpoint: here the test server's update path with an extra query.
        intent.putStringArrayListExtra("picUrlList", pics);
        intent.putExtra("id", "503");
        intent.putExtra("uploadUrl", server.url("voting/bbs_post_update?a=1"));
        // startCommand calls the service's onStartCommand directly on the test thread, with start
        // id 1.
        Robolectric.buildService(ModEventVotingUploadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void theLocalVoteTurnsIntoTheServersOnceUploaded() {
        // The credit text is joined to the notice, which gives the event text 发布成功，积分+5.
        server.reply("voting/bbs_post_update", "{\"notice\":\"发布成功\",\"copywriting_credit\":\"积分+5\"}");
        Activity detail = openLocalDetail();
        assertTrue(detail instanceof ModEventVotingStyle1LocalDetailActivity);
        assertTrue(Program.texts(detail.getWindow().getDecorView()).contains("早餐投票"));
        // The local detail sends no detail request before the upload succeeds.
        assertNull(server.last("voting/bbs_post_detail"));
        // actions wait for the upload
        VotingData.view(detail, "detail1_more_ll").performClick();
        assertEquals("投票内容正在上传中，请稍后", ShadowToast.getTextOfLatestToast());

        upload();
        // The success event marks the end of the upload, and the body is read only after it.
        Program.waitUntil(() -> events.last("bbs_sign", "EVENTBUS_ACTION_UPLOAD_SUCCESS") != null);
        String body = VotingData.body(server.last("voting/bbs_post_update"));
        assertTrue(body, body.contains("name=\"post_id\"") && body.contains("503"));
        // The picture is sent as the first entry of an indexed photos array.
        assertTrue(body, body.contains("name=\"photos[0]\""));
        assertEquals("发布成功，积分+5", events.last("bbs_sign", "EVENTBUS_ACTION_UPLOAD_SUCCESS"));

        // A reply row showing up means the detail now loads from the server.
        VotingData.waitForRow(detail, "真好吃");
        assertTrue(server.last("voting/bbs_post_detail").getPath().contains("post_id=503"));
    }

    @Test
    public void aFailedUploadKeepsTheVoteLocal() {
        // A 500 for the update makes the service report failure instead of success.
        server.fail("voting/bbs_post_update", 500);
        Activity detail = openLocalDetail();
        upload();
        Program.waitUntil(() -> events.last("bbs_sign", "EVENTBUS_ACTION_UPLOAD_FAIL") != null);
        assertEquals("提交失败", events.last("bbs_sign", "EVENTBUS_ACTION_UPLOAD_FAIL"));
        // No detail request follows the failure, and the more button still gives the uploading
        // toast.
        assertNull(server.last("voting/bbs_post_detail"));
        VotingData.view(detail, "detail1_more_ll").performClick();
        assertEquals("投票内容正在上传中，请稍后", ShadowToast.getTextOfLatestToast());
    }
}
