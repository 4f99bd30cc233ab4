/*
 * Holds the canned JSON the anchor-show tests serve, plus one helper that installs the replies the
 * module home loads. The constants tie together across the tests: anchor 55 runs ACTIVITY_1, is
 * the anchor id verifyAnchor returns and is the anchor ANCHOR_INFO describes. Ids asserted in
 * requests and intents therefore trace back here.
 */
package com.zenbefen.android.factory.anchor;

import com.zenbefen.android.factory.testsupport.ContentServer;

/**
 * Server replies of the anchor-show module used by the tests.
 */
final class AnchorData {

    /**
     * The second tab name is longer than four characters, so the home shows it cut down to 户外直播...
     * instead.
     */
    static final String SORT = "[{\"id\":\"1\",\"name\":\"推荐\",\"is_recommend\":\"1\"},"
            + "{\"id\":\"2\",\"name\":\"户外直播频道\",\"is_recommend\":\"0\"}]";

    /**
     * A live (time_status 1) by anchor 55; its title is the text openHome waits for in most tests.
     */
    static final String ACTIVITY_1 = "{\"id\":\"301\",\"title\":\"西湖边的音乐会\",\"watch_num\":\"12345\",\"time_status\":1,"
            + "\"time_status_text\":\"直播中\",\"anchor_id\":\"55\",\"anchor_info\":{\"anchor_username\":\"小林\"},"
            + "\"start_time\":\"1900000000\",\"sort_id\":\"1\",\"sort_name\":\"音乐\"}";
    static final String ACTIVITY_2 = "{\"id\":\"302\",\"title\":\"山间晨跑\",\"watch_num\":\"88\",\"time_status\":2,"
            + "\"time_status_text\":\"回放\",\"anchor_id\":\"56\",\"anchor_info\":{\"anchor_username\":\"阿杰\"},"
            + "\"start_time\":\"1800000000\",\"sort_id\":\"2\",\"sort_name\":\"户外\"}";

    /**
     * Anchor 55 is not followed yet (is_care 0), which the follow test relies on; 56 already is.
     */
    static final String HOME = "{\"slide\":[],"
            + "\"anchor\":[{\"id\":\"55\",\"username\":\"小林\",\"authentication\":\"音乐主播\",\"is_care\":0},"
            + "{\"id\":\"56\",\"username\":\"阿杰\",\"authentication\":\"户外主播\",\"is_care\":1}],"
            + "\"fans\":[{\"id\":\"57\",\"username\":\"大明\",\"fans_num\":\"3200\"}],"
            + "\"activity\":[" + ACTIVITY_1 + "," + ACTIVITY_2 + "]}";

    static final String ANCHOR_OK = "{\"data\":{\"is_anchor\":\"1\",\"status\":\"1\",\"anchor_id\":\"55\",\"user_id\":\"1001\"}}";
    static final String NOT_ANCHOR = "{\"data\":{\"is_anchor\":\"0\",\"status\":\"0\",\"anchor_id\":\"0\",\"user_id\":\"1001\"}}";

    /**
     * Its user_id 2001 is the member the comment-list test signs in as.
     */
    static final String ANCHOR_INFO = "{\"ErrorCode\":\"0\",\"data\":{\"id\":\"55\",\"anchor_id\":\"55\",\"user_id\":\"2001\","
            + "\"user_name\":\"小林\",\"anchor_brief\":\"唱歌给你听\",\"authentication\":\"音乐主播\",\"is_anchor\":1,\"status\":1,"
            + "\"is_care\":0,\"care_num\":\"12\",\"fans_num\":\"3200\",\"reward_num\":\"5\",\"receive_reward\":\"880\","
            + "\"reward_user_credit\":\"100\",\"activity_num\":\"2\"}}";

    static final String MY_INFO = "{\"ErrorCode\":\"0\",\"data\":{\"id\":\"1001\",\"user_id\":\"1001\",\"user_name\":\"测试用户\","
            + "\"is_anchor\":0,\"status\":0,\"is_care\":0,\"care_num\":\"3\",\"fans_num\":\"0\",\"reward_num\":\"0\"}}";

    private AnchorData() {
    }

    /** The replies the module home needs for a signed-in anchor. */
    static void serveHome(ContentServer server) {
        // A test that wants ads registers its own anchor_ad_new reply after this call, as the
        // carousel test does.
        server.reply("anchorshow/zbx_sort", SORT)
                .reply("anchorshow/activityList_new", HOME)
                .reply("anchorshow/verifyAnchor", ANCHOR_OK)
                .reply("anchorshow/anchor_ad_new", "{}");
    }
}
