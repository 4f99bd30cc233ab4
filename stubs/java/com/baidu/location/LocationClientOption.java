// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the options of a location request.
package com.baidu.location;

public class LocationClientOption {

    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
