// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): builds marker pictures.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
