/*
 * Tests the news analytics facade HGLNewsReport. NewsReportDataUtil turns a
 * CloudStatisticsShareBean into field maps, and HGLNewsReport sends them to each analytics library
 * it has set up. sendNewsReportWithDict fans one record out to every set-up platform, while
 * sendNewsReportByPlat sends to a single named one. setExtraDatas attaches one-shot extras to the
 * next send. Each library's util keeps a list of what it received, so tests read the list size
 * first and check only the entries their own calls added.
 */
package com.zenbefen.android.factory.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.testsupport.ContentServer;
import com.zenbefen.android.factory.testsupport.Program;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.library.getuizjstatistics.GetuiZjStatisticsUtil;
import com.zenbefen.android.library.silistatistics.SiLiStatisticsUtil;
import com.zenbefen.android.library.trsanalytics.TRSAnalyticsUtil;
import com.zenbefen.android.library.wmanalytics.WMAnalyticsUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    ContentServer server;
    Context app;

    @Before
    public void setUp() {
        server = new ContentServer();
        app = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() {
        server.shutdown();
    }

    /** The program's start sets the analytics up from the configuration's "thirdparty". */
    void startWithStatistics() {
        Program.start();
    }

    /** The analytics as a configuration with only these third-party settings sets them up. */
    void startStatistics(String thirdparty) {
        Bundle params = new Bundle();
        params.putString("thirdpartyParams", thirdparty);
        HGLNewsReport.init(app, params);
    }

    /**
     * The fields the report builders read. The title and column name come back in the platforms'
     * own field names below.
     */
    static CloudStatisticsShareBean news() {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId("77");
        bean.setTitle("西湖夜跑");
        bean.setColumn_id("3");
        bean.setColumn_name("要闻");
        bean.setContent_type("content");
        return bean;
    }

    @Test
    public void aNewsClickReachesEachPlatformWithTheFieldsItBuilds() throws Exception {
        startWithStatistics();
        // Counts before sending, since the recorded lists may already hold events from start-up or
        // earlier tests.
        int sili = SiLiStatisticsUtil.getPosted().size();
        int getui = GetuiZjStatisticsUtil.getEvents().size();

        // One call reaches every set-up platform, each receiving its own field names built from
        // the same map.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(app, news(), "click"));

        List<Map<String, Object>> posted = SiLiStatisticsUtil.getPosted();
        assertEquals(sili + 1, posted.size());
        Map<String, Object> record = posted.get(posted.size() - 1);
        assertEquals("sili-app-key", record.get("appkey"));
        // SiLi receives a "content" array. Its first entry's "remark" is itself a JSON string, so
        // it is parsed a second time to read news_id and the column name.
        JSONObject content = ((JSONArray) record.get("content")).getJSONObject(0);
        assertEquals("news_page_click", content.getString("event"));
        JSONObject remark = new JSONObject(content.getString("remark"));
        assertEquals("77", remark.getString("news_id"));
        assertEquals("要闻", remark.getString("category_column_source"));

        List<GetuiZjStatisticsUtil.Event> events = GetuiZjStatisticsUtil.getEvents();
        assertEquals(getui + 1, events.size());
        GetuiZjStatisticsUtil.Event click = events.get(events.size() - 1);
        // The Getui record carries the bean's id as SelfObjectId, its title as EventObjectName and
        // its column name as EventChannelClassName.
        assertEquals("20002", click.eventId);
        assertEquals("77", click.params.getString("SelfObjectId"));
        assertEquals("西湖夜跑", click.params.getString("EventObjectName"));
        assertEquals("要闻", click.params.getString("EventChannelClassName"));
    }

    @Test
    public void anEventCodeWithExtrasReachesTheChosenPlatformOnly() {
        startWithStatistics();
        int trs = TRSAnalyticsUtil.getEvents().size();
        int wm = WMAnalyticsUtil.getEvents().size();

        // as a news page reports a tap on its comment counter
        HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("普通稿件详情页", "点击评论标识", "", ""));
        // By-platform sending reaches TRS only, which is why the WM count stays unchanged.
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(app, "300013", news(), "comment"), "TRS_statistics");

        List<TRSAnalyticsUtil.Event> events = TRSAnalyticsUtil.getEvents();
        assertEquals(trs + 1, events.size());
        TRSAnalyticsUtil.Event event = events.get(events.size() - 1);
        assertEquals("onEvent", event.kind);
        assertEquals("300013", event.name);
        assertEquals("普通稿件详情页", event.params.get("se_pageType"));
        assertEquals("点击评论标识", event.params.get("se_name"));
        assertEquals(wm, WMAnalyticsUtil.getEvents().size());

        // the extras were for that event only
        HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(app, "300014", news(), "click"), "TRS_statistics");
        events = TRSAnalyticsUtil.getEvents();
        // A second send without new extras lacks se_name, so the extras are used for one event and
        // then cleared.
        assertFalse(events.get(events.size() - 1).params.containsKey("se_name"));
    }

    @Test
    public void leavingANewsPageReportsHowFarItWasRead() throws Exception {
        startWithStatistics();
        HashMap<String, Object> page = new HashMap<>(NewsReportDataUtil.getContentDataParams(app, news(), "click"));
        // data_page_percent is added to the page's click fields, and onPageEnd sends it to Getui
        // as EventPagePercent.
        page.put("data_page_percent", "80");
        HGLNewsReport.onPageEnd("新闻详情页", page);

        List<GetuiZjStatisticsUtil.Event> events = GetuiZjStatisticsUtil.getEvents();
        GetuiZjStatisticsUtil.Event end = events.get(events.size() - 1);
        assertEquals("onEndEvent", end.kind);
        assertEquals("APS0010", end.eventId);
        assertEquals("80", end.params.getString("EventPagePercent"));
        assertEquals("77", end.params.getString("SelfObjectId"));
    }

    @Test
    public void aPlatformWithoutItsSettingsSendsNothing() {
        Program.start();
        // TRS is given an app key but an empty MPID. Re-initializing with only this setting also
        // leaves SiLi, which Program.start had configured, without set-up.
        startStatistics("{\"CompTRSAnalytics\":{\"android_appkey\":\"trs-app-key\",\"android_MPID\":\"\"}}");
        int sili = SiLiStatisticsUtil.getPosted().size();
        int trs = TRSAnalyticsUtil.getEvents().size();
        // Neither platform records the send, and isPlatInit confirms that neither was set up.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataByCode(app, "A0013", news(), "click"));
        assertEquals(sili, SiLiStatisticsUtil.getPosted().size());
        assertEquals(trs, TRSAnalyticsUtil.getEvents().size());
        assertFalse(HGLNewsReport.isPlatInit("TRS_statistics"));
        assertFalse(HGLNewsReport.isPlatInit("SiLi_statistics"));
    }
}
