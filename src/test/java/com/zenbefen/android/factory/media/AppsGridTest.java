/*
 * Opens the apps tab via MediaData.openApps on a tall 400 by 1600 dp screen so the groups are laid
 * out, checks the group titles and the slider, then taps one app and checks the intent the main
 * activity started.
 */
package com.zenbefen.android.factory.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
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

/**
 * The apps grid tab shows its slides and grouped apps; a tap on an app opens its module.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AppsGridTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void gridShowsGroupsAndOpensTheTappedApp() {
        Activity main = MediaData.openApps(server);
        // The search hint appears once the tab has loaded, so the texts are collected after it.
        Program.waitForText(main, "搜索订阅");
        List<String> texts = Program.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("订阅"));
        assertTrue(texts.toString(), texts.contains("精品节目"));
        // the two slides run in the slider (with its two loop pages)
        SlideViewPager slider = Views.first(main.getWindow().getDecorView(), SlideViewPager.class);
        assertNotNull(slider);
        // Two slides plus two loop pages give an adapter count of 4.
        assertEquals(4, slider.getAdapter().getCount());

        Views.tap(main.getWindow().getDecorView(), "短视频");
        // getNextStartedActivity returns the intent Robolectric recorded without launching it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.ModuleHostActivity", started.getComponent().getClassName());
        // The sign extra names the module the host opens, here shortvideo.
        assertEquals("shortvideo", Program.extra(started).getString("sign"));
    }
}
