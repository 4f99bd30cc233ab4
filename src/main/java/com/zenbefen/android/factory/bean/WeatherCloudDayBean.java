/*
 * Holds one day's forecast as three text fields with accessors and no parsing. The temperatures
 * stay strings, so a reader computing with them must parse them and handle null or non-numeric
 * text.
 */
package com.zenbefen.android.factory.bean;

/**
 * Forecast of one day: lowest and highest temperature and the day's weather text.
 */
public class WeatherCloudDayBean {

    private String tmpMin;
    private String tmpMax;
    private String txt_d;

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public String getTxt_d() {
        return txt_d;
    }

    public void setTxt_d(String txt_d) {
        this.txt_d = txt_d;
    }
}
