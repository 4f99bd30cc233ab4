// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the district searched for.
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {

    /**
     * Only a city is kept; the SDK option also takes a district name through districtName().
     */
    String cityName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
}
