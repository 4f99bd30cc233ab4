/*
 * Runs district searches by city name and passes each successful result to one listener.
 * initDistrictSearchEngine must run first: without an engine getDistrictSearchResult does nothing.
 * onDestory frees the engine, and a later init builds a new one.
 */
package com.zenbefen.android.library.baidumap;

import android.content.Context;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;

/**
 * Map searches of a screen: the outline of a city district.
 */
public class BaiduSearchUtil {

    public interface DistricSearchResultListener {
        void getDistrictResult(DistrictResult result);
    }

    /**
     * Null before init and after onDestory; every method checks it first.
     */
    private DistrictSearch mDistrictSearch;

    private BaiduSearchUtil() {
    }

    public static BaiduSearchUtil getInstance(Context context) {
        return new BaiduSearchUtil();
    }

    /**
     * Creates the district search; only found outlines reach the listener.
     */
    public void initDistrictSearchEngine(final DistricSearchResultListener listener) {
        // A second init frees the previous engine first, so only one engine and listener are live.
        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
        }
        mDistrictSearch = DistrictSearch.newInstance();
        mDistrictSearch.setOnDistrictSearchListener(new OnGetDistricSearchResultListener() {
            @Override
            public void onGetDistrictResult(DistrictResult result) {
                // Null results, results with an error, or a missing listener are dropped with no
                // callback.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && listener != null) {
                    listener.getDistrictResult(result);
                }
            }
        });
    }

    /**
     * The answer comes later through the listener set in initDistrictSearchEngine.
     */
    public void getDistrictSearchResult(String cityName) {
        if (mDistrictSearch != null) {
            mDistrictSearch.searchDistrict(new DistrictSearchOption().cityName(cityName));
        }
    }

    public void onDestory() {
        if (mDistrictSearch != null) {
            mDistrictSearch.destroy();
            mDistrictSearch = null;
        }
    }
}
