/*
 * Sends writes, queries and deletes for the extension store as POST requests, and builds the JSON
 * condition strings they take. The instance methods put their arguments into a parameter map and
 * hand it to post. post resolves the address from api_map and sends the request through
 * DataRequestUtil with the application instance; replies go straight to the caller's listeners.
 * The static helpers return JSON text, so conditions can be nested by passing one helper's result
 * into getWhereAndJson or getWhereOrJson.
 */
package com.zenbefen.android.factory.util.extend;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's extension store: records of free JSON ("extends") kept for the app, written,
 * queried and deleted by JSON conditions. The addresses are the global APIs extend/update,
 * extend/show and extend/delete.
 * A condition is {"key":"value"}, {"and":[...]}, {"or":[...]} or {"key":{"in":[...]}}.
 */
public class ExtendDBManager {

    /**
     * Writes the record data over the records matching where (the server adds it when none
     * matches).
     */
    public void update(String data, String where, HGLNet.SuccessResponseListener successListener,
                       HGLNet.ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        params.put("where", where);
        // data and where travel as JSON text in the request body, not in the URL.
        post("extend/update", params, successListener, errorListener);
    }

    /**
     * Deletes the records matching where.
     */
    public void delete(String where, HGLNet.SuccessResponseListener successListener,
                       HGLNet.ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("where", where);
        post("extend/delete", params, successListener, errorListener);
    }

    /**
     * count records matching where from offset, in the order of sort ({"field":"desc"}).
     */
    public void show(int offset, int count, String where, String sort, HGLNet.SuccessResponseListener successListener,
                     HGLNet.ErrorResponseListener errorListener) {
        Map<String, String> params = new HashMap<>();
        // e.g. offset 20 and count 10 ask for the third page of ten.
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        params.put("where", where);
        params.put("sort", sort);
        post("extend/show", params, successListener, errorListener);
    }

    private void post(String key, Map<String, String> params, HGLNet.SuccessResponseListener successListener,
                      HGLNet.ErrorResponseListener errorListener) {
        // The address carries no parameters; everything goes in the POST body.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, key);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, successListener, errorListener, params);
    }

    /**
     * {"key":"value"}
     */
    public static String getParamJson(String key, String value) {
        JSONObject obj = new JSONObject();
        try {
            // A null value is stored as "", so the condition always has the key; if put throws,
            // the result is "{}".
            obj.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * All of the conditions.
     */
    public static String getWhereAndJson(String... conditions) {
        return join("and", conditions);
    }

    /**
     * Any of the conditions.
     */
    public static String getWhereOrJson(String... conditions) {
        return join("or", conditions);
    }

    /**
     * key is one of the values.
     */
    public static String getWhereInJson(String key, List<String> values) {
        // e.g. key "id" with ["1", "2"] gives {"id":{"in":["1","2"]}}.
        JSONObject obj = new JSONObject();
        try {
            JSONObject in = new JSONObject();
            in.put("in", new JSONArray(values));
            obj.put(key, in);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * e.g. getWhereAndJson("{\"a\":\"1\"}", "{\"b\":\"2\"}") gives {"and":[{"a":"1"},{"b":"2"}]}.
     */
    private static String join(String operator, String... conditions) {
        JSONObject obj = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String condition : conditions) {
                // Null conditions are skipped, so optional conditions can be passed as null.
                if (condition != null) {
                    // Each condition must be JSON object text; one that is not throws, and because
                    // the array then never reaches obj, the whole result is "{}".
                    array.put(new JSONObject(condition));
                }
            }
            obj.put(operator, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
