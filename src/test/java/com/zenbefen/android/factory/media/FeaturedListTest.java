/*
 * Serves the featured column reply before opening the apps tab, taps the featured app, then checks
 * the class of the started page and that it shows texts from MediaData.FEATURED.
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
 * The featured page (an app of the grid) shows the lead programme, the recommended news
 * and the featured columns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FeaturedListTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // Registered before openApps so the reply is there when the featured page asks for it.
        server.reply("mixmedia/column_newklb", MediaData.FEATURED);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void featuredPageShowsItsThreeParts() {
        Activity main = MediaData.openApps(server);
        Views.tap(main.getWindow().getDecorView(), "精选");
        // Program.next returns the activity the main screen started, so the page is live and its
        // texts can be read.
        Activity page = Program.next(main);
        assertEquals("ModMixMediaStyle3MixListActivity", page.getClass().getSimpleName());
        // The lead programme title shows once the featured reply is applied, so the other texts
        // are collected after it.
        Program.waitForText(page, "专访：守护老城的人");
        List<String> texts = Program.texts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("城市记忆"));
        assertTrue(texts.toString(), texts.contains("夜听"));
        assertTrue(texts.toString(), texts.contains("美食地图"));
    }
}
