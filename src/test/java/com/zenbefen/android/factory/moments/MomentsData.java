/*
 * Shared fixtures for the moments tests. They hold JSON reply bodies for the forums and for three
 * kinds of post, plus a helper that registers the feed replies on a content server. Other helpers
 * open the moments tab, find one forum's page inside it, wait on slow conditions, and read
 * recorded requests. Tests must register replies first, then open the tab, and only then look up
 * pages or count requests. The pages exist only once the tab's fragments are attached.
 */
package com.zenbefen.android.factory.moments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.ModMomentsStyle2Fragment;
import com.zenbefen.android.factory.ModMomentsStyle2NewFragment;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Replies of the moments module ("moments" in the configuration) and ways to reach its screens.
 */
final class MomentsData {

    /**
     * A picture object reused wherever a reply needs an image field; all of its fields are empty.
     */
    static final String IMG = "{\"host\":\"\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"\"}";

    /**
     * Two forums, ids 1 and 2; with the latest tab in front, forum 2 is the one the forum test
     * expects at pager index 2.
     */
    static final String FORUMS = "[{\"id\":\"1\",\"title\":\"身边事\",\"indexpic\":" + IMG + "},"
            + "{\"id\":\"2\",\"title\":\"晒美食\",\"indexpic\":" + IMG + "}]";

    /** A picture post of member 21 with a comment and a praiser. */
    static final String PICTURE_POST = "{\"id\":\"501\",\"content\":\"<p>西湖边的晚霞</p>\",\"user_name\":\"湖边散步\",\"user_id\":\"21\","
            + "\"forum_id\":\"1\",\"forum_name\":\"身边事\",\"is_have_indexpic\":\"1\",\"create_time\":\"1700000000\","
            + "\"is_praised\":\"0\",\"is_activity\":\"0\",\"status\":1,\"avatar\":" + IMG + ","
            + "\"pics\":[" + IMG + "," + IMG + "],"
            + "\"comment\":[{\"id\":\"9001\",\"comment_id\":\"9001\",\"content\":\"真好看\",\"user_id\":\"22\",\"user_name\":\"阿明\"}],"
            + "\"praise_user\":[{\"user_id\":\"22\",\"user_name\":\"阿明\",\"avatar\":" + IMG + "}]}";

    /** An event post. */
    static final String EVENT_POST = "{\"id\":\"502\",\"content\":\"周末约跑\",\"user_name\":\"夜跑团\",\"user_id\":\"7\","
            + "\"create_time\":\"1699990000\",\"is_praised\":\"1\",\"is_activity\":\"1\",\"act_address\":\"杭州西湖断桥\","
            + "\"enroll_num\":\"12\",\"start_time\":\"1900000000\",\"charge_type\":\"1\",\"time_status\":\"1\","
            + "\"time_status_text\":\"报名中\",\"status\":1}";

    /** A text vote in progress with two options. */
    static final String VOTE_POST = "{\"id\":\"503\",\"content\":\"你最喜欢哪种早餐\",\"user_name\":\"美食小编\",\"user_id\":\"8\","
            + "\"create_time\":\"1699980000\",\"is_activity\":\"2\",\"time_status\":\"2\",\"time_status_text\":\"投票中\",\"status\":1,"
            + "\"vote_info\":{\"type\":\"1\",\"total_num\":\"40\",\"voter_num\":\"32\",\"option_num\":\"2\",\"show_progress\":\"1\","
            + "\"option\":[{\"id\":\"1\",\"title\":\"小笼包\",\"num\":\"30\",\"vote_rate\":\"75%\"},"
            + "{\"id\":\"2\",\"title\":\"葱油拌面\",\"num\":\"10\",\"vote_rate\":\"25%\"}]}}";

    /**
     * The default feed is a picture post, an event (is_activity 1) and a vote (is_activity 2), in
     * that order, so the picture post 501 is the first row.
     */
    static final String POSTS = "[" + PICTURE_POST + "," + EVENT_POST + "," + VOTE_POST + "]";

    /**
     * Success reply reused for the calls whose tests only need an accepted answer, such as praise,
     * follow and saving topics.
     */
    static final String OK = "{\"ErrorCode\":0,\"error\":\"0\"}";

    private MomentsData() {
    }

    /** Serves the forums, the feed and an empty announcement list. */
    static ContentServer serveFeed(ContentServer server) {
        // Returns the same server so callers can chain more replies; the announcement list is
        // empty, so forum pages get no notice unless a test registers its own.
        return server.reply("moments/forum_list", FORUMS)
                .reply("moments/momentsNewList", POSTS)
                .reply("moments/announcement", "[]");
    }

    /** Starts the program and opens the moments tab of the main screen, once waitFor shows. */
    static Activity openMomentsTab(String waitFor) {
        Activity main = Program.start();
        // The tab is reached by tapping its label on the main screen, as a user would.
        Views.tap(main.getWindow().getDecorView(), "圈子");
        // Advances the main looper clock by 600 ms so delayed work started by the tab switch can
        // run before the text wait begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Program.waitForText(main, waitFor);
        return main;
    }

    /** The moments tab of the main screen. */
    static ModMomentsStyle2Fragment home(Activity main) {
        // Found by the fragment tag "moments"; the cast assumes the main activity is a
        // FragmentActivity and the tagged fragment is the moments home.
        return (ModMomentsStyle2Fragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("moments");
    }

    /** The page of the forum tab with this id ("0" is 最新) inside the latest-posts tab. */
    static View forumPage(Activity main, String forumId) {
        // Walks two levels: the home fragment's children, the latest-posts fragment among them,
        // then its page fragments, matching each page's "id" argument.
        for (Fragment tab : home(main).getChildFragmentManager().getFragments()) {
            if (tab instanceof ModMomentsStyle2NewFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (forumId.equals(page.getArguments().getString("id"))) {
                        return page.getView();
                    }
                }
            }
        }
        // Throwing AssertionError lets callers such as latestPage catch it and retry while the
        // pages are still being created.
        throw new AssertionError("no forum page " + forumId);
    }

    /** Runs the main looper until the condition holds, for up to seconds. */
    static void waitLong(int seconds, Callable<Boolean> condition) {
        // The deadline is in real time, seconds times 1000 ms from now, computed as a long.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            Program.idle();
            try {
                // An exception from the condition counts as not yet met and the loop idles again;
                // a null result also counts as false.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (Exception ignored) {
            }
        }
        throw new AssertionError("condition not reached in " + seconds + " s");
    }

    /** How many times the unfiltered latest feed was loaded from its first page. */
    static int latestLoads(ContentServer server) {
        int n = 0;
        for (okhttp3.mockwebserver.RecordedRequest request : server.requests("moments/momentsNewList")) {
            // Only paths with type=0 directly followed by offset=0 count: a forum feed puts
            // forum_id between them and later pages carry another offset, so neither is counted.
            if (request.getPath().contains("type=0&offset=0")) {
                n++;
            }
        }
        return n;
    }

    /** The body of a request as text, with form encoding undone. */
    static String body(okhttp3.mockwebserver.RecordedRequest request) {
        // Clones the body buffer so reading it leaves the recorded request's own body unread for
        // any later read.
        String body = request.getBody().clone().readUtf8();
        try {
            // Multipart bodies, recognised by a Content-Disposition part header, come back as they
            // are; only form bodies are URL-decoded, so a field like name=老同学 can be matched as
            // plain text.
            return body.contains("Content-Disposition") ? body : java.net.URLDecoder.decode(body, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }

    /** Lets the app clock run past the half second in which a repeated tap is ignored. */
    static void afterTapPause() {
        // 600 ms covers the 500 ms window with 100 ms to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

}
