/*
 * Stores praises in the local FinalDb table of DBPraiseBean, matched on content id and module id.
 * onPraiseAction replaces any earlier row for the item and then sends the like report. isPraise
 * and checkPraise read that row back, so an item praised twice still has one row, holding the
 * latest count.
 */
package com.zenbefen.android.factory.util.praise;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * Local praises of content items: one row per content id and module with the praise count
 * shown after praising.
 */
public class CommomLocalPraiseUtil {

    public static boolean isPraise(FinalDb fdb, String id, String moduleId) {
        return checkPraise(fdb, id, moduleId) != null;
    }

    /**
     * The stored praise of the item, or null when it was not praised here.
     */
    public static DBPraiseBean checkPraise(FinalDb fdb, String id, String moduleId) {
        // If several rows match, the first one FinalDb returns is used.
        List<DBPraiseBean> list = fdb.findAllByWhere(DBPraiseBean.class, getWhere(id, moduleId));
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * Stores the praise with the bean's praise count and reports the "like" statistic.
     */
    public static void onPraiseAction(Context context, FinalDb fdb, CloudStatisticsShareBean bean) {
        fdb.deleteByWhere(DBPraiseBean.class, getWhere(bean.getId(), bean.getModule_id()));
        DBPraiseBean praiseBean = new DBPraiseBean();
        praiseBean.setContent_id(bean.getId());
        praiseBean.setModule_id(bean.getModule_id());
        praiseBean.setPraiseNum(bean.getPraise_num());
        // savetime holds milliseconds since the epoch as text.
        praiseBean.setSavetime(String.valueOf(System.currentTimeMillis()));
        fdb.save(praiseBean);
        // The report is sent after the row is saved, built from the same bean, with the like event
        // type passed as text.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, bean, String.valueOf(StatsEventType.like)));
    }

    private static String getWhere(String id, String moduleId) {
        // Example: id "a'b" and module "m" give content_id='a''b' and module_id='m'. A null value
        // is matched as an empty column value.
        return "content_id='" + escape(id) + "' and module_id='" + escape(moduleId) + "'";
    }

    // quotes are doubled so a value stays inside its SQL literal
    private static String escape(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
}
