/*
 * Tests the module home: its tabs, the live list, the anchor-only buttons, the ad carousel,
 * following an anchor and opening a live. Every test starts signed out against a ContentServer
 * serving AnchorData.serveHome, and adds or overrides replies before starting the program. The
 * other anchor tests share openHome and waitForAnchorButtons. They need the home shown and, for a
 * verified anchor, both create buttons visible before clicking them.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenbefen.android.factory.ModAnchorShowStyle1CreateActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorHomeTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // every test starts signed out
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The main screen with the anchor tab, once its tabs (loaded after a short delay) are shown. */
    static Activity openHome(String waitFor) {
        // Program.start launches the main screen. The looper then runs 600 ms ahead so the delayed
        // tabs load before the wait for the given text begins.
        Activity main = Program.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            Program.waitForText(main, waitFor);
        } catch (AssertionError e) {
            // On timeout the texts on screen are printed before the error is rethrown, so a failed
            // wait shows what the home held.
            System.out.println("HOME TEXTS " + Program.texts(main.getWindow().getDecorView()));
            throw e;
        }
        return main;
    }

    /** Waits for both anchor checks of a verified anchor: the home's buttons and the list's create button. */
    static void waitForAnchorButtons(Activity main) {
        // The list's create icon is looked up under the parent of the home's create button, so
        // both sit in the same container; both must be visible.
        Program.waitUntil(() -> Views.byId(main, "iv_anchorshow1_create_live").getVisibility() == View.VISIBLE
                && Views.byId((View) Views.byId(main, "iv_anchorshow1_create_live").getParent(),
                        "anchorshow1_create_live_icon").getVisibility() == View.VISIBLE);
    }

    @Test
    public void homeShowsSortTabsLivesAndTheAnchorsButtons() {
        Program.signIn();
        Activity main = openHome("西湖边的音乐会");
        // the anchor checks answer on their own, apart from the list
        waitForAnchorButtons(main);
        List<String> texts = Program.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("推荐"));
        // tab names are cut to four characters
        assertTrue(texts.toString(), texts.contains("户外直播..."));
        assertTrue(texts.toString(), texts.contains("山间晨跑"));
        // a verified anchor gets the create and post buttons
        assertEquals(View.VISIBLE, Views.byId(main, "iv_anchorshow1_create_live").getVisibility());
        assertEquals(View.VISIBLE, Views.byId(main, "iv_anchorshow1_create_post").getVisibility());
        assertEquals(View.GONE, Views.byId(main, "iv_anchorshow1_apply_for_anchor").getVisibility());

        Views.byId(main, "iv_anchorshow1_create_live").performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertNotNull(create);
        assertEquals(ModAnchorShowStyle1CreateActivity.class.getName(), create.getComponent().getClassName());
        // 55 is the anchor_id of the verifyAnchor reply, passed on to the create screen.
        assertEquals("55", Program.extra(create).getString("anchorID"));
        // the list's own create button as well
        View listCreate = Views.byId((View) Views.byId(main, "iv_anchorshow1_create_live").getParent(), "anchorshow1_create_live_icon");
        assertEquals(View.VISIBLE, listCreate.getVisibility());
        // Runs the looper 600 ms ahead before the second click, as the create test's publish
        // helper does between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        listCreate.performClick();
        assertEquals("55", Program.extra(shadowOf(main).getNextStartedActivity()).getString("anchorID"));
    }

    @Test
    public void visitorSeesTheApplyEntryAndSignsInFromTheAvatar() {
        // There is no sign-in here, so the home shows the apply entry and hides the create button.
        Activity main = openHome("西湖边的音乐会");
        assertEquals(View.VISIBLE, Views.byId(main, "iv_anchorshow1_apply_for_anchor").getVisibility());
        assertEquals(View.GONE, Views.byId(main, "iv_anchorshow1_create_live").getVisibility());
        // A visitor triggers no anchor check at all.
        assertTrue(server.requests("anchorshow/verifyAnchor").isEmpty());
        // Tapping the avatar while signed out must leave a sign-in dialog showing.
        Views.byId(main, "anchorshow1_actionbar_ucenter").performClick();
        android.app.Dialog signIn = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(signIn != null && signIn.isShowing());
        // the stand-in keeps its dialog; close it before the next test
        signIn.dismiss();
    }

    @Test
    public void failingTabsShowTheRetryLayer() {
        // The sort tabs request fails with HTTP 500, and the home must then show its failure
        // layout.
        server.fail("anchorshow/zbx_sort", 500);
        // Started directly, because openHome would wait for a live title.
        Activity main = Program.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Program.waitUntil(() -> Views.byId(main, "base_loading_failure_layout").isShown());
    }

    @Test
    public void adCarouselKeepsOneDotPerAdAcrossReloads() {
        // Two slides with empty image hosts and links, so the indicator must end up with exactly
        // two dots.
        server.reply("anchorshow/anchor_ad_new", "{\"slide\":[{\"material\":{\"img\":{\"host\":\"\"}},\"link\":\"\"},"
                + "{\"material\":{\"img\":{\"host\":\"\"}},\"link\":\"\"}]}");
        Activity main = openHome("西湖边的音乐会");
        // the ads come with their own reply; the reload shows them once they are in
        Program.waitUntil(() -> com.zenbefen.android.factory.util.AnchorAdFactory.adCacheMap != null
                && !com.zenbefen.android.factory.util.AnchorAdFactory.adCacheMap.isEmpty());
        com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout list =
                (com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout) Views.byId(main, "anchorshow1_home_rv");
        // Idling before and after a 100 ms advance lets the refresh's queued and delayed
        // main-thread work run.
        list.startRefresh();
        Program.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Program.idle();
        Program.waitUntil(() -> Views.byId(main, "ll_anchorshow1_slide_ad_indicator") != null
                && ((android.view.ViewGroup) Views.byId(main, "ll_anchorshow1_slide_ad_indicator")).getChildCount() > 0);
        android.view.ViewGroup dots = (android.view.ViewGroup) Views.byId(main, "ll_anchorshow1_slide_ad_indicator");
        assertNotNull(dots);
        // Two ads give two dots, so a reload must not add a second set to the indicator.
        assertEquals(2, dots.getChildCount());
    }

    @Test
    public void listFollowsAnAnchorAndOpensALiveRecordingTheVisit() throws Exception {
        Program.signIn();
        server.reply("anchorshow/anchor_care", "{\"ErrorCode\":\"0\"}")
                .reply("extend/update", "{\"ErrorCode\":0}");
        Activity main = openHome("西湖边的音乐会");
        View root = main.getWindow().getDecorView();
        // the recommended and popular anchors come with their own replies
        Program.waitForText(main, "推荐主播");
        Program.waitForText(main, "人气主播");

        // 小林 is not followed yet: the first button of the strip follows him
        Views.tap(root, "关注");
        // 55 is 小林's id in the home reply, so the follow request carries his anchor id.
        Program.waitUntil(() -> server.last("anchorshow/anchor_care") != null);
        assertTrue(server.last("anchorshow/anchor_care").getPath().contains("anchor_id=55"));
        // Once he is followed the button text changes, so no 关注 is left on screen.
        Program.waitUntil(() -> Views.withText(root, "关注") == null);

        // Opening a live starts the detail screen with the activity id 301 from ACTIVITY_1.
        Views.tapRow(root, "西湖边的音乐会");
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModAnchorShowStyle1DetailActivity", live.getComponent().getClassName());
        assertEquals("301", Program.extra(live).getString("id"));
        // the visit goes to the watch history
        Program.waitUntil(() -> server.last("extend/update") != null);
        String body = server.last("extend/update").getBody().readUtf8();
        // The body is URL-encoded, so it is decoded before looking for the activity id in its
        // JSON.
        assertTrue(body, java.net.URLDecoder.decode(body, "UTF-8").contains("\"activity_id\":\"301\""));
    }
}
