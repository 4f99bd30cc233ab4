/*
 * Saves a news item the member opened as a record in the extension store. The record is keyed by
 * type, item id and member id, so each member has at most one record per item.
 */
package com.zenbefen.android.factory.util.extend;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

/**
 * Keeps the news items the member opened in the server's extension store (extend/update), one
 * record per item and member, so the history can be shown on any device.
 */
public class ExtendDBUtil {

    private static final String TYPE = "news_history";

    private static ExtendDBManager manager = new ExtendDBManager();

    /**
     * Writes data (the item as JSON, stamped with user_id and watch_time) as the record of item id.
     */
    public static void update(String data, String id) {
        // Nothing is written when either the data or the item id is empty, and the caller is not
        // told.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(id)) {
            return;
        }
        // All three fields must match together, so the same item opened under another
        // Variable.SETTING_USER_ID is a separate record.
        String where = ExtendDBManager.getWhereAndJson(ExtendDBManager.getParamJson("type_uniqueid", TYPE),
                ExtendDBManager.getParamJson("id", id),
                ExtendDBManager.getParamJson("user_id", Variable.SETTING_USER_ID));
        manager.update(data, where, null, null);
    }
}
