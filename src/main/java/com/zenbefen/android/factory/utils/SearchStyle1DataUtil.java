/*
 * Converts a search subscription JSON response into a SearchSubscribeResult that holds a title and
 * a list of SearchSubscribeBean items. getSubscribeData walks the "list" array and hands each
 * object to getSubscribe, which copies its string fields and builds a picture address.
 */
package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.bean.SearchSubscribeBean;
import com.zenbefen.android.factory.bean.SearchSubscribeResult;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchStyle1DataUtil {
    /**
     * A null response returns null. setList is called only when "list" is a non-empty array, and
     * entries that are not objects are skipped because optJSONObject returns null for them.
     */
    public static SearchSubscribeResult getSubscribeData(JSONObject response) {
        if(null == response){
            return null;
        }
        SearchSubscribeResult result = new SearchSubscribeResult();
        result.setTitle(JsonUtil.parseJsonBykey(response, "title"));
        ArrayList<SearchSubscribeBean> lists = new ArrayList<>();
        JSONArray array = response.optJSONArray("list");
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                SearchSubscribeBean subscribe = getSubscribe(array.optJSONObject(i));
                if(null != subscribe){
                    lists.add(subscribe);
                }
            }
            result.setList(lists);
        }
        return result;
    }

    private static SearchSubscribeBean getSubscribe(JSONObject obj){
        if(null == obj){
            return null;
        }
        SearchSubscribeBean bean = new SearchSubscribeBean();
        bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
        bean.setSort_id(JsonUtil.parseJsonBykey(obj, "sort_id"));
        bean.setType_id(JsonUtil.parseJsonBykey(obj, "type_id"));
        bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setMcrosite_url(JsonUtil.parseJsonBykey(obj, "mcrosite_url"));
        bean.setIs_outlink(JsonUtil.parseJsonBykey(obj, "is_outlink"));
        bean.setApp_uuid(JsonUtil.parseJsonBykey(obj, "app_uuid"));
        bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
        // The picture address joins host, dir, filepath and filename in that order; for example,
        // "h/", "d/", "p/" and "f.jpg" give "h/d/p/f.jpg". If this throws, indexpic is left unset
        // but the other fields stay filled.
        try {
            //添加图片地址
            JSONObject indexPic = obj.optJSONObject("indexpic");
            String indexPicStr = JsonUtil.parseJsonBykey(indexPic, "host")
                    + JsonUtil.parseJsonBykey(indexPic, "dir")
                    + JsonUtil.parseJsonBykey(indexPic, "filepath")
                    + JsonUtil.parseJsonBykey(indexPic, "filename");
            bean.setIndexpic(indexPicStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bean;
    }
}
