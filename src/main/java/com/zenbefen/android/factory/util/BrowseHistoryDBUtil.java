/*
 * Writes one browse history row per opened item with the FinalDb library, first deleting any row
 * with the same item and module so the item keeps only its latest entry.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import net.tsz.afinal.db.FinalDb;

/**
 * Local browse history of the content items a user opened from the lists.
 */
public class BrowseHistoryDBUtil {

    /**
     * Stores the opened item as the newest history row; an earlier row of the same item is
     * replaced.
     */
    public static void save(FinalDb fdb, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time, String brief) {
        // The delete matches on item_id and module_id together, so the same item id under another
        // module keeps its own row.
        fdb.deleteByWhere(BrowseHistoryBean.class, "item_id='" + escape(id) + "' and module_id='" + escape(module_id) + "'");
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.setContent_id(content_id);
        bean.setItem_id(id);
        bean.setContent_fromid(content_fromid);
        bean.setImgUrl(imgUrl);
        bean.setOutlink(outlink);
        bean.setModule_id(module_id);
        bean.setTitle(title);
        bean.setPublish_time(publish_time);
        bean.setBrief(brief);
        // The save time is the current time in milliseconds as text, which sets the newest row
        // apart from older ones.
        bean.setSavetime(String.valueOf(System.currentTimeMillis()));
        fdb.save(bean);
    }

    // quotes are doubled so a value stays inside its SQL literal
    private static String escape(String value) {
        // A single quote is doubled, e.g. it's becomes it''s; a null value becomes empty and so
        // matches rows with an empty value.
        return value == null ? "" : value.replace("'", "''");
    }
}
