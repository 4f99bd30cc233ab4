// Stand-in for the SiLi analytics SDK wrapper (not served): keeps each record it is asked to
// upload instead of posting it to the upload API.
package com.zenbefen.android.library.silistatistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiLiStatisticsUtil {

    private static final List<Map<String, Object>> posted = new ArrayList<>();

    public static void init(String appKey, String uploadApi) {
    }

    public static synchronized void postInfo(Context context, Map<String, Object> params) {
        posted.add(new HashMap<>(params));
    }

    public static synchronized List<Map<String, Object>> getPosted() {
        return new ArrayList<>(posted);
    }
}
