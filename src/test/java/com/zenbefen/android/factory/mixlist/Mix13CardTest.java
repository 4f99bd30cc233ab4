/*
 * Tests the daily cards opened from a headline of the news tab. The intent must target the card
 * activity with index 0. The header must show the position over the count, and the top card must
 * be read through NewsReadManager. The play button switches the status between the raw values 2
 * and 1. A finish event posted on EventUtil must move the stack to the next card and start reading
 * that card instead.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.factory.ModMixListStyle13CardActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.NewsReadManager;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A headline opens the daily cards at its card; the top card is read aloud, the play button
 * pauses and resumes it, and a finished reading moves the stack on to the next card.
 */
@RunWith(RobolectricTestRunner.class)
public class Mix13CardTest {

    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MixListData.serveNews(server);
        // The column reply gives the name shown in the header, so the header text waited for below
        // is built from it.
        server.reply("mixlist13/get_day_column", MixListData.json("{'name':'每日卡片','brief':'读懂身边事'}"))
                .reply("mixlist13/get_day_content_list", MixListData.CARDS);
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void headlineOpensTheCardsWhichAreReadAloudAndMoveOn() {
        Activity main = MixListData.openNewsTab("头条一：夏粮收购启动");
        Views.tap(main.getWindow().getDecorView(), "头条一：夏粮收购启动");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMixListStyle13CardActivity.class.getName(), started.getComponent().getClassName());
        // The first headline maps to the first card. -1 is only the default, so a missing extra
        // fails the check.
        assertEquals(0, Program.extra(started).getInt("index", -1));

        final Activity cards = Program.open(started);
        Program.waitForText(cards, "每日卡片(1/3)");
        Program.waitForText(cards, "卡片一：夏粮收购启动");
        // Reading starts asynchronously after the cards load, so the test waits until the reader
        // reports card 2001.
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NewsReadManager.isReadEqualId("2001");
            }
        });

        // The test pins the raw status values: the first click gives 2, and the second, after 600
        // ms of looper time, gives 1 again.
        Views.shownById(cards.getWindow().getDecorView(), "play_bg").performClick();
        assertEquals(2, NewsReadManager.getStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Views.shownById(cards.getWindow().getDecorView(), "play_bg").performClick();
        assertEquals(1, NewsReadManager.getStatus());

        // the reading of the top card is over: the stack moves on and the next card is read
        EventUtil.getInstance().post("readNewsService", "readNews_finish_state", null);

        // The header moves from 1/3 to 2/3, which shows the stack advanced by one card.
        Program.waitForText(cards, "每日卡片(2/3)");
        // the next card's reading starts after the stack has moved
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return NewsReadManager.isReadEqualId("2002");
            }
        });
        assertTrue(NewsReadManager.isReadEqualId("2002"));
        // Card 2001 must no longer count as the one being read once 2002 has started.
        assertFalse(NewsReadManager.isReadEqualId("2001"));
    }
}
