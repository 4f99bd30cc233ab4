// Replacement for the OkGo HTTP library (not served): upload progress.
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    public long totalSize;
    public float fraction;
}
