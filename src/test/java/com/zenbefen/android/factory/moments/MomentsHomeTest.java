/*
 * Checks the moments tab on the main screen: its three column titles, the publish button whose
 * popup menu opens the editor with sign "moments", and the red dot on the tab. Popups are searched
 * among all windows held by the Robolectric window manager, since they are not in the activity's
 * view tree. The dot test relies on the app's periodic poll. It lets the main looper run for up to
 * 25 seconds of real time.
 */
package com.zenbefen.android.factory.moments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.zenbefen.android.factory.ModMomentsStyle2ReleaseActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The moments tab of the main screen with its latest / friends / mine tabs, the publish
 * menu, and the red dot that the new-post poll puts on the first tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsHomeTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = MomentsData.serveFeed(new ContentServer());
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void tabShowsItsColumnsAndThePublishMenuOpensTheEditor() {
        Program.signIn();
        Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        List<String> texts = Program.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("最新动态"));
        assertTrue(texts.toString(), texts.contains("好友动态"));
        assertTrue(texts.toString(), texts.contains("我的动态"));

        Views.tap(main.getWindow().getDecorView(), "发布");
        // The popup is found by the text of its item, as it sits in its own window and not under
        // the activity's decor view.
        View popup = popupShowing(main, "发布动态");
        assertNotNull("the publish menu shows", popup);
        Views.tap(popup, "发布动态");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMomentsStyle2ReleaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("moments", Program.extra(started).getString("sign"));
    }

    @Test
    public void pollShowsTheDotWhenNewerPostsExist() {
        // A poll reply reporting "3" new messages is what should make the dot appear.
        server.reply("moments/latestNewsData", "{\"new_message\":\"3\"}");
        final Activity main = MomentsData.openMomentsTab("西湖边的晚霞");
        final View dot = main.findViewById(main.getResources().getIdentifier("moments_tab_point", "id", main.getPackageName()));
        assertNotNull(dot);
        // The dot must start gone, before any poll has run.
        assertEquals(View.GONE, dot.getVisibility());
        // the poll runs every 15 seconds, asking with the newest post of the latest list
        MomentsData.waitLong(25, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        // 501 is the first row of the shared feed.
        String path = server.last("moments/latestNewsData").getPath();
        assertTrue(path, path.contains("post_id=501"));
    }

    /**
     * Returns the root view of the first window that contains the text, or null when none does.
     */
    private static View popupShowing(Activity activity, String text) {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (Views.withText(view, text) != null) {
                return view;
            }
        }
        return null;
    }
}
