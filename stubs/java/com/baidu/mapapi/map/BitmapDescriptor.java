// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): a marker picture.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
