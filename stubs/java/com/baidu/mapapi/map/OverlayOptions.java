// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the description of something drawn on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
