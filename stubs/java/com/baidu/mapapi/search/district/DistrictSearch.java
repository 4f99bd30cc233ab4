// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): district outline search.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * District outlines. This stand-in has no search service: every search answers on the main
 * thread with RESULT_NOT_FOUND and no outline.
 */
public class DistrictSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        if (option == null || option.cityName == null) {
            return false;
        }
        final OnGetDistricSearchResultListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onGetDistrictResult(new DistrictResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
