/*
 * Reads the news arrays of a list reply into NewsBeans, and reports clicks on list items and
 * slides that open an outlink through HGLNewsReport. Both click reports build their parameters
 * with NewsReportDataUtil.getContentDataParams and the click event type.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * News lists inside list responses and the click statistics of news items.
 */
public class NewsJsonUtil {

    /**
     * The news of the "module" block of a list response.
     */
    public static ArrayList<NewsBean> getNewsListOfModule(JSONObject object) {
        return getNewsList(object, "module");
    }

    /**
     * The roll news of the "cycle" block of a list response.
     */
    public static ArrayList<NewsBean> getNewsBeanOfCycle(JSONObject object) {
        return getNewsList(object, "cycle");
    }

    /**
     * Never returns null: a null object or a missing key gives an empty list, and entries that are
     * not objects are skipped.
     */
    private static ArrayList<NewsBean> getNewsList(JSONObject object, String key) {
        ArrayList<NewsBean> list = new ArrayList<>();
        JSONArray array = object == null ? null : object.optJSONArray(key);
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(getNewsBean(item));
            }
        }
        return list;
    }

    /**
     * Copies the string fields one to one; the image URL is put together from the indexpic parts.
     */
    private static NewsBean getNewsBean(JSONObject item) {
        NewsBean bean = new NewsBean();
        bean.setId(JsonUtil.parseJsonBykey(item, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(item, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
        bean.setOutlink(JsonUtil.parseJsonBykey(item, "outlink"));
        bean.setModule_id(JsonUtil.parseJsonBykey(item, "module_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(item, "content_fromid"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(item, "column_name"));
        bean.setSite_id(JsonUtil.parseJsonBykey(item, "site_id"));
        JSONObject indexpic = item.optJSONObject("indexpic");
        if (indexpic != null) {
            // The four parts are joined with nothing in between, so they must carry their own
            // slashes: "h/" + "d/" + "f/" + "n.jpg" gives "h/d/f/n.jpg". Without an indexpic
            // object the image URL is not set.
            bean.setImgUrl(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir")
                    + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
        }
        return bean;
    }

    /**
     * Reports the click of a list item that opens its outlink (no detail page reports it).
     */
    public static void onNewsStatiticsAction(Context context, ItemBaseBean bean) {
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, bean, String.valueOf(StatsEventType.click)));
    }

    /**
     * Reports the click of a slide that opens its outlink.
     */
    public static void onNewsSlideStatiticsAction(Context context, SliderDataBean bean) {
        // The slide's fields are copied into a CloudStatisticsShareBean so the same parameter
        // builder as for list items can be used.
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        shareBean.setId(bean.getId());
        shareBean.setContent_id(bean.getContent_id());
        shareBean.setContent_fromid(bean.getContent_fromid());
        shareBean.setModule_id(bean.getModule_id());
        shareBean.setTitle(bean.getTitle());
        shareBean.setPublish_time(bean.getPublish_time());
        // The outlink is sent as the share URL, which is the address the report records for the
        // click.
        shareBean.setShareUrl(bean.getOutlink());
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, shareBean, String.valueOf(StatsEventType.click)));
    }
}
