/*
 * Records and checks which news items the user has opened, as NewsHistoryBean rows in FinalDb.
 * saveReaded calls isReaded first, so each id is stored at most once. Both methods match rows by
 * content_id alone; moduleId is not part of the lookup.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.NewsHistoryBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * Read marks of news items, kept as NewsHistoryBean rows (content_id = the item's id, which the
 * content server gives once across modules).
 */
public class ReadedUtil {

    public static boolean isReaded(FinalDb fdb, String moduleId, String id) {
        if (fdb == null || TextUtils.isEmpty(id)) {
            return false;
        }
        // Any row with this content_id counts as read.
        List<NewsHistoryBean> list = fdb.findAllByWhere(NewsHistoryBean.class, where(id));
        return list != null && !list.isEmpty();
    }

    public static void saveReaded(FinalDb fdb, String moduleId, String id) {
        if (fdb == null || TextUtils.isEmpty(id) || isReaded(fdb, moduleId, id)) {
            return;
        }
        NewsHistoryBean bean = new NewsHistoryBean();
        bean.setContent_id(id);
        // The save time is stored as epoch milliseconds in a string.
        bean.setSave_time(String.valueOf(System.currentTimeMillis()));
        fdb.save(bean);
    }

    private static String where(String id) {
        // quotes are doubled so the id stays inside the SQL literal
        return "content_id='" + id.replace("'", "''") + "'";
    }
}
