/*
 * Tests the base library's shared helpers. ConfigureUtils builds URLs and reads nested config
 * values along slash-separated paths. Go2Util routes a module sign and page name to an activity.
 * DataRequestUtil and HGLNet deliver replies on the main thread, and ValidateHelper tells data
 * from error replies. Other tests cover FinalDb storage through Util, JsonUtil defaults and
 * MXUTimeFormatUtil's list, fixed and duration formats. Most tests call static helpers directly.
 * The routing tests start the app through Program and read started intents, and the request test
 * answers from a ContentServer.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import com.zenbefen.android.factory.EventMyEventsActivity;
import com.zenbefen.android.factory.ModMomentsStyle2NewsActivity;
import com.zenbefen.android.factory.ModuleHostActivity;
import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Configuration, routing, network, data and time formats of the base library.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    /**
     * The Robolectric application, used as the context for the helpers that need one.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void urlsGoToTheBaseAddressAndTakeParams() {
        String base = "http://127.0.0.1:9/content/";
        // getUrl reads the base address from the content.base.url system property. The base has no
        // trailing slash here, and getUrl adds one. The old value is restored in finally; an
        // absent one becomes "", since System.setProperty rejects null.
        String saved = System.getProperty("content.base.url");
        System.setProperty("content.base.url", "http://127.0.0.1:9/content");
        try {
            // toMap flattens nested objects into keys joined with "/", so the "inner" value is
            // stored as "group/inner".
            Map<String, String> api = ConfigureUtils.toMap("{\"list\":\"event/list?a=1\",\"plain\":\"/event/plain\","
                    + "\"web\":\"https://example.com/x?y=1\",\"group\":{\"inner\":\"event/inner\"}}");
            assertEquals(base + "event/list?a=1", ConfigureUtils.getUrl(api, "list"));
            // A leading slash on a path is dropped, and a path without a query gets a trailing "?"
            // so that parameters can follow.
            assertEquals(base + "event/plain?", ConfigureUtils.getUrl(api, "plain"));
            // An absolute address is returned unchanged, without the base.
            assertEquals("https://example.com/x?y=1", ConfigureUtils.getUrl(api, "web"));
            assertEquals(base + "event/inner?", ConfigureUtils.getUrl(api, "group/inner"));
            // A key not in the map gives "", not null.
            assertEquals("", ConfigureUtils.getUrl(api, "missing"));
            Map<String, String> params = Collections.singletonMap("q", "西湖 夜跑");
            // Parameters are form-encoded and appended with "&" after an existing query, or
            // straight after the "?" otherwise. The space in "西湖 夜跑" becomes "+", and the Chinese
            // characters become their UTF-8 percent bytes.
            assertEquals(base + "event/list?a=1&q=%E8%A5%BF%E6%B9%96+%E5%A4%9C%E8%B7%91", ConfigureUtils.getUrl(api, "list", params));
            assertEquals(base + "event/plain?q=%E8%A5%BF%E6%B9%96+%E5%A4%9C%E8%B7%91", ConfigureUtils.getUrl(api, "plain", params));
        } finally {
            System.setProperty("content.base.url", saved == null ? "" : saved);
        }
    }

    @Test
    public void pathReadersWalkNestedKeysAndFallBackToDefaults() {
        Map<String, String> module = ConfigureUtils.toMap("{\"name\":\"活动\",\"attrs\":{\"card\":"
                + "{\"space\":\"12\",\"color\":\"#ff0000\"},\"blank\":\"\"}}");
        // getMultiValue returns the default whenever the walk fails: a missing key, a missing
        // middle level, a path that runs through a plain string ("name/space") or an empty value
        // ("attrs/blank").
        assertEquals("活动", ConfigureUtils.getMultiValue(module, "name", "-"));
        assertEquals("12", ConfigureUtils.getMultiValue(module, "attrs/card/space", "-"));
        assertEquals("-", ConfigureUtils.getMultiValue(module, "attrs/card/missing", "-"));
        assertEquals("-", ConfigureUtils.getMultiValue(module, "attrs/none/space", "-"));
        assertEquals("-", ConfigureUtils.getMultiValue(module, "name/space", "-"));
        assertEquals("-", ConfigureUtils.getMultiValue(module, "attrs/blank", "-"));
        // getMultiNum parses the found text. Both a missing path and text that is not a number,
        // such as "活动", give the default.
        assertEquals(12, ConfigureUtils.getMultiNum(module, "attrs/card/space", 0));
        assertEquals(7, ConfigureUtils.getMultiNum(module, "attrs/card/missing", 7));
        assertEquals(7, ConfigureUtils.getMultiNum(module, "name", 7));
        // getMultiColor parses "#rrggbb" into an int. A missing path or a non-color value parses
        // the default string instead, so "#00ff00" gives Color.GREEN.
        assertEquals(Color.RED, ConfigureUtils.getMultiColor(module, "attrs/card/color", "#000000"));
        assertEquals(Color.GREEN, ConfigureUtils.getMultiColor(module, "attrs/card/missing", "#00ff00"));
        assertEquals(Color.GREEN, ConfigureUtils.getMultiColor(module, "name", "#00ff00"));
    }

    @Test
    public void routeOpensItsPageWithSignAndParams() {
        Activity main = Program.start();
        Bundle caller = new Bundle();
        caller.putString("from", "list");
        // The route adds the module sign to the extras, next to the params map and the caller's
        // bundle.
        Go2Util.startDetailActivity(main, "moments", "ModMomentsStyle2News", Collections.singletonMap("id", "501"), caller);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModMomentsStyle2NewsActivity.class.getName(), started.getComponent().getClassName());
        Bundle extra = Program.extra(started);
        assertEquals("moments", extra.getString("sign"));
        assertEquals("501", extra.getString("id"));
        assertEquals("list", extra.getString("from"));
    }

    @Test
    public void routeRulesForRootWebAndAbsentPages() {
        Activity main = Program.start();
        // an empty page opens the module's root: its activity, else a host of its fragment
        Go2Util.goTo(main, Go2Util.join("event", "", null), "", "", null);
        assertEquals(EventMyEventsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Go2Util.goTo(main, Go2Util.join("moments", "", null), "", "", null);
        Intent host = shadowOf(main).getNextStartedActivity();
        assertEquals(ModuleHostActivity.class.getName(), host.getComponent().getClassName());
        assertEquals("moments", Program.extra(host).getString("sign"));
        // the outlink wins over the module link; a web address opens a web page
        Go2Util.goTo(main, Go2Util.join("event", "EventMSGList", null), "https://example.com/a", "", null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/a", Program.extra(web).getString("url"));
        // a page that is not in this program opens nothing
        Go2Util.goTo(main, Go2Util.join("event", "NoSuchPage", null), "", "", null);
        // An unknown page name starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void requestsDeliverRepliesAndErrorsOnTheMainThread() {
        // One path answers with a JSON array and the other with HTTP 500, so a single run covers
        // both callbacks.
        ContentServer server = new ContentServer().reply("t/ok", "[{\"id\":\"1\"}]").fail("t/bad", 500);
        try {
            final List<String> got = new ArrayList<>();
            HGLNet.SuccessResponseListener success = new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    // Each callback records whether it ran on the main looper; both entries must
                    // end in "true".
                    got.add("success " + response + " " + (Looper.myLooper() == Looper.getMainLooper()));
                }
            };
            HGLNet.ErrorResponseListener error = new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String message) {
                    got.add("error " + (Looper.myLooper() == Looper.getMainLooper()));
                }
            };
            DataRequestUtil.getInstance(app).request(ConfigureUtils.getUrl("t/ok"), success, error);
            DataRequestUtil.getInstance(app).request(ConfigureUtils.getUrl("t/bad"), success, error);
            // Replies arrive asynchronously and in either order, so the test waits for two entries
            // and then checks membership, not order.
            Program.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return got.size() == 2;
                }
            });
            assertTrue(got.toString(), got.contains("success [{\"id\":\"1\"}] true"));
            assertTrue(got.toString(), got.contains("error true"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void validateHelperTellsDataFromErrorReplies() {
        // A JSON array is valid data and shows no toast.
        assertTrue(ValidateHelper.isValidData(app, "[{\"id\":\"1\"}]"));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(ValidateHelper.isValidData(app, "{\"ErrorCode\":\"NO_ACCESS_TOKEN\",\"ErrorText\":\"请先登录\"}"));
        // The ErrorText toast is posted to the main looper, so the looper is idled before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ValidateHelper.isValidData(app, "{\"error_code\":\"401\",\"error_message\":\"身份信息认证失败\"}", false));
        // an empty list is a valid reply without data
        assertFalse(ValidateHelper.isValidData(app, "[]", false));
        assertTrue(ValidateHelper.isHogeValidData(app, "[]", false));
    }

    @Test
    public void finalDbSavesFindsByWhereAndDeletes() {
        FinalDb db = Util.getFinalDb();
        // Saving under a url that already has a row replaces it. After "[1]" and then "[3]" for
        // list-a, a single row holding "[3]" remains.
        Util.save(db, DBListBean.class, "[1]", "list-a");
        Util.save(db, DBListBean.class, "[2]", "list-b");
        Util.save(db, DBListBean.class, "[3]", "list-a");
        List<DBListBean> rows = db.findAllByWhere(DBListBean.class, "url='list-a'");
        assertEquals(1, rows.size());
        assertEquals("[3]", rows.get(0).getData());
        assertEquals("[3]", Util.find(db, DBListBean.class, "list-a").getData());
        // Deleting by url removes only list-a, after which find gives null; list-b is left as it
        // was.
        db.deleteByWhere(DBListBean.class, "url='list-a'");
        assertNull(Util.find(db, DBListBean.class, "list-a"));
        assertEquals("[2]", Util.find(db, DBListBean.class, "list-b").getData());
    }

    @Test
    public void jsonReadersGiveEmptyValuesForMissingKeys() throws Exception {
        // A missing key, a JSON null and a null object all read as "". The number and boolean
        // readers give 0 and false.
        JSONObject obj = new JSONObject("{\"a\":\"1\",\"n\":null}");
        assertEquals("1", JsonUtil.parseJsonBykey(obj, "a"));
        assertEquals("", JsonUtil.parseJsonBykey(obj, "missing"));
        assertEquals("", JsonUtil.parseJsonBykey(obj, "n"));
        assertEquals("", JsonUtil.parseJsonBykey(null, "a"));
        assertEquals(0, JsonUtil.parseIntJsonBykey(obj, "missing"));
        assertFalse(JsonUtil.parseJsonBykeyBool(obj, "missing"));
    }

    @Test
    public void listTimesAreRelativeWithinADayThenDates() {
        long now = System.currentTimeMillis();
        // seconds() turns millis into a seconds string. The extra 5 seconds keeps the elapsed time
        // above the 5-minute and 3-hour marks even after times are truncated to whole seconds.
        assertEquals("刚刚", MXUTimeFormatUtil.getChangeChengTime(seconds(now - 20 * 1000L)));
        assertEquals("5分钟前", MXUTimeFormatUtil.getChangeChengTime(seconds(now - 5 * 60 * 1000L - 5000L)));
        // A milliseconds string is accepted as well: 3 hours and 5 seconds ago reads "3小时前".
        assertEquals("3小时前", MXUTimeFormatUtil.getChangeChengTime(String.valueOf(now - 3 * 3600 * 1000L - 5000L)));
        // A date-time string from another year, older than a day, shows as a full yyyy-MM-dd date.
        assertEquals("2001-02-03", MXUTimeFormatUtil.getChangeChengTime("2001-02-03 04:05:06"));
        Calendar newYear = Calendar.getInstance();
        // January 1 of this year shows as "01-01", because same-year times drop the year. It is
        // checked only when more than a day has passed, so the relative branch cannot apply.
        newYear.set(newYear.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
        if (now - newYear.getTimeInMillis() > 24 * 3600 * 1000L) {
            assertEquals("01-01", MXUTimeFormatUtil.getChangeChengTime(seconds(newYear.getTimeInMillis())));
        }
        // Text that is not a time comes back unchanged.
        assertEquals("明天", MXUTimeFormatUtil.getChangeChengTime("明天"));
        // messages count days for a month
        assertEquals("3天前", MXUTimeFormatUtil.format_StyleListDetail2(seconds(now - 3 * 24 * 3600 * 1000L - 5000L),
                "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2001-02-03 04:05:06", MXUTimeFormatUtil.format_StyleListDetail2("2001-02-03 04:05:06",
                "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void fixedTimeFormatsAndDurations() {
        Calendar time = Calendar.getInstance();
        time.set(2001, Calendar.FEBRUARY, 3, 4, 5, 6);
        assertEquals("2001年02月03日", MXUTimeFormatUtil.formatTime(seconds(time.getTimeInMillis()), "yyyy年MM月dd日"));
        // Spot time shows the year for other years and drops it for the current year, so the same
        // moment reads "02-03 04:05".
        assertEquals("2001-02-03 04:05", MXUTimeFormatUtil.getChangeChengSpotTime(seconds(time.getTimeInMillis())));
        time.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        assertEquals("02-03 04:05", MXUTimeFormatUtil.getChangeChengSpotTime(seconds(time.getTimeInMillis())));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // getDateZero(1) is tomorrow's date followed by " 00:00:00".
        assertEquals(day.format(tomorrow.getTime()) + " 00:00:00", MXUTimeFormatUtil.getDateZero(1));
        // Durations are in seconds. 125 is 2 min 5 s, giving "02:05"; 3725 is 1 h 2 min 5 s,
        // giving "1:02:05", with the hour unpadded. An empty input gives "".
        assertEquals("02:05", MXUTimeFormatUtil.getChangchengDuration("125"));
        assertEquals("1:02:05", MXUTimeFormatUtil.getChangchengDuration("3725"));
        assertEquals("", MXUTimeFormatUtil.getChangchengDuration(""));
    }

    /**
     * Integer division truncates, so a time always rounds down to the start of its second.
     */
    private static String seconds(long millis) {
        return String.valueOf(millis / 1000);
    }
}
