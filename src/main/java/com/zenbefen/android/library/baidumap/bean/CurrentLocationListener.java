/*
 * Outcome of one location request; LocationUtil calls exactly one of the two methods for each
 * request.
 */
package com.zenbefen.android.library.baidumap.bean;

import com.baidu.location.BDLocation;

/**
 * Result of one location request.
 */
public interface CurrentLocationListener {

    void onReceiveLocationSuccess(BDLocation location);

    void onReceiveLocationFail();
}
