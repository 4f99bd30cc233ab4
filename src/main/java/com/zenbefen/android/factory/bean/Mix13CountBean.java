/*
 * Wraps a single int, loadedCount, which is 0 until set.
 */
package com.zenbefen.android.factory.bean;

public class Mix13CountBean {
    private int loadedCount;

    public int getLoadedCount() {
        return loadedCount;
    }

    public void setLoadedCount(int loadedCount) {
        this.loadedCount = loadedCount;
    }
}
