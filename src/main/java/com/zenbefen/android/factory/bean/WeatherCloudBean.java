/*
 * Holds the current temperature as text and the daily list as set, returned without a copy. The
 * list is null until set, so check it is present and not empty before taking today's entry at
 * index 0.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * Weather of a city: the temperature now and the forecast by day, today first.
 */
public class WeatherCloudBean {

    private String now_tmp;
    private ArrayList<WeatherCloudDayBean> dailyBean;

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public ArrayList<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(ArrayList<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }
}
