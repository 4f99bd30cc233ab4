/*
 * Turns JSON arrays from the subscriptions module into bean lists. Plain fields are read through
 * JsonUtil.parseJsonBykey and picture objects through JsonUtil.getIndexPic. getItemBeanList takes
 * an array the caller has already parsed. getSubscribeList parses the raw reply itself and reports
 * any failure as null.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the replies of the subscriptions module. Pictures and videos are objects
 * {host, dir, filepath, filename}.
 */
public class Harvest5JsonUtil {

    /**
     * Contents: [{id, title, brief, indexpic, outlink, module_id, bundle_id, content_id,
     * content_fromid, content_url, column_id, column_name, site_id, publish_time, click_num,
     * video, subscribe: {name, indexpic}}]; empty for a null array.
     */
    public static ArrayList<Harvest5ItemBean> getItemBeanList(JSONArray array) {
        // Never null: a null array gives an empty list. Entries that are not objects are skipped,
        // so the list can be shorter than the array.
        ArrayList<Harvest5ItemBean> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            Harvest5ItemBean bean = new Harvest5ItemBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            // optJSONObject gives null for a missing key or for a value that is not an object, and
            // that null is passed to getIndexPic as it is.
            bean.setImgUrl(JsonUtil.getIndexPic(obj.optJSONObject("indexpic")));
            bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
            bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
            bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
            bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            JSONObject video = obj.optJSONObject("video");
            // video may be a picture-style object or plain text. An object goes through
            // getIndexPic; anything else is read as a string under the same key.
            bean.setVideo(video != null ? JsonUtil.getIndexPic(video) : JsonUtil.parseJsonBykey(obj, "video"));
            JSONObject subscribe = obj.optJSONObject("subscribe");
            // Without a subscribe object, the subscribe name and logo are never set on the bean.
            if (subscribe != null) {
                bean.setSubscribe_name(JsonUtil.parseJsonBykey(subscribe, "name"));
                bean.setSubscribe_logo(JsonUtil.getIndexPic(subscribe.optJSONObject("indexpic")));
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Subscribed sources [{site_id, sort_id, name, brief, is_subscribe, content_url, indexpic}]:
     * the reply itself when key is empty, else the array under key of the reply object. Null
     * when the reply holds no such array.
     */
    public static ArrayList<SubscribeBean> getSubscribeList(String json, String key) {
        // Null covers an empty reply, an unreadable one and a missing array alike, while an empty
        // list means the array had no entries.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // E.g. an empty key needs a reply like "[{...}]", and key "data" needs
            // "{"data":[...]}". A missing or non-array value under the key gives null.
            JSONArray array = TextUtils.isEmpty(key) ? new JSONArray(json) : new JSONObject(json).optJSONArray(key);
            if (array == null) {
                return null;
            }
            ArrayList<SubscribeBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    continue;
                }
                SubscribeBean bean = new SubscribeBean();
                bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
                bean.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                bean.setIs_subscribe(JsonUtil.parseJsonBykey(obj, "is_subscribe"));
                bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                bean.setIndexpic(JsonUtil.getIndexPic(obj.optJSONObject("indexpic")));
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
