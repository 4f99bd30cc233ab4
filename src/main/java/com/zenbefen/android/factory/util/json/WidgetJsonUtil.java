/*
 * Parses the credit pages' replies. The three list readers share getRows, which takes either a
 * bare array of rows or an object carrying them under "list". getInvitationNum reads the two
 * counters of the invitation reply. Every reader returns an empty list or null instead of
 * throwing.
 */
package com.zenbefen.android.factory.util.json;

import android.text.TextUtils;
import android.util.Pair;

import com.zenbefen.android.factory.bean.MyJiFenItemBean;
import com.zenbefen.android.factory.bean.PicBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

/**
 * Parses the replies of the credit pages. A row: {title | nick_name, avatar {host, dir, filepath,
 * filename}, credit1, operation_time (seconds), status}.
 */
public class WidgetJsonUtil {

    /**
     * The member's credit records: an array of rows.
     */
    public static ArrayList<MyJiFenItemBean> getMyCreditDetail(String json) {
        return getRows(json);
    }

    /**
     * The invited friends: {invite_num, success_num, list: [rows]}.
     */
    public static ArrayList<MyJiFenItemBean> getMyInvitationList(String json) {
        return getRows(json);
    }

    /**
     * The credit ranking, best first: an array of rows.
     */
    public static ArrayList<MyJiFenItemBean> getCreditRank(String json) {
        return getRows(json);
    }

    /**
     * The number of invitations sent and of those that succeeded; null without them.
     */
    public static Pair<Integer, Integer> getInvitationNum(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Without "invite_num" the result is null, even if "success_num" is present. A missing
            // "success_num" on its own becomes 0.
            if (!obj.has("invite_num")) {
                return null;
            }
            return new Pair<>(JsonUtil.parseIntJsonBykey(obj, "invite_num"), JsonUtil.parseIntJsonBykey(obj, "success_num"));
        } catch (Exception e) {
            return null;
        }
    }

    private static ArrayList<MyJiFenItemBean> getRows(String json) {
        ArrayList<MyJiFenItemBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            // nextValue reads the first value whatever its type, so one parse serves both shapes.
            // A string or number yields no array and an empty list.
            Object value = new JSONTokener(json.trim()).nextValue();
            JSONArray array = value instanceof JSONArray ? (JSONArray) value
                    : value instanceof JSONObject ? ((JSONObject) value).optJSONArray("list") : null;
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                MyJiFenItemBean bean = new MyJiFenItemBean();
                String title = JsonUtil.parseJsonBykey(obj, "title");
                // "title" is used when present, otherwise "nick_name".
                bean.setTitle(TextUtils.isEmpty(title) ? JsonUtil.parseJsonBykey(obj, "nick_name") : title);
                JSONObject avatar = obj.optJSONObject("avatar");
                if (avatar != null) {
                    PicBean pic = new PicBean();
                    pic.setUrl(JsonUtil.getIndexPic(avatar));
                    bean.setIcon(pic);
                }
                bean.setCredit1(JsonUtil.parseJsonBykey(obj, "credit1"));
                String time = JsonUtil.parseJsonBykey(obj, "operation_time");
                bean.setOperationTime(TextUtils.isEmpty(time) ? ""
                        : DataConvertUtil.timestampToString(ConvertUtils.toLong(time) * 1000L, "yyyy-MM-dd HH:mm"));
                bean.setStatus(JsonUtil.parseIntJsonBykey(obj, "status"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
