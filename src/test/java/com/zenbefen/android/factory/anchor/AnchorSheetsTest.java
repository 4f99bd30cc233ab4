/*
 * Tests the live room's bottom sheets and its exit dialog. openLive, which the chat test also
 * uses, opens a live card from the module home and waits for the anchor's name. sheet finds a
 * DialogFragment by its tag and returns its dialog's view tree. The card test follows the anchor
 * from the profile sheet and then picks another live from the more-lives sheet, which must replace
 * this room.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.ModAnchorShowStyle1DetailActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorSheetsTest {

    /**
     * Detail of live 301 of anchor 55. The chat test reuses it as the room it opens.
     */
    static final String DETAIL = "{\"id\":\"301\",\"title\":\"西湖边的音乐会\",\"watch_num\":\"12345\",\"status\":1,\"time_status\":1,"
            + "\"time_status_text\":\"直播中\",\"anchor_id\":\"55\",\"user_id\":\"2001\",\"is_anchor\":0,\"chatroom_id\":\"301\","
            + "\"anchor_info\":{\"anchor_username\":\"小林\"},\"start_time\":\"1900000000\"}";

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // every test starts signed out
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
        server.reply("anchorshow/getActivityDetail", DETAIL)
                .reply("anchorshow/AnchorInfo", AnchorData.ANCHOR_INFO)
                .reply("anchorshow/anchor_care", "{\"ErrorCode\":\"0\"}")
                .reply("anchorshow/activityList", "[" + AnchorData.ACTIVITY_2 + "]")
                .reply("extend/update", "{\"ErrorCode\":0}");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The live room, opened from a live card of the module home. */
    static Activity openLive() {
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        Views.tapRow(main.getWindow().getDecorView(), "西湖边的音乐会");
        Activity live = Program.next(main);
        assertTrue(live instanceof ModAnchorShowStyle1DetailActivity);
        Program.waitForText(live, "小林");
        return live;
    }

    static View sheet(Activity activity, String tag) {
        // Casts without checks. It fails if the activity is not a FragmentActivity, or if no
        // fragment has that tag yet, so callers run the looper before calling it.
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getDialog().getWindow().getDecorView();
    }

    @Test
    public void anchorCardMoreLivesAndTheCloseDialog() {
        Program.signIn();
        Activity live = openLive();

        // the anchor card: profile and follow
        Views.assertTappable(Views.byId(live, "anchorshow1_detail_anchor_view"), "the anchor card entry");
        Views.byId(live, "anchorshow1_detail_anchor_view").performClick();
        Program.idle();
        // The tag is used exactly as the screen registers the sheet.
        View card = sheet(live, "anchoInfo");
        Program.waitUntil(() -> Program.texts(card).contains("唱歌给你听"));
        assertTrue(Program.texts(card).contains("3200"));
        Views.byId(card, "user_info_follow_action").performClick();
        Program.waitUntil(() -> server.last("anchorshow/anchor_care") != null);
        assertTrue(server.last("anchorshow/anchor_care").getPath().contains("anchor_id=55"));
        // After the follow request the sheet's button switches to the followed text.
        Program.waitUntil(() -> Program.texts(card).contains("已关注"));

        // more lives: another live replaces this room
        Views.tap(live.getWindow().getDecorView(), "更多直播");
        Program.idle();
        View more = sheet(live, "moreActivity");
        Program.waitUntil(() -> Program.texts(more).contains("山间晨跑"));
        // The more-lives sheet asks only for lives with time_status=1.
        assertTrue(server.last("anchorshow/activityList").getPath().contains("time_status=1"));
        Views.tapRow(more, "山间晨跑");
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(ModAnchorShowStyle1DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", Program.extra(next).getString("id"));
        // Picking another live starts a new detail screen for 302, the id in ACTIVITY_2, and
        // finishes this room instead of stacking a second one.
        assertTrue(live.isFinishing());
    }

    @Test
    public void leavingALiveAsksFirst() {
        Activity live = openLive();
        Views.assertTappable(Views.byId(live, "anchorshow1_detail_back"), "the live room's back");
        Views.byId(live, "anchorshow1_detail_back").performClick();
        // The dialog is captured right after the tap, and its text is read once the looper has
        // run.
        Dialog ask = ShadowDialog.getLatestDialog();
        Program.idle();
        assertTrue(Program.texts(ask.getWindow().getDecorView()).contains("确定退出直播间吗？"));
        // Only confirming the dialog closes the room.
        Views.tap(ask.getWindow().getDecorView(), "确定");
        Program.idle();
        assertTrue(live.isFinishing());
    }
}
