/*
 * Holds a location and two forecast times as plain text, set and read through accessors with no
 * parsing or checks; it is not Serializable.
 */
package com.zenbefen.android.factory.bean;

/**
 * Tide forecast of one location: day and night tide times.
 */
public class TideForecastBean {

    private String location;
    /**
     * Both times stay as the text received, so formatting and comparing them are left to the
     * reader.
     */
    private String startForeTime;
    private String endForeTime;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartForeTime() {
        return startForeTime;
    }

    public void setStartForeTime(String startForeTime) {
        this.startForeTime = startForeTime;
    }

    public String getEndForeTime() {
        return endForeTime;
    }

    public void setEndForeTime(String endForeTime) {
        this.endForeTime = endForeTime;
    }
}
