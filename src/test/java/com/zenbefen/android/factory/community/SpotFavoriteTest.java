/*
 * Checks the spot tab's favourites list. Rows are written straight into the local database, and
 * the main screen's 收藏 button must then open SpotStyle14VRFavoriteActivity. That list must show
 * only the signed-in member's rows and must drop a row, in the view and in the database, when its
 * collect icon is tapped. The second case saves a VR live from its own detail page instead, then
 * reopens it from the list. Each case builds a fresh ContentServer serving the spot list. tearDown
 * resets the screens before shutting the server, so no activity or request carries into the next
 * case.
 */
package com.zenbefen.android.factory.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.ModSpotStyle14VRLiveDetailActivity;
import com.zenbefen.android.factory.SpotStyle14VRFavoriteActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The member's saved lives, read from the local database; removing one drops it. A VR live
 * is saved on its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class SpotFavoriteTest {

    /**
     * Fake backend for the current case; replaced in every setUp and shut down in tearDown.
     */
    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        SpotData.serveList(server);
    }

    @After
    public void tearDown() {
        Screens.reset();
        server.shutdown();
    }

    /**
     * Saves a collected SpotBean for the given member through Util.getFinalDb(), bypassing the UI.
     * The member id decides whose favourites list the row belongs to.
     */
    private static void save(String id, String title, String member) {
        SpotBean bean = new SpotBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setTime_status(2);
        bean.setCollect(true);
        bean.setLogin_user_id(member);
        Util.getFinalDb().save(bean);
    }

    @Test
    public void savedLivesOfTheMemberAreListedAndOneIsRemoved() {
        Program.signIn();
        // Two rows for member 1001 and one for 2002. The assertions rely on Program.signIn signing
        // in as 1001, so the 2002 row must never be listed.
        save("31", "全景看西湖", "1001");
        save("32", "全景看古镇", "1001");
        save("33", "别人的收藏", "2002");
        Activity main = Screens.openTab("图文直播", "两会特别报道");
        Views.tap(Screens.root(main), "收藏");
        Activity saved = Screens.next(main);
        assertEquals(SpotStyle14VRFavoriteActivity.class, saved.getClass());
        // The list fills after the screen starts, so its texts are read only once the second saved
        // title is on screen.
        Program.waitForText(saved, "全景看古镇");
        List<String> texts = Program.texts(Screens.root(saved));
        assertTrue(texts.contains("全景看西湖"));
        assertFalse(texts.contains("别人的收藏"));

        View row = Screens.rowWith(Screens.root(saved), "全景看西湖");
        // Only the collect icon inside the 全景看西湖 row is clicked, so only that row may disappear.
        Views.byId(row, "spot14_vr_collect").performClick();
        Program.idle();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(Program.texts(Screens.root(saved)).contains("全景看西湖"));
        // Two rows saved for 1001, minus the removed one, leaves 1. This proves the removal
        // reached the database and not only the adapter.
        assertEquals(1, Util.getFinalDb().findAllByWhere(SpotBean.class, "login_user_id='1001'").size());
    }

    @Test
    public void vrLiveSavedOnItsPageIsListedAndOpensFromTheList() {
        Program.signIn();
        // Detail reply for live 31. Its brief is the text the test waits on to know the VR page
        // has loaded.
        server.reply("spot14/tuwenol_detail", "[{\"id\":\"31\",\"title\":\"全景看西湖\",\"brief\":\"湖光山色一览无余\",\"time_status\":\"1\",\"m3u8\":\"vr/31.m3u8\"}]");
        Activity main = Screens.openTab("图文直播", "两会特别报道");
        Bundle extra = new Bundle();
        extra.putString("id", "31");
        // Opens the VR detail through the app's routing by module and class name, with the live id
        // in the extras, as the app would.
        Go2Util.startDetailActivity(main, "spot14", "ModSpotStyle14VRLiveDetail", null, extra);
        Activity vr = Screens.next(main);
        assertEquals(ModSpotStyle14VRLiveDetailActivity.class, vr.getClass());
        Program.waitForText(vr, "湖光山色一览无余");
        Views.tap(Screens.root(vr), "收藏");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Besides the toast, the page's button must switch to 已收藏 at once.
        assertTrue(Program.texts(Screens.root(vr)).contains("已收藏"));

        Screens.pause();
        // The favourites list is opened from main after the VR page saved the live. This proves
        // the detail page wrote to the same store the list reads.
        Views.tap(Screens.root(main), "收藏");
        Activity saved = Screens.next(main);
        Program.waitForText(saved, "全景看西湖");
        Views.tap(Screens.root(saved), "全景看西湖");
        Activity again = Screens.next(saved);
        assertEquals(ModSpotStyle14VRLiveDetailActivity.class, again.getClass());
        // Reopening the live from the list must show it as already saved, so the detail reads its
        // saved state back.
        Program.waitForText(again, "已收藏");
    }
}
