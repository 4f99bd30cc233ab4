/*
 * Exercises the publish screen: opening it from the main screen's 发布 popup, entering text,
 * choosing a forum, adding a photo, and checking what reaches moments/momentsRelease. openRelease,
 * text and pickForum are the shared steps, and openRelease also waits for the forum list request
 * so the screen is ready. Picked photos travel through the static list Bimp.drr, which is why
 * tearDown clears it; a leftover path would otherwise join the next test's post. Each outcome is
 * judged by the latest toast, the requests the server recorded, and whether the activity is
 * finishing.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenbefen.android.factory.ModMomentsStyle2ReleaseActivity;
import com.zenbefen.android.factory.constants.CameraConfig;
import com.zenbefen.android.factory.images.Bimp;
import com.zenbefen.android.factory.images.ImagesSelectionActivity;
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
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Publishing a post from the publish menu: text, forum, a picked photo; the location
 * stand-in finds no location. An empty post or one without a forum is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsReleaseTest {

    private ContentServer server;
    /**
     * The main screen opened by openRelease, kept so the popup and the started Intent can be read
     * from it.
     */
    private Activity main;

    @Before
    public void setUp() {
        server = MomentsData.serveFeed(new ContentServer());
        Program.signIn();
    }

    @After
    public void tearDown() {
        // Clears the photo selection shared through Bimp before the server goes down, so no path
        // carries over into the next test.
        Bimp.clearContainer();
        server.shutdown();
    }

    @Test
    public void postWithForumAndPhotoIsSentAndTheFeedReloads() throws IOException {
        server.reply("moments/momentsRelease", "{\"notice\":\"发布成功，审核后可见\"}");
        Activity release = openRelease();
        // The number of feed loads seen so far; a larger number after posting shows the feed was
        // reloaded.
        int loads = MomentsData.latestLoads(server);

        text(release).setText("傍晚的运河");
        pickForum(release, "晒美食");
        // The send button opens a list dialog. Item 2 of that dialog starts
        // ImagesSelectionActivity, as the next assertion checks.
        Views.shownById(release.getWindow().getDecorView(), "moments_send_btn").performClick();
        Program.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Intent picker = shadowOf(release).getNextStartedActivity();
        assertEquals(ImagesSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // With no photo picked yet, the picker is allowed up to 9 images, the cap the third test
        // enforces.
        assertEquals(9, Program.extra(picker).getInt(CameraConfig.camera_image_max_num));
        // what the picker hands back when a photo is ticked
        Bimp.drr.add(photo(release).getAbsolutePath());

        // This 发布 is the publish screen's own button, not the main screen's 发布 tapped in
        // openRelease.
        Views.tap(release.getWindow().getDecorView(), "发布");
        Program.waitUntil(() -> release.isFinishing());
        // The body is multipart: each part header names the field, then comes a Content-Length, a
        // blank line and the value.
        String body = MomentsData.body(server.last("moments/momentsRelease"));
        assertTrue(body, body.contains("name=\"content\"") && body.contains("傍晚的运河"));
        // The forum chosen as 晒美食 must be sent as forum_id 2; Content-Length 1 matches the
        // one-character value.
        assertTrue(body, body.contains("name=\"forum_id\"\r\nContent-Length: 1\r\n\r\n2"));
        assertTrue(body, body.contains("name=\"photos[0]\"; filename=\"walk.jpg\""));
        // No location was found, so neither a coordinate part nor an address part may be sent.
        assertFalse("no coordinates without a location", body.contains("baidu_latitude"));
        assertFalse("no address without a location", body.contains("name=\"address\""));
        assertEquals("发布成功，审核后可见", ShadowToast.getTextOfLatestToast());
        // After a successful post, the feed must be requested again.
        Program.waitUntil(() -> MomentsData.latestLoads(server) > loads);
    }

    @Test
    public void emptyPostAndPostWithoutForumAreRefused() {
        // Two refusals in order, no text and then text without a forum; neither may send a request
        // or close the screen.
        Activity release = openRelease();
        Views.tap(release.getWindow().getDecorView(), "发布");
        assertEquals("请先输入发布内容", ShadowToast.getTextOfLatestToast());

        text(release).setText("没有选版块");
        MomentsData.afterTapPause();
        Views.tap(release.getWindow().getDecorView(), "发布");
        assertEquals("请选择版块", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("moments/momentsRelease"));
        assertFalse(release.isFinishing());
    }

    @Test
    public void photosAreCappedAtNineAndNotMixedWithVideo() {
        Activity release = openRelease();
        // With one photo already picked, item 3 of the dialog (the video choice, judging by the
        // toast) is refused.
        Bimp.drr.add("/sdcard/a.jpg");
        Views.shownById(release.getWindow().getDecorView(), "moments_send_btn").performClick();
        Program.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        assertEquals("图片和视频不能同时发布", ShadowToast.getTextOfLatestToast());

        // Adds eight more paths, 1.jpg to 8.jpg, for nine in total. Asking for photos again must
        // then toast and open no picker. The paths never need to exist, because nothing is
        // uploaded.
        for (int i = 1; i < 9; i++) {
            Bimp.drr.add("/sdcard/" + i + ".jpg");
        }
        Views.shownById(release.getWindow().getDecorView(), "moments_send_btn").performClick();
        Program.idle();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals("最多只能添加9张图片", ShadowToast.getTextOfLatestToast());
        assertNull("no picker opens", shadowOf(release).getNextStartedActivity());
    }

    @Test
    public void failedPostKeepsTheScreenForAnotherTry() {
        // The first post gets status 500. The screen must stay open with a retry toast, and once
        // the reply is switched to success, a second tap posts again, giving two recorded
        // requests.
        server.fail("moments/momentsRelease", 500);
        Activity release = openRelease();
        text(release).setText("发不出去");
        pickForum(release, "身边事");
        Views.tap(release.getWindow().getDecorView(), "发布");
        Program.waitUntil(() -> "发布失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(release.isFinishing());

        server.reply("moments/momentsRelease", "{\"notice\":\"发布成功\"}");
        MomentsData.afterTapPause();
        Views.tap(release.getWindow().getDecorView(), "发布");
        Program.waitUntil(() -> release.isFinishing());
        assertEquals(2, server.requests("moments/momentsRelease").size());
    }

    /**
     * The main screen's 发布 opens a popup window rather than an activity, so the popup is found
     * among the window manager's views by its 发布动态 entry. If several views match, the last one
     * wins; if none does, the tap gets null.
     */
    private Activity openRelease() {
        main = MomentsData.openMomentsTab("西湖边的晚霞");
        Views.tap(main.getWindow().getDecorView(), "发布");
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) main.getSystemService(Context.WINDOW_SERVICE));
        View popup = null;
        for (View view : windows.getViews()) {
            if (Views.withText(view, "发布动态") != null) {
                popup = view;
            }
        }
        Views.tap(popup, "发布动态");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMomentsStyle2ReleaseActivity.class.getName(), started.getComponent().getClassName());
        Activity release = Program.open(started);
        // The publish screen asks for the forum list when it opens; waiting for that request keeps
        // forum selection from running before the list has loaded.
        Program.waitUntil(() -> server.last("moments/forum_list") != null);
        Program.idle();
        return release;
    }

    private static EditText text(Activity release) {
        return (EditText) Views.shownById(release.getWindow().getDecorView(), "moments_edit_content");
    }

    /**
     * Opens the forum selector and waits until its list shows the named forum. It then taps the
     * forum and waits until the name appears on the screen as the chosen one.
     */
    private static void pickForum(Activity release, String forum) {
        Views.shownById(release.getWindow().getDecorView(), "txt_forum_select").performClick();
        Program.idle();
        // the forums come with their own reply
        Program.waitUntil(() -> Views.withText(
                Views.shownById(release.getWindow().getDecorView(), "rv_forum_list"), forum) != null);
        Views.tap(Views.shownById(release.getWindow().getDecorView(), "rv_forum_list"), forum);
        Program.waitForText(release, forum);
    }

    /**
     * Writes a four-byte file named walk.jpg into the activity's cache directory; the post test
     * only checks that a part with that file name is uploaded.
     */
    private static File photo(Context context) throws IOException {
        File file = new File(context.getCacheDir(), "walk.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }
}
