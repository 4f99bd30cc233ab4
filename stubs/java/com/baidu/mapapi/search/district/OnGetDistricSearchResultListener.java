// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): receives district outlines.
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {

    void onGetDistrictResult(DistrictResult result);
}
