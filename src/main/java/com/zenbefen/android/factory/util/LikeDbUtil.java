/*
 * Stores likes as LikeBean rows in a FinalDb table matched on userId and postId. Reading, deleting
 * and saving share one where clause from getWhere. Saving deletes first, so saves made through
 * here never add a second row for a pair.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.LikeBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Local likes of posts, one row per user and post.
 */
public class LikeDbUtil {

    /**
     * The likes the user gave to the post; an empty list means not liked.
     */
    public static ArrayList<LikeBean> getFooterLikeDate(FinalDb fdb, String userId, String postId) {
        // Never null: a null query result becomes an empty list.
        ArrayList<LikeBean> list = new ArrayList<>();
        List<LikeBean> rows = fdb.findAllByWhere(LikeBean.class, getWhere(userId, postId));
        if (rows != null) {
            list.addAll(rows);
        }
        return list;
    }

    public static void deleteLikeDate(FinalDb fdb, String userId, String postId) {
        fdb.deleteByWhere(LikeBean.class, getWhere(userId, postId));
    }

    /**
     * Records a like once: an earlier like of the same user and post is replaced.
     */
    public static void saveSupportDate(FinalDb fdb, String sign, String postId, String userId) {
        // The arguments arrive as postId then userId, the reverse of the order taken by the other
        // methods, and are passed on in their order.
        deleteLikeDate(fdb, userId, postId);
        LikeBean bean = new LikeBean();
        bean.setSign(sign);
        bean.setPostId(postId);
        bean.setUserId(userId);
        fdb.save(bean);
    }

    private static String getWhere(String userId, String postId) {
        // Values are escaped, e.g. userId a'b gives userId='a''b'.
        return "userId='" + escape(userId) + "' and postId='" + escape(postId) + "'";
    }

    // quotes are doubled so a value stays inside its SQL literal
    private static String escape(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
}
