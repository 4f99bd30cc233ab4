/*
 * Resolves the subscription module's endpoints. Each method looks up one named key in the module's
 * api_data through ConfigureUtils.getUrl, and some pass a params map along as well. Nothing here
 * is cached, so every call reflects the api_data given.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * API addresses of the subscriptions (harvest) module.
 */
public class ModHarvestApi {

    /**
     * The sources the member subscribed: [{site_id, name, brief, indexpic}].
     */
    public static String getHarMySubscribe(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, "har_mySubscribe");
    }

    /**
     * Contents of all subscribed sources: {data: [...]}.
     */
    public static String getMySubscribeContent(Map<String, String> api_data, Map<String, String> params) {
        // The caller's params map goes to getUrl with the key; paging or filter values must be in
        // it before this call.
        return ConfigureUtils.getUrl(api_data, "my_subscribe_content", params);
    }

    /**
     * Contents of one source (site_id): a bare array.
     */
    public static String getContents(Map<String, String> api_data, Map<String, String> params) {
        return ConfigureUtils.getUrl(api_data, "contents", params);
    }

    /**
     * Search in the subscribed sources (&search_text, &site_id, &offset): a bare array.
     */
    public static String getHarvestNewsSearch(Map<String, String> api_data) {
        // No params map is passed here, so the caller must append the search values to the
        // returned URL itself.
        return ConfigureUtils.getUrl(api_data, "news_search");
    }
}
