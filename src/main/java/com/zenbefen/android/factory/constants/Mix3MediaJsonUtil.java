/*
 * Turns JSON text into VodBean objects through getVodDetailBean, which comes from
 * MixMediaJsonParse. One method builds a single bean from the first entry of pic_list. The other
 * two build lists from news_list or video_list. Any parse error yields null for the single bean
 * and an empty list for the lists, never a partial list.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mix3MediaJsonUtil extends MixMediaJsonParse {
    public static VodBean getPicListBean(String json) {
        try {
            // Malformed text throws here, and the catch below turns it into a null result.
            JSONObject obj = new JSONObject(json);

            // The raw text is searched for pic_list before the parsed value is checked, and either
            // test failing returns null.
            if (!json.contains("pic_list") || Util.isEmpty(JsonUtil.parseJsonBykey(obj, "pic_list")))
                return null;

            JSONArray array = obj.getJSONArray("pic_list");

            // Only the first element is used. An empty array makes getJSONObject(0) throw, so the
            // result is null.
            return getVodDetailBean(array.getJSONObject(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static ArrayList<VodBean> getNewsVideoList(String json){
        ArrayList<VodBean> list = new ArrayList<VodBean>();
        try{

            JSONArray array = new JSONObject(json).getJSONArray("news_list");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // optJSONObject gives null for an element that is not an object, and that null
                // goes to getVodDetailBean.
                VodBean bean = getVodDetailBean(array.optJSONObject(i));
                list.add(bean);
            }
        }catch (Exception e){
            // Clearing the list means a failure partway through, such as at element 3 of 5,
            // returns an empty list rather than the 2 beans already added.
            list.clear();
        }
        return list;
    }
    public static ArrayList<VodBean> getVideoList(String json){
        ArrayList<VodBean> list = new ArrayList<VodBean>();
        try{

            JSONArray array = new JSONObject(json).getJSONArray("video_list");
            int length = array.length();
            for (int i = 0; i < length; i++) {
                VodBean bean = getVodDetailBean(array.optJSONObject(i));
                list.add(bean);
            }
        }catch (Exception e){
            list.clear();
        }
        return list;
    }
}
