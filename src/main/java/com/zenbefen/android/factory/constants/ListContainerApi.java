/*
 * Builds request URLs for a list container. Each public getter passes the caller's module sign_map
 * and one fixed key name to ConfigureUtils.getUrl and returns its result unchanged, so the URL
 * text comes wholly from the configuration behind that map. The class holds no state.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class ListContainerApi {

    /**
     * These values are the key names given to getUrl, and they carry no attrs/ prefix.
     */
    public static final String LIST_CONTAINER_NEWS_LIST = "news_list";

    public static final String LIST_CONTAINER_ADC = "adc";

    public static final String LIST_CONTAINER_AREA = "area";

    public static final String LIST_CONTAINER_SPRING_TIDE = "springTide";

    public static final String LIST_CONTAINER_COLUMN_URL = "column_url";

    public static final String LIST_CONTAINER_SUBSCRIBE_SORT_LIST = "subscribe_sort_list";

    /**
     * The map comes first and the key second. The map is passed straight through without a null
     * check here.
     */
    public static String getListContainerAreaApi(Map<String, String> sign_map) {
        return ConfigureUtils.getUrl(sign_map, LIST_CONTAINER_AREA);
    }

    public static String getListContainerColumnApi(Map<String, String> sign_map) {
        return ConfigureUtils.getUrl(sign_map, LIST_CONTAINER_COLUMN_URL);
    }

    public static String getListContainerSubscribeSortListApi(Map<String, String> sign_map) {
        return  ConfigureUtils.getUrl(sign_map, LIST_CONTAINER_SUBSCRIBE_SORT_LIST);
    }

    public static String getListContainerNewsListApi(Map<String, String> sign_map) {
        return  ConfigureUtils.getUrl(sign_map, LIST_CONTAINER_NEWS_LIST);
    }

    public static String getListContainerAdcApi(Map<String, String> sign_map) {
        return  ConfigureUtils.getUrl(sign_map, LIST_CONTAINER_ADC);
    }

}
