/*
 * Turns the JSON array of the area reply into two levels of beans, city groups each holding their
 * cities, for the location list. Parsing never throws: anything that goes wrong ends with the
 * groups read so far.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ListLocationCityBean;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parses the replies of the list container module.
 */
public class ModListContainerDataUtil {

    /**
     * The city list of the "area" reply: [{id, name, childs_column_data: [{id, name, letter,
     * latitude, longitude, indexpic}]}]; empty when the reply is not such an array.
     */
    public static ArrayList<ListLocationCityBean> getNewCityDatas(String json) {
        ArrayList<ListLocationCityBean> list = new ArrayList<>();
        try {
            // A reply that is not a JSON array throws here and goes to the catch, so the caller
            // gets the empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                // Entries that are not objects, such as numbers or null, are skipped rather than
                // ending the parse.
                if (obj == null) {
                    continue;
                }
                ListLocationCityBean group = new ListLocationCityBean();
                group.setId(JsonUtil.parseJsonBykey(obj, "id"));
                group.setName(JsonUtil.parseJsonBykey(obj, "name"));
                ArrayList<LocationCityBean> cities = new ArrayList<>();
                JSONArray childs = obj.optJSONArray("childs_column_data");
                // A group without a childs_column_data array gets an empty city list, not null.
                for (int j = 0; childs != null && j < childs.length(); j++) {
                    JSONObject child = childs.optJSONObject(j);
                    if (child == null) {
                        continue;
                    }
                    LocationCityBean city = new LocationCityBean();
                    city.setId(JsonUtil.parseJsonBykey(child, "id"));
                    city.setCity(JsonUtil.parseJsonBykey(child, "name"));
                    city.setLetter(JsonUtil.parseJsonBykey(child, "letter"));
                    city.setLatitude(JsonUtil.parseJsonBykey(child, "latitude"));
                    city.setLongitude(JsonUtil.parseJsonBykey(child, "longitude"));
                    // A missing indexpic object passes null to JsonUtil.getIndexPic.
                    city.setIndexpic(JsonUtil.getIndexPic(child.optJSONObject("indexpic")));
                    cities.add(city);
                }
                group.setChilds_column_data(cities);
                list.add(group);
            }
        } catch (Exception e) {
            // An exception keeps the groups already added, so a failure in the middle returns a
            // partial list.
            e.printStackTrace();
        }
        return list;
    }
}
