/*
 * Canned replies for the live spot module, shared by the spot tests. The list has spot 11 first
 * and three other entries. The detail of spot 11 comes with three comments and one related live.
 * openLive needs both sets registered, since it waits for a comment's text on the detail.
 */
package com.zenbefen.android.factory.community;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Views;

/**
 * Replies of the live spot module's APIs.
 */
final class SpotData {

    private SpotData() {
    }

    static void serveList(ContentServer server) {
        // The tests open only spot 11; the other entries differ in type, style and time status.
        server.reply("spot14/live_spot_list", "[{\"id\":\"11\",\"title\":\"两会特别报道\",\"brief\":\"记者现场直击\",\"click_num\":\"12345\","
                + "\"start_time\":\"1700000000\",\"time_status\":\"1\",\"type\":\"0\",\"style\":\"1\"},"
                + "{\"id\":\"12\",\"title\":\"乡村振兴\",\"brief\":\"专题合集\",\"type\":\"2\"},"
                + "{\"id\":\"13\",\"title\":\"明晚音乐会\",\"type\":\"0\",\"style\":\"2\",\"time_status\":\"0\"},"
                + "{\"id\":\"14\",\"title\":\"田间直播\",\"type\":\"0\",\"style\":\"2\",\"time_status\":\"1\"}]");
    }

    /** The live detail of spot 11, opened from the spot tab. */
    static android.app.Activity openLive() {
        // The tab counts as ready once spot 11's title shows.
        android.app.Activity main = Screens.openTab("图文直播", "两会特别报道");
        Views.tap(Screens.root(main), "两会特别报道");
        android.app.Activity live = Screens.next(main);
        // A comment's text showing means both the detail and its comments have loaded.
        com.zenbefen.android.factory.testsupport.Program.waitForText(live, "现场好热闹");
        return live;
    }

    static void serveDetail(ContentServer server) {
        server.reply("spot14/tuwenol_detail", "[{\"id\":\"11\",\"title\":\"两会特别报道\",\"brief\":\"记者现场直击\",\"time_status\":\"1\"}]")
                .reply("spot14/comment", "[{\"id\":\"5\",\"topic_id\":\"11\",\"user_name\":\"热心观众\",\"content\":\"发了一个红包\",\"create_time\":\"1700000300\",\"wallet_id\":\"w9\"},"
                        + "{\"id\":\"3\",\"topic_id\":\"11\",\"user_name\":\"网友甲\",\"content\":\"现场好热闹\",\"create_time\":\"1700000100\"},"
                        + "{\"id\":\"4\",\"topic_id\":\"11\",\"user_name\":\"网友乙\",\"content\":\"期待代表发言\",\"create_time\":\"1700000200\"}]")
                .reply("spot14/get_hotlive_related", "[{\"id\":\"21\",\"title\":\"代表通道直播\",\"time_status\":\"2\"}]");
    }
}
