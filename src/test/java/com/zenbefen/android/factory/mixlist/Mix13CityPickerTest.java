/*
 * Drives the local news list end to end under Robolectric, against a ContentServer that answers
 * with the fixed JSON of MixListData plus a city list and a weather reply. The first test waits
 * for the header's weather text, taps the city switch, checks the picker's intent, picks a city,
 * and then waits until both the news list and the weather are asked for again. The second test
 * feeds a located city through system properties and checks that the picker lists it. It then
 * filters the list by typing, and picks the located city twice to check that the history keeps it
 * once.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenbefen.android.factory.ModMixListStyle13LocationActivity;
import com.zenbefen.android.factory.ModuleHostActivity;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.testsupport.Views;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The local list's header shows the city and its weather; the city opens the city picker,
 * and the city picked becomes the list's city: the list reloads and the header shows its weather.
 */
@RunWith(RobolectricTestRunner.class)
public class Mix13CityPickerTest {

    /**
     * One fake server per test, created in setUp and shut down in tearDown, so each test starts
     * with no recorded requests.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        server = new ContentServer();
        MixListData.serveNews(server);
        // The picker's city list and the header's weather come from their own paths; without these
        // replies the header never shows the forecast text waited for below.
        server.reply("mixlist13/news_location_lbs", MixListData.CITIES)
                .reply("weather/cloud_weather", MixListData.WEATHER);
    }

    @After
    public void tearDown() {
        server.shutdown();
        // The located city is read from system properties, which are process-wide; clearing them
        // keeps the second test's location out of later tests.
        System.clearProperty("location.city");
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void headerOpensTheCityPickerAndThePickedCityIsFollowed() {
        Activity main = MixListData.openNewsTab("进入本地频道");
        Views.tap(main.getWindow().getDecorView(), "进入本地频道");
        // The tap only records the started intent, and Robolectric does not launch it, so
        // Program.open starts the activity from it by hand.
        Intent toLocal = shadowOf(main).getNextStartedActivity();
        assertEquals(ModuleHostActivity.class.getName(), toLocal.getComponent().getClassName());
        final Activity local = Program.open(toLocal);
        // Advances the main looper's clock 600 ms so that posts delayed by up to that much, on the
        // new screen, run before the text is waited for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The text joins tmp_min 16 and tmp_max 25 with the txt_d of the first daily_forecast
        // entry in WEATHER.
        Program.waitForText(local, "16~25°C多云");
        // the local list asks for its news apart from the weather
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.last("mixlist13/content_url").getPath().contains("localColumn=1");
            }
        });
        assertTrue(server.requests("mixlist13/content_url").get(server.requests("mixlist13/content_url").size() - 1)
                .getPath().contains("localColumn=1"));
        // The request count before the city change, so the later wait can tell a reload apart from
        // the first load.
        final int loads = server.requests("mixlist13/content_url").size();

        Views.tap(local.getWindow().getDecorView(), "切换城市");
        Intent toPicker = shadowOf(local).getNextStartedActivity();
        assertEquals(ModMixListStyle13LocationActivity.class.getName(), toPicker.getComponent().getClassName());
        // The picker receives the local list's module sign as an extra.
        assertEquals("mixlist13local", Program.extra(toPicker).getString("sign"));
        Activity picker = Program.open(toPicker);
        Program.waitForText(picker, "宁波");
        Views.tap(picker.getWindow().getDecorView(), "宁波");

        // Picking a city finishes the picker at once and writes the name into the static
        // Variable.MIX8_CITY_NAME.
        assertTrue(picker.isFinishing());
        assertEquals("宁波", Variable.MIX8_CITY_NAME);
        Program.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: a content_url request beyond the count taken before the change,
                // and a latest weather request whose city parameter is the value asserted here.
                return server.requests("mixlist13/content_url").size() > loads
                        && server.last("weather/cloud_weather").getPath().contains("city=%E5%AE%81%E6%B3%A2");
            }
        });
    }

    @Test
    public void locatedCityLeadsThePickerAndTheSearchFindsCities() {
        // The located city comes with the 市 suffix and its coordinates as strings; the assertions
        // below expect the picker to show and store it as 温州.
        System.setProperty("location.city", "温州市");
        System.setProperty("location.latitude", "28.0");
        System.setProperty("location.longitude", "120.7");
        Activity main = MixListData.openNewsTab("进入本地频道");
        Views.tap(main.getWindow().getDecorView(), "进入本地频道");
        Activity local = Program.next(main);
        Program.waitForText(local, "切换城市");
        Views.tap(local.getWindow().getDecorView(), "切换城市");
        Activity picker = Program.next(local);
        Program.waitForText(picker, "宁波");
        // The located city is not in CITIES, so its row can only come from the system properties
        // set above.
        assertTrue(Program.texts(picker.getWindow().getDecorView()).contains("温州"));

        EditText search = (EditText) Views.shownById(picker.getWindow().getDecorView(), "search_et");
        // Typing one character filters the list: 宁波 contains it and stays, 杭州 does not and goes.
        search.setText("宁");
        Program.idle();
        List<String> texts = Program.texts(picker.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("宁波"));
        assertFalse(texts.toString(), texts.contains("杭州"));

        // Clearing the box brings back the full list, so the located city's row can be tapped
        // again.
        search.setText("");
        Program.idle();
        Views.tap(picker.getWindow().getDecorView(), "温州");
        assertEquals("温州", Variable.MIX8_CITY_NAME);
        // The latitude is the located one set above, kept as the string 28.0; no coordinate in
        // CITIES gives it.
        assertEquals("28.0", Variable.MIX8_CITY_LATITUDE);

        // picked again on a later visit, the located city stays one row of the history
        Views.tap(local.getWindow().getDecorView(), "切换城市");
        Activity again = Program.next(local);
        Program.waitForText(again, "宁波");
        Views.tap(again.getWindow().getDecorView(), "温州");
        // Counts the LocationCityBean rows stored for that city; two picks must leave one row, so
        // picking a city already in the history does not add it a second time.
        assertEquals(1, Util.getFinalDb().findAllByWhere(LocationCityBean.class, "city='温州'").size());
    }
}
