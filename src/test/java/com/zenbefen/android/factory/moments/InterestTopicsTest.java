/*
 * Drives the interest-topic page under Robolectric against a local content server that serves
 * three topics, one flagged as the member's own. Each test starts the program, opens the topic
 * page on top of the main activity, and waits for the last topic to show before it taps anything.
 * The first test checks three things after a pick: the saved topic ids, the next screen, and the
 * stored version. The second checks that pressing start with nothing chosen is refused with a
 * toast, and that skip leaves without sending a save.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.randombubbles.IntrestRecommendActivity;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The interest topics page: topics as bubbles, the member's own preselected; the picked
 * ones are saved and the page is not asked again for this version.
 */
@RunWith(RobolectricTestRunner.class)
public class InterestTopicsTest {

    /**
     * Three topics; only id 2 has is_my set to 1, so it is the one expected to start out selected.
     */
    private static final String LABELS = "[{\"id\":\"1\",\"name\":\"美食\",\"is_my\":0},{\"id\":\"2\",\"name\":\"旅行\",\"is_my\":1},"
            + "{\"id\":\"3\",\"name\":\"摄影\",\"is_my\":0}]";

    private ContentServer server;
    private Activity topics;

    @Before
    public void setUp() {
        // Replies are registered before the program starts, so the page's first label request is
        // already answered; the add-label reply reuses the shared success body.
        server = new ContentServer().reply("publish/labelList", LABELS).reply("publish/memberAddLabel", MomentsData.OK);
        Activity main = Program.start();
        topics = Program.open(new Intent(main, IntrestRecommendActivity.class));
        // Waiting for the third topic means the whole list has been drawn before any test taps.
        Program.waitForText(topics, "摄影");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void pickedTopicsAreSavedAndTheMainScreenOpens() {
        assertTrue("the member's topic is preselected", Views.withText(topics.getWindow().getDecorView(), "旅行").isSelected());
        Views.tap(topics.getWindow().getDecorView(), "美食");
        Views.tap(topics.getWindow().getDecorView(), "开始体验");
        Program.waitUntil(() -> topics.isFinishing());
        // Topic 2 was preselected and topic 1 tapped, so the expected id list is "2,1", with the
        // preselected id before the tapped one.
        assertTrue(server.last("publish/memberAddLabel").getPath().endsWith("&tag_id=2,1"));
        assertEquals(MainTabActivity.class.getName(), shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
        // The version name stored under the recommend key is what marks the page as already
        // answered for this version.
        assertEquals(Util.getVersionName(topics), SharedPreferenceService.getInstance(topics)
                .get(Constants.SP_VERSION_FOR_RECOMMEND, ""));
    }

    @Test
    public void startNeedsATopicWhileSkipLeavesWithout() {
        // Tapping the preselected topic unselects it and leaves none picked, so the start button
        // must show the toast and send nothing.
        Views.tap(topics.getWindow().getDecorView(), "旅行");
        Views.tap(topics.getWindow().getDecorView(), "开始体验");
        assertEquals("请选择您感兴趣的话题", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("publish/memberAddLabel"));

        // Skip is checked at once, without waiting: it finishes the page and still opens the main
        // screen, and no save request is made.
        Views.tap(topics.getWindow().getDecorView(), "跳过");
        assertTrue(topics.isFinishing());
        assertNull(server.last("publish/memberAddLabel"));
        assertEquals(MainTabActivity.class.getName(), shadowOf(topics).getNextStartedActivity().getComponent().getClassName());
    }
}
