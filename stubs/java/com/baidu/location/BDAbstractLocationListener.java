// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): receives location results.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
