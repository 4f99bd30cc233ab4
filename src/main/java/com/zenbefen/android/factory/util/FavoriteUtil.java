/*
 * Keeps favourite items as FavorBean rows in a FinalDb table, one row per content id and module id
 * pair. The lookup, the delete and the toggle all match rows through the same where clause from
 * getWhere, and handlerFavor reports whether it removed or added through the HandleFavor callback.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.FavorBean;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.Map;

/**
 * Local favourites of content items, keyed by content id and module.
 */
public class FavoriteUtil {

    public interface IsFavor {
        void isFavorite();
    }

    public interface HandleFavor {
        void removeFavorite();

        void addFavorite();
    }

    /**
     * Runs the caller's favourite check; the favourites are kept locally, so it runs at once.
     */
    public static void isFavor(IsFavor isFavor) {
        if (isFavor != null) {
            isFavor.isFavorite();
        }
    }

    /**
     * True when at least one row matches the id and module pair; a null or empty result counts as
     * not a favourite.
     */
    public static boolean isFavor(FinalDb fdb, String id, String moduleId) {
        List<FavorBean> list = fdb.findAllByWhere(FavorBean.class, getWhere(id, moduleId));
        return list != null && list.size() > 0;
    }

    /**
     * Removes the favourite when the item is one, else stores it from the map (id, module_id,
     * title, pic1, comment_count), then tells the caller which of the two happened.
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> map, HandleFavor handleFavor) {
        String id = map.get("id");
        String moduleId = map.get("module_id");
        // The delete runs on both branches, so adding first clears any earlier row for the pair
        // and a repeated add never leaves two rows. The branch taken depends only on the caller's
        // isFavor flag, not on what the table holds.
        fdb.deleteByWhere(FavorBean.class, getWhere(id, moduleId));
        if (isFavor) {
            if (handleFavor != null) {
                handleFavor.removeFavorite();
            }
            return;
        }
        FavorBean bean = new FavorBean();
        bean.setContent_id(id);
        bean.setModule_id(moduleId);
        bean.setTitle(map.get("title"));
        bean.setPic1(map.get("pic1"));
        bean.setComment_count(map.get("comment_count"));
        // The save time is the current epoch milliseconds written as text.
        bean.setSavetime(String.valueOf(System.currentTimeMillis()));
        fdb.save(bean);
        if (handleFavor != null) {
            handleFavor.addFavorite();
        }
    }

    private static String getWhere(String id, String moduleId) {
        // Both values pass through escape, e.g. id O'Neil gives content_id='O''Neil'.
        return "content_id='" + escape(id) + "' and module_id='" + escape(moduleId) + "'";
    }

    // quotes are doubled so a value stays inside its SQL literal
    private static String escape(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
}
