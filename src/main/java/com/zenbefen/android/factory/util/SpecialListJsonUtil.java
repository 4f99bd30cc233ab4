/*
 * Parses the special topic replies: the head becomes a SpecialSlideBean of SpecialBean items, and
 * the items become SpecialContent. Both go through getArray, so a reply may be an array or a
 * single object, and malformed JSON reaches the caller as an exception. The static showColumn
 * flag, set beforehand with setShowColumn, decides in getSpecialContentList whether each item
 * takes its column name as its group. The flag holds for all callers until it is changed.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses the special topic replies. Pictures are objects {host, dir, filepath, filename}.
 */
public class SpecialListJsonUtil {

    /**
     * Whether items are grouped by their column (the column name becomes the group of the item).
     */
    private static boolean showColumn;

    /**
     * Must be called before getSpecialContentList to take effect, and affects every later parse.
     */
    public static void setShowColumn(boolean show) {
        showColumn = show;
    }

    /**
     * The topic head: an array (or one object) of {id, title, brief, indexpic, content_url,
     * publish_time, click_num}.
     */
    public static SpecialSlideBean getSpecialSlideBean(String json) throws Exception {
        JSONArray array = getArray(json);
        List<SpecialBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Elements that are not objects, such as strings, numbers or null, are skipped rather
            // than treated as errors.
            if (obj == null) {
                continue;
            }
            SpecialBean bean = new SpecialBean();
            bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            // indexpic is a picture object that JsonUtil.getIndexPic turns into the picture
            // string.
            bean.setImgUrl(JsonUtil.getIndexPic(obj.optJSONObject("indexpic")));
            // Both fields hold the same value, so readers of either one get the picture.
            bean.setIndexpic(bean.getImgUrl());
            bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
            bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            bean.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            list.add(bean);
        }
        SpecialSlideBean slideBean = new SpecialSlideBean();
        slideBean.setList(list);
        return slideBean;
    }

    /**
     * The topic items: an array of {id, title, indexpic, module_id, outlink, content_fromid,
     * publish_time, click_num, cssid, column_id, column_name, column_num, topic_column_id,
     * special_column_url}.
     */
    public static List<SpecialContent> getSpecialContentList(String json) throws Exception {
        JSONArray array = getArray(json);
        List<SpecialContent> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            SpecialContent content = new SpecialContent();
            content.setId(JsonUtil.parseJsonBykey(obj, "id"));
            content.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
            // Unlike the head, only imgUrl is set here.
            content.setImgUrl(JsonUtil.getIndexPic(obj.optJSONObject("indexpic")));
            content.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
            content.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            content.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
            content.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
            content.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
            content.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
            content.setColumnId(JsonUtil.parseJsonBykey(obj, "column_id"));
            content.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
            content.setColumn_num(JsonUtil.parseJsonBykey(obj, "column_num"));
            content.setTopic_column_id(JsonUtil.parseJsonBykey(obj, "topic_column_id"));
            content.setSpecial_column_url(JsonUtil.parseJsonBykey(obj, "special_column_url"));
            // With showColumn false the group keeps the bean's default, so items are not grouped.
            if (showColumn) {
                content.setSpecialContentColumn(content.getColumn_name());
            }
            list.add(content);
        }
        return list;
    }

    private static JSONArray getArray(String json) throws Exception {
        // A null json throws NullPointerException at trim, and empty text makes nextValue throw
        // JSONException.
        Object value = new JSONTokener(json.trim()).nextValue();
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        if (value instanceof JSONObject) {
            // Wraps a single object so both callers can loop the same way.
            return new JSONArray().put(value);
        }
        // Any other top-level value, such as a string, a number or JSON null, ends here as an
        // exception.
        throw new IllegalArgumentException("not JSON: " + json);
    }
}
