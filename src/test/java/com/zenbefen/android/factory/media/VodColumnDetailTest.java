/*
 * Tests that tapping the VOD column with id 33 on the live/VOD tab starts the column detail
 * activity with id "33" in its extras. The detail must show both programmes, and it must request
 * the column with id=33 and the programmes with column_id=33.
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
 * A VOD column of the live/VOD tab opens its detail page with the column and its
 * programmes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class VodColumnDetailTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MediaData.serveMixMedia(server);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void columnOpensItsProgrammes() {
        Activity main = MediaData.openTab("视听", "美食地图");
        Views.tap(main.getWindow().getDecorView(), "美食地图");
        // The intent is read before opening it. The id extra "33" is the tapped column's id in
        // COLUMNS.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("33", Program.extra(started).getString("id"));
        Activity page = Program.open(started);
        assertEquals("ModMixMediaStyle3ColumnDetail1Activity", page.getClass().getSimpleName());
        Program.waitForText(page, "第一集：老街的清晨");
        assertTrue(Program.texts(page.getWindow().getDecorView()).contains("第二集：码头旧事"));
        // The tab also requests mixmedia/column without this id, so the test waits until the
        // latest recorded request is the detail's own.
        Program.waitUntil(() -> server.last("mixmedia/column").getPath().contains("id=33"));
        assertTrue(server.last("mixmedia/column").getPath().contains("id=33"));
        // Both programmes are listed because the vod_list reply ignores the column asked for. Only
        // the request parameter proves the right column.
        assertTrue(server.last("mixmedia/vod_list").getPath().contains("column_id=33"));
    }
}
