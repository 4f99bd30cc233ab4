// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {

    private final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
