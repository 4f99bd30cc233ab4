/*
 * Shared fixtures for the voting tests. It holds canned JSON replies for the moments and voting
 * endpoints, registered in one chain by serve, and the path into a vote detail from the main
 * screen's moments tab. It also has helpers to read and wait for list rows, tick options, tap
 * inside pop-ups, read request bodies, write a picture, record app events and lay out a screen.
 * The replies agree with each other: post 503 appears in both FEED and DETAIL, option counts 30
 * and 10 make up total_num 40 (75% and 25%), and user 22 appears in DETAIL, REPLIES and COMMENTS,
 * so tests can cross-check ids in requests.
 */
package com.zenbefen.android.factory.voting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.time.Duration;

/**
 * Replies of the voting module ("voting" in the configuration) and the way to its screens: a vote
 * post in the moments tab of the main screen.
 */
final class VotingData {

    /**
     * An image object spliced unquoted into other replies wherever a cover or avatar is needed.
     */
    static final String IMG = "{\"host\":\"http://img.example/\",\"dir\":\"\",\"filepath\":\"p/\",\"filename\":\"1.jpg\",\"imgwidth\":\"400\",\"imgheight\":\"300\"}";

    /** The vote post of the moments feed. */
    static final String FEED = "[{\"id\":\"503\",\"content\":\"你最喜欢哪种早餐\",\"user_name\":\"美食小编\",\"user_id\":\"8\","
            + "\"create_time\":\"1699980000\",\"is_activity\":\"2\",\"time_status\":\"2\",\"time_status_text\":\"投票中\",\"status\":1,"
            + "\"vote_info\":{\"type\":\"1\",\"total_num\":\"40\",\"voter_num\":\"32\",\"option_num\":\"2\",\"show_progress\":\"1\","
            + "\"option\":[{\"id\":\"1\",\"title\":\"小笼包\",\"num\":\"30\",\"vote_rate\":\"75%\"},"
            + "{\"id\":\"2\",\"title\":\"葱油拌面\",\"num\":\"10\",\"vote_rate\":\"25%\"}]}}]";

    /**
     * comment_num 1 matches the single row in REPLIES; forum_id 1 is what a sent reply carries in
     * its query.
     */
    static final String DETAIL = "{\"id\":\"503\",\"forum_id\":\"1\",\"forum_title\":\"美食\",\"title\":\"早餐投票\","
            + "\"content\":\"你最喜欢哪种早餐\",\"create_time\":\"1699980000\",\"comment_num\":\"1\",\"praise_num\":\"6\","
            + "\"click_num\":\"230\",\"status\":\"1\",\"user_info\":{\"user_id\":\"8\",\"user_name\":\"美食小编\"},"
            + "\"praise_user_info\":[{\"user_id\":\"22\",\"user_name\":\"阿明\"}]}";

    /** A text vote open for voting, two options, multi-select of 1 to 2. */
    static final String OPTIONS = "{\"type\":\"1\",\"vote_status\":\"2\",\"is_multi_select\":\"1\",\"max\":\"2\",\"min\":\"1\","
            + "\"times\":\"3\",\"daily_times\":\"1\",\"total_num\":\"40\",\"voter_num\":\"32\",\"is_bind_mobile\":\"0\","
            + "\"start_time\":\"1699980000\",\"end_time\":\"1900000000\",\"show_progress\":\"1\","
            + "\"option\":[{\"id\":\"1\",\"title\":\"小笼包\",\"num\":\"30\",\"vote_rate\":\"75%\"},"
            + "{\"id\":\"2\",\"title\":\"葱油拌面\",\"num\":\"10\",\"vote_rate\":\"25%\"}]}";

    /**
     * The single reply row; its content is the text that waitForRow calls wait for.
     */
    static final String REPLIES = "[{\"id\":\"701\",\"ouser_id\":\"8\",\"forum_title\":\"美食\",\"content\":\"真好吃\","
            + "\"create_time\":\"1699990000\",\"comment_num\":\"0\",\"user_info\":{\"user_id\":\"22\",\"user_name\":\"阿明\"}}]";

    /**
     * Unlike the bare arrays above, this reply wraps its list in error_code and data.
     */
    static final String COMMENTS = "{\"error_code\":0,\"data\":[{\"comment_id\":\"801\",\"content\":\"我选小笼包\","
            + "\"create_time\":\"1699990000\",\"status\":\"1\",\"user_id\":\"22\",\"user_name\":\"阿明\"}]}";

    static final String OK = "{\"error\":\"0\",\"message\":\"操作成功\"}";

    private VotingData() {
    }

    static ContentServer serve(ContentServer server) {
        // Returns the same server, so callers can chain more replies onto it. The config reply
        // allows deleting one's own posts and comments.
        return server.reply("moments/forum_list", "[]")
                .reply("moments/momentsNewList", FEED)
                .reply("moments/announcement", "[]")
                .reply("voting/bbs_post_detail", DETAIL)
                .reply("voting/bbs_vote_index", OPTIONS)
                .reply("voting/bbs_post_index", REPLIES)
                .reply("voting/bbs_post_comment", COMMENTS)
                .reply("voting/bbs_configSet", "{\"can_delete_my_post\":\"1\",\"can_delete_my_comment\":\"1\",\"share_notice\":\"\"}")
                .reply("voting/bbs_forum_ManageForums", "[]");
    }

    /**
     * Starts the program, opens the moments tab and taps the vote post; returns the vote detail it
     * opened (style 2 when the moments module says goNewEventVotingDetail).
     */
    static Activity openFromMoments(boolean style2) {
        // The default post is FEED's content, the text of the vote post in the feed.
        return openFromMoments(style2, "你最喜欢哪种早餐");
    }

    static Activity openFromMoments(boolean style2, String post) {
        Activity main = Program.start();
        if (style2) {
            // Edits the configuration already loaded in ConfigureUtils.config_map, after start and
            // before the tap that opens the detail.
            setAttr("moments", "goNewEventVotingDetail", "1");
        }
        Views.tap(main.getWindow().getDecorView(), "圈子");
        // Advances the main looper's clock by 600 ms, so delayed work posted by the tab switch
        // runs before the feed text is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Program.waitForText(main, post);
        Views.tap(main.getWindow().getDecorView(), post);
        // Returns the activity that the tap on the post started.
        return Program.next(main);
    }

    /** Changes one attribute of a module in the loaded configuration. */
    static void setAttr(String sign, String key, String value) {
        try {
            // "modules" is stored as JSON text, so it is parsed, edited under attrs and written
            // back as text. A missing module or attrs object throws JSONException, which turns
            // into an AssertionError.
            org.json.JSONObject modules = new org.json.JSONObject(ConfigureUtils.config_map.get("modules"));
            org.json.JSONObject module = modules.getJSONObject(sign);
            module.getJSONObject("attrs").put(key, value);
            modules.put(sign, module);
            ConfigureUtils.config_map.put("modules", modules.toString());
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the data rows of the first list of the screen (rows made by its adapter). */
    static java.util.List<String> rowTexts(Activity activity) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.widget.ListView list = findList(activity.getWindow().getDecorView());
        if (list != null && list.getAdapter() != null) {
            android.widget.ListAdapter adapter = list.getAdapter();
            // Header and footer positions are skipped. For example, with 1 header, 1 data row and
            // 1 footer, the count is 3 and only position 1 is read. Each row is built fresh by
            // getView with no recycled view, so its texts come from the adapter even if the row is
            // not on screen.
            for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
                out.addAll(Program.texts(adapter.getView(i, null, list)));
            }
        }
        return out;
    }

    /**
     * Depth-first search that ignores visibility; the first ListView in child order is returned.
     */
    static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a row of the screen's list shows the text. */
    static void waitForRow(final Activity activity, final String text) {
        // Polls rowTexts through Program.waitUntil and fails the way that wait fails.
        Program.waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowTexts(activity).contains(text);
            }
        });
    }

    /** Ticks the checkbox of the option row showing this title. */
    static void tick(Activity activity, String title) {
        TextView row = Views.withText(activity.getWindow().getDecorView(), title);
        if (row == null) {
            throw new AssertionError("no option " + title);
        }
        // The checkbox is looked up under the title's parent by the id name
        // option_text_item_selector, so it must sit in the same row layout as the title.
        View box = ((View) row.getParent()).findViewById(activity.getResources().getIdentifier(
                "option_text_item_selector", "id", activity.getPackageName()));
        box.performClick();
        Program.idle();
    }

    /** Taps the view showing this text in the pop-up window shown last. */
    static void tapInPopup(String text) {
        // The last PopupWindow recorded by Robolectric's application shadow; it is null when none
        // has been shown.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null) {
            throw new AssertionError("no pop-up window");
        }
        Views.tap(popup.getContentView(), text);
    }

    /** The body of a request as text, with form encoding undone. */
    static String body(okhttp3.mockwebserver.RecordedRequest request) {
        if (request == null) {
            throw new AssertionError("no such request");
        }
        // Reading a clone leaves the recorded buffer intact, so the same request can be read
        // again. Multipart bodies, marked by Content-Disposition, are returned raw; form bodies
        // are URL-decoded so that fields like content=... can be matched literally.
        String body = request.getBody().clone().readUtf8();
        try {
            return body.contains("Content-Disposition") ? body : java.net.URLDecoder.decode(body, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** Writes a small picture file and returns its path. */
    static String picture(String name) throws java.io.IOException {
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 4x4 ARGB bitmap is written as PNG into the app's cache directory; a file of the same
        // name is overwritten.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** The app events posted while listening (EventUtil). */
    public static class Events {
        /**
         * Events in arrival order; last scans it from the end.
         */
        final java.util.List<com.zenbefen.android.library.bean.EventBean> seen = new java.util.ArrayList<>();

        static Events listen() {
            Events events = new Events();
            com.zenbefen.android.library.EventUtil.getInstance().register(events);
            return events;
        }

        /**
         * With ThreadMode.MAIN, delivery runs on the main looper, so events posted elsewhere show
         * up only once that looper runs, which is why the tests wait for them.
         */
        @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
        public void onEventMainThread(com.zenbefen.android.library.bean.EventBean bean) {
            seen.add(bean);
        }

        /** The payload of the last event of this sign and action, or null. */
        @SuppressWarnings("unchecked")
        <T> T last(String sign, String action) {
            // The newest matching event wins. The unchecked cast means a payload of another type
            // fails only where the caller assigns it.
            for (int i = seen.size() - 1; i >= 0; i--) {
                if (com.zenbefen.android.library.EventUtil.isEvent(seen.get(i), sign, action)) {
                    return (T) seen.get(i).object;
                }
            }
            return null;
        }

        void stop() {
            com.zenbefen.android.library.EventUtil.getInstance().unregister(this);
        }
    }

    /** Measures and lays out the screen at a phone's size, as a frame on screen does. */
    static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Both specs are EXACTLY, so the root takes 480x800 whatever it asks for; layout at the
        // origin then places the children, and idling runs anything posted meanwhile.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Program.idle();
    }

    /** Lets the app clock run past the half second in which a repeated tap is ignored. */
    static void afterTapPause() {
        // 600 ms leaves a margin beyond the half-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The id of this name (the screens' R class is looked up by name). */
    static int id(Activity activity, String idName) {
        // Returns 0 when no id of that name exists in the app's package.
        return activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
    }

    /** The view of the activity with this id name (the screens' R class is looked up by name). */
    static View view(Activity activity, String idName) {
        // Same lookup as id, followed by findViewById on the activity.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
