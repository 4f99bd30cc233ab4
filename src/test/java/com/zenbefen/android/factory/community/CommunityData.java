/*
 * Holds the canned API replies that the community tests share, so each test class registers the
 * same help home data.
 */
package com.zenbefen.android.factory.community;

import com.zenbefen.android.factory.testsupport.ContentServer;

/**
 * Replies of the community module's APIs.
 */
final class CommunityData {

    private CommunityData() {
    }

    /**
     * A single picture record in the shape the community replies use, with host, directory, file
     * name and a 400 by 300 size.
     */
    static final String PIC = "{\"host\":\"http://127.0.0.1:1/\",\"dir\":\"pic/\",\"filepath\":\"\",\"filename\":\"a.png\",\"imgwidth\":\"400\",\"imgheight\":\"300\"}";

    /**
     * Chains five replies onto the server, which works because reply returns the server.
     */
    static void serveHelpHome(ContentServer server) {
        // Forums 31 and 32 match the forum_id of the two posts; post 501 carries is_solve 1 and
        // click_num 12 and post 502 has neither flag, which the help tests check.
        server.reply("community/ad_by_column", "[]")
                .reply("community/bbs_index_slide", "{\"slide\":[],"
                        + "\"hotlive\":{\"id\":\"hl\",\"title\":\"互动直播\"},"
                        + "\"column\":[{\"id\":\"c1\",\"css_id\":\"column\",\"forum_id\":\"31\",\"forum_title\":\"便民求助\",\"order_type\":\"desc\",\"order_field\":\"create_time\"}]}")
                .reply("community/jgw_content", "[{\"id\":\"31\",\"title\":\"便民求助\",\"fid\":\"2\"},{\"id\":\"32\",\"title\":\"失物招领\",\"fid\":\"2\"}]")
                .reply("community/bbs_with_formid", "{\"offset\":\"2\",\"list\":["
                        + "{\"id\":\"501\",\"title\":\"小区门口路灯坏了，找谁修？\",\"user_name\":\"老王\",\"create_time\":\"1700000000\",\"forum_id\":\"31\",\"forum_title\":\"便民求助\",\"click_num\":\"12\",\"comment_num\":\"3\",\"is_solve\":\"1\",\"user_info\":{\"user_id\":\"9\"}},"
                        + "{\"id\":\"502\",\"title\":\"捡到一串钥匙\",\"user_name\":\"小李\",\"create_time\":\"1700000100\",\"forum_id\":\"32\",\"forum_title\":\"失物招领\",\"click_num\":\"5\",\"comment_num\":\"0\"}]}");
    }
}
