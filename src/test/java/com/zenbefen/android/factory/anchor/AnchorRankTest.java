/*
 * Covers the ranking screens. From an anchor's center it checks the income per live, the gifts of
 * one live, and the income leaderboard with its go-live footer. From the home it checks the
 * popularity ranking, and the fans levels reached through the center's menu. setUp stubs each
 * ranking endpoint with one or two rows. The tests wait for those rows' text and then check that
 * the requests carried the anchor and live ids taken from the stubbed data. Each screen is opened
 * from the one before it through Program.next, so the order of taps matters.
 */
package com.zenbefen.android.factory.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.ModAnchorShowStyle1CreateActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1FansLevelActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1FansRewardRankActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1IncomeRankActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1MyIncomeRankActivity;
import com.zenbefen.android.factory.ModAnchorShowStyle1PopularityRankActivity;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out every row the tests look at
@Config(qualifiers = "w360dp-h1400dp")
public class AnchorRankTest {

    ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        // every test starts signed out
        com.zenbefen.android.login.LocalLogin.signOut(org.robolectric.RuntimeEnvironment.getApplication());
        AnchorData.serveHome(server);
        // The per-live reply gives live 301 of this anchor, which the gifts request must name. The
        // leaderboard has two anchors so that both rows can be checked. The level rule's start_num
        // 100 and end_num 499 are shown in the intro popup as a single range line.
        server.reply("anchorshow/AnchorInfo", AnchorData.ANCHOR_INFO)
                .reply("anchorshow/activityList", "[]")
                .reply("anchorshow/get_community_post_list", "[]")
                .reply("anchorshow/my_received_reward_rank_per_live",
                        "{\"data\":[{\"id\":\"301\",\"reward_num\":\"880\",\"reward_user_num\":\"12\",\"title\":\"西湖边的音乐会\"}]}")
                .reply("anchorshow/received_gift_list_in_live",
                        "{\"data\":[{\"username\":\"测试用户\",\"goods_value\":\"100\",\"user_id\":\"1001\",\"goods_name\":\"鲜花\"}]}")
                .reply("anchorshow/anchor_received_reward_rank_list",
                        "[{\"id\":\"55\",\"user_name\":\"小林\",\"receive_reward\":\"880\"},{\"id\":\"56\",\"user_name\":\"阿杰\",\"receive_reward\":\"300\"}]")
                .reply("anchorshow/my_received_reward_rank_info",
                        "{\"my_rank\":\"1\",\"previous_rank_receive_reward\":\"0\",\"is_anchor\":\"1\",\"status\":\"1\",\"my_receive_reward\":\"880\"}")
                .reply("anchorshow/anchor_popularity_rank_list", "[{\"id\":\"57\",\"user_name\":\"大明\",\"fans_num\":\"3200\"}]")
                .reply("anchorshow/my_popularity_rank_info",
                        "{\"my_rank\":\"2\",\"previous_rank\":\"1100\",\"is_anchor\":\"1\",\"status\":\"1\",\"my_fans_num\":\"2100\"}")
                .reply("anchorshow/getMyLevel", "{\"data\":[{\"id\":\"1\",\"user_id\":\"1001\",\"anchor_id\":\"55\","
                        + "\"anchor_name\":\"小林\",\"experience\":\"120\",\"days\":\"30\"}]}")
                .reply("anchorshow/showLevelRule", "{\"data\":{\"fans\":[{\"start_num\":\"100\",\"end_num\":\"499\"}],"
                        + "\"fans_level\":[{\"rule_notice\":\"观看直播可提升亲密度\"}]}}");
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    @Test
    public void incomePerLiveGiftsOfALiveAndTheLeaderboard() {
        Program.signIn();
        Activity center = AnchorUserCenterTest.openAnchorCenter();
        Views.byId(center, "ll_usercenter_header_receive_reward_count").performClick();
        Activity income = Program.next(center);
        assertTrue(income instanceof ModAnchorShowStyle1MyIncomeRankActivity);
        Program.waitForText(income, "西湖边的音乐会");
        // The per-live list is requested for anchor 55, the id of the center it was opened from.
        assertTrue(server.last("anchorshow/my_received_reward_rank_per_live").getPath().contains("anchor_id=55"));

        Views.tapRow(income.getWindow().getDecorView(), "西湖边的音乐会");
        Activity gifts = Program.next(income);
        assertTrue(gifts instanceof ModAnchorShowStyle1FansRewardRankActivity);
        Program.waitForText(gifts, "测试用户");
        String path = server.last("anchorshow/received_gift_list_in_live").getPath();
        // The gift list needs both ids: live 301 from the tapped row and anchor 55 carried over
        // from the center.
        assertTrue(path, path.contains("activity_id=301") && path.contains("anchor_id=55"));

        // The leaderboard is opened from the income screen again, so the next activity is looked
        // up from income rather than from gifts.
        Views.tap(income.getWindow().getDecorView(), "排行榜");
        Activity board = Program.next(income);
        assertTrue(board instanceof ModAnchorShowStyle1IncomeRankActivity);
        Program.waitForText(board, "阿杰");
        Program.waitForText(board, "去直播");
        List<String> texts = Program.texts(board.getWindow().getDecorView());
        // Name and income show as separate texts in a row, so each is looked for on its own.
        assertTrue(texts.toString(), texts.contains("小林") && texts.contains("880"));

        // the footer opens the create screen for this anchor
        Views.tap(board.getWindow().getDecorView(), "去直播");
        Intent create = shadowOf(board).getNextStartedActivity();
        assertEquals(ModAnchorShowStyle1CreateActivity.class.getName(), create.getComponent().getClassName());
        // The go-live footer opens the create screen for anchor 55.
        assertEquals("55", Program.extra(create).getString("anchorID"));
    }

    @Test
    public void popularityFromTheHomeAndFansLevelsFromTheCenterMenu() {
        Program.signIn();
        Activity main = AnchorHomeTest.openHome("西湖边的音乐会");
        // The home's "更多" opens the popularity ranking, whose only row is served in setUp.
        Views.tap(main.getWindow().getDecorView(), "更多");
        Activity popular = Program.next(main);
        assertTrue(popular instanceof ModAnchorShowStyle1PopularityRankActivity);
        Program.waitForText(popular, "大明");

        // The home is still the starting point, so the center is opened from main rather than from
        // the ranking.
        Views.tapRow(main.getWindow().getDecorView(), "音乐主播");
        Activity center = Program.next(main);
        Program.waitForText(center, "唱歌给你听");
        // the center's menu (top right) offers the fans levels
        center.getWindow().getDecorView().findViewWithTag(10001).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Views.tap(menu.getContentView(), "我的粉丝等级");
        Activity levels = Program.next(center);
        assertTrue(levels instanceof ModAnchorShowStyle1FansLevelActivity);
        // The level list shows the followed anchor's name from the getMyLevel reply.
        Program.waitForText(levels, "小林");
        Views.tap(levels.getWindow().getDecorView(), "等级说明");
        PopupWindow intro = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The rule text arrives after the popup opens, so the test waits for it before reading the
        // range built from start_num and end_num.
        Program.waitUntil(() -> Program.texts(intro.getContentView()).contains("观看直播可提升亲密度"));
        assertTrue(Program.texts(intro.getContentView()).contains("亲密度：100 - 499"));
    }
}
