/*
 * getViewRoot returns the cell's view, and setData fills it from an untyped item.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;

/**
 * One cell of a PagerGridItemAdapter: its view, filled from one data item.
 */
public interface BaseItemHolder {

    View getViewRoot();

    void setData(Object object);
}
