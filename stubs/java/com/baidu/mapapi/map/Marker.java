// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): a marker on the map.
package com.baidu.mapapi.map;

public class Marker extends Overlay {

    Marker(OverlayOptions options) {
        super(options);
    }
}
