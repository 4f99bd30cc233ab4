// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the map view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Map view. This stand-in shows a plain grey area; touches go to the map's touch listener.
 */
public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private boolean showZoomControls = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE5E3DF);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        // Only stored, because there are no zoom buttons here, while the SDK shows or hides its
        // own buttons.
        showZoomControls = show;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    public void onResume() {
        // nothing is rendered, so there is nothing to resume
    }

    public void onPause() {
        // nothing is rendered, so there is nothing to pause
    }

    public void onDestroy() {
        map.clear();
    }
}
