/*
 * Canned JSON replies for the media endpoints, plus helpers that start the program and move to a
 * screen. Each test registers the replies it needs on a ContentServer, keyed by endpoint path, and
 * only then opens a screen through openApps or openTab. Ids repeat across the replies on purpose:
 * content_fromid 3001 in the grid and notices matches the special topic, and column_id 33 in the
 * programmes matches the third column. The tests assert on names, paths and counts from these
 * strings, so editing a value means editing the tests that look for it.
 */
package com.zenbefen.android.factory.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import java.time.Duration;

/**
 * Replies of the media modules' APIs and the ways into their screens.
 */
final class MediaData {

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private MediaData() {
    }

    /**
     * The two channels differ in audio_only. The radio channel has "1", so its play path goes
     * through AudioService with url live/radio.m3u8, as MediaRulesTest and MixMediaLiveVodTest
     * assert. The news channel has "0".
     */
    static final String CHANNELS = "[{\"id\":\"11\",\"name\":\"新闻综合频道\",\"program\":\"午间新闻\",\"time\":\"12:00\","
            + "\"nexttime\":\"12:30\",\"m3u8\":\"live/news.m3u8\",\"audio_only\":\"0\"},"
            + "{\"id\":\"12\",\"name\":\"城市之声广播\",\"program\":\"交通早高峰\",\"time\":\"07:00\",\"nexttime\":\"09:00\","
            + "\"m3u8\":\"live/radio.m3u8\",\"audio_only\":\"1\"}]";
    /**
     * The single notice points at the special module with content_fromid 3001, the same id as
     * SPECIAL.
     */
    static final String NOTICES = "[{\"id\":\"2001\",\"title\":\"周六晚八点直播文化节开幕式\",\"module_id\":\"special\","
            + "\"content_fromid\":\"3001\"}]";
    /**
     * Of the three columns, the one with id 32 has is_audio "1" and is what the audio-column test
     * taps. The one with id 33 is opened by the VOD detail and episode tests, which look for id=33
     * in the requests.
     */
    static final String COLUMNS = "[{\"id\":\"31\",\"name\":\"城市记忆\",\"content_update_time\":\"1716172800\",\"is_audio\":\"0\"},"
            + "{\"id\":\"32\",\"name\":\"夜听\",\"content_update_time\":\"1716086400\",\"is_audio\":\"1\"},"
            + "{\"id\":\"33\",\"name\":\"美食地图\",\"content_update_time\":\"1716000000\",\"is_audio\":\"0\"}]";
    /**
     * Both programmes have column_id 33. The same reply answers every vod_list request whatever
     * column is asked for, so the audio column 32 also lists them. That is why the audio test
     * expects url vod/312.mp4.
     */
    static final String PROGRAMMES = "[{\"id\":\"311\",\"title\":\"第一集：老街的清晨\",\"video\":\"vod/311.mp4\",\"duration\":\"325000\","
            + "\"create_time_stamp\":\"1716172800\",\"column_id\":\"33\"},{\"id\":\"312\",\"title\":\"第二集：码头旧事\","
            + "\"video\":\"vod/312.mp4\",\"duration\":\"1800000\",\"create_time_stamp\":\"1716086400\",\"column_id\":\"33\"}]";
    static final String CHANNEL_DETAIL = "[{\"id\":\"11\",\"name\":\"新闻综合频道\",\"cur_program_name\":\"午间新闻\","
            + "\"content_url\":\"\",\"aspect\":\"16:9\",\"m3u8\":\"live/news.m3u8\",\"audio_only\":\"0\"}]";
    /**
     * This reply is not registered by serveMixMedia. The radio test adds it on
     * mixmedia/channel_detail itself.
     */
    static final String RADIO_DETAIL = "[{\"id\":\"12\",\"name\":\"城市之声广播\",\"cur_program_name\":\"交通早高峰\","
            + "\"m3u8\":\"live/radio.m3u8\",\"audio_only\":\"1\"}]";
    /**
     * The second schedule entry's theme is the text the radio page waits for to know the schedule
     * arrived. Its zhi_play is "1" and it reuses channel 11's stream path.
     */
    static final String SCHEDULE = "[{\"id\":\"101\",\"theme\":\"早间新闻\",\"dates\":\"2024-05-20\",\"start_time\":\"07:00\","
            + "\"display\":\"1\",\"zhi_play\":\"0\",\"m3u8\":\"vod/morning.m3u8\"},{\"id\":\"102\",\"theme\":\"午间新闻\","
            + "\"dates\":\"2024-05-20\",\"start_time\":\"12:00\",\"display\":\"1\",\"zhi_play\":\"1\",\"m3u8\":\"live/news.m3u8\"}]";
    /**
     * The first group's name is the text openApps waits for. The tests tap the grid entries by
     * title: the VOD entry, the short video entry, the two subscription entries and the special
     * topic entry, which carries content_fromid 3001.
     */
    static final String APPS = "{\"slide\":{\"data\":[{\"id\":\"3001\",\"title\":\"城市文化节专题\",\"module_id\":\"special\","
            + "\"content_fromid\":\"3001\"},{\"id\":\"31\",\"title\":\"城市记忆\",\"module_id\":\"mixmediafeatured\"}]},"
            + "\"data\":[{\"id\":\"1\",\"name\":\"看视听\",\"data\":["
            + "{\"id\":\"0\",\"title\":\"精选\",\"brief\":\"精品节目\",\"module_id\":\"mixmediafeatured\"},"
            + "{\"id\":\"0\",\"title\":\"点播\",\"brief\":\"栏目点播\",\"module_id\":\"mixmediavod\"},"
            + "{\"id\":\"0\",\"title\":\"短视频\",\"brief\":\"随手拍\",\"module_id\":\"shortvideo\"}]},"
            + "{\"id\":\"2\",\"name\":\"订阅\",\"data\":["
            + "{\"id\":\"0\",\"title\":\"我的订阅\",\"module_id\":\"harvest\"},"
            + "{\"id\":\"0\",\"title\":\"搜索订阅\",\"module_id\":\"harvestsearch\"},"
            + "{\"id\":\"3001\",\"title\":\"文化节专题\",\"module_id\":\"special\",\"content_fromid\":\"3001\"}]}]}";

    static final String FEATURED = "{\"pic_list\":[{\"id\":\"31\",\"name\":\"城市记忆\",\"content_update_time\":\"1716172800\","
            + "\"is_audio\":\"0\"}],\"news_list\":[{\"id\":\"401\",\"title\":\"专访：守护老城的人\",\"module_id\":\"news\","
            + "\"create_time_stamp\":\"1716172800\",\"duration\":\"180000\"}],\"video_list\":[{\"id\":\"32\",\"name\":\"夜听\","
            + "\"is_audio\":\"1\"},{\"id\":\"33\",\"name\":\"美食地图\",\"is_audio\":\"0\"}]}";
    /**
     * The topic's id 3001 matches the grid entry's content_fromid. Its brief is the head text
     * SpecialTopicTest waits for.
     */
    static final String SPECIAL = "[{\"id\":\"3001\",\"title\":\"城市文化节\",\"brief\":\"一年一度的城市文化节\",\"content_url\":\"\"}]";
    /**
     * The two items sit in different columns, 71 and 72. Their column_name values are the chips
     * the topic screen must show.
     */
    static final String SPECIAL_ITEMS = "[{\"id\":\"5101\",\"title\":\"文化节开幕式今晚举行\",\"module_id\":\"news\",\"publish_time\":\"2024-05-20 09:00:00\","
            + "\"click_num\":\"320\",\"column_id\":\"71\",\"column_name\":\"最新动态\",\"topic_column_id\":\"71\"},"
            + "{\"id\":\"5103\",\"title\":\"非遗展区探馆\",\"module_id\":\"vod\",\"publish_time\":\"2024-05-19 10:00:00\","
            + "\"column_id\":\"72\",\"column_name\":\"现场视频\",\"topic_column_id\":\"72\"}]";
    /**
     * The first video's praise count "15" is what the like tests watch. After a signed-in like it
     * should read 16, and without sign-in it should stay 15.
     */
    static final String SHORT_VIDEOS = "[" + shortVideo("8001", "晚霞中的江面", "15") + "," + shortVideo("8002", "广场上的鸽子", "8") + "]";
    /**
     * Tapping the source with site_id 91 must lead to a harvest/contents request carrying
     * site_id=91.
     */
    static final String SUBSCRIBED = "[{\"site_id\":\"91\",\"name\":\"城市发布\"},{\"site_id\":\"92\",\"name\":\"文旅之窗\"}]";
    /**
     * Unlike the other list replies, this one is an object wrapping the items in "data". Each item
     * names its source under subscribe.
     */
    static final String SUBSCRIBED_CONTENT = "{\"data\":[{\"id\":\"9101\",\"title\":\"五一假期出行提示\",\"site_id\":\"91\","
            + "\"module_id\":\"news\",\"subscribe\":{\"name\":\"城市发布\"}},{\"id\":\"9102\",\"title\":\"湿地公园花开正盛\","
            + "\"site_id\":\"92\",\"module_id\":\"vod\",\"subscribe\":{\"name\":\"文旅之窗\"}}]}";
    static final String SITE_CONTENT = "[{\"id\":\"9101\",\"title\":\"五一假期出行提示\",\"site_id\":\"91\",\"module_id\":\"news\"}]";

    /**
     * Builds one short video item by plain concatenation. For example, shortVideo("8001", "x",
     * "15") yields id 8001, praise_num 15 and filename 8001.mp4. Host and filepath are empty, and
     * the column is fixed at 81. Nothing is escaped, so arguments must not contain a double quote
     * or a backslash.
     */
    static String shortVideo(String id, String title, String praise) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"module_id\":\"shortvideo\",\"column_id\":\"81\","
                + "\"column_name\":\"城市随手拍\",\"praise_num\":\"" + praise + "\",\"comment_num\":\"3\","
                + "\"video\":{\"host\":\"\",\"dir\":\"video\",\"filepath\":\"\",\"filename\":\"" + id + ".mp4\"}}";
    }

    /** Starts the program and opens the apps grid tab. */
    static Activity openApps(ContentServer server) {
        // The apps tab loads its grid from app_list, so this reply must be registered before the
        // program starts.
        server.reply("apps17/app_list", APPS);
        return openTab("服务", "看视听");
    }

    /** Serves the live/VOD tab. */
    static void serveMixMedia(ContentServer server) {
        // reply returns the server, which allows the chain. Tests may override a path afterwards,
        // as MediaRulesTest does with fail on mixmedia/channel.
        server.reply("mixmedia/channel", CHANNELS)
                .reply("mixmedia/get_notice", NOTICES)
                .reply("mixmedia/column", COLUMNS)
                .reply("mixmedia/vod_list", PROGRAMMES)
                .reply("mixmedia/program", SCHEDULE);
    }

    /** Starts the program and opens the main screen tab of this name, waiting for a text. */
    static Activity openTab(String tab, String waitFor) {
        // Every call starts a fresh main activity, so each open* call begins from the program's
        // first screen.
        Activity main = Program.start();
        Views.tap(main.getWindow().getDecorView(), tab);
        // Runs the main looper forward 300 ms of virtual time, so delayed work posted by the tab
        // tap runs before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // waitFor must be a text that only appears once the tab's served data is shown. Otherwise
        // the returned activity may not be loaded yet.
        Program.waitForText(main, waitFor);
        return main;
    }
}
