/*
 * Turns a timestamp into a label relative to the current date for display.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Calendar;
import java.util.Date;

public class Spot14Util {

    /**
     * Reference "now", set again on each call, so the day labels follow the current date.
     */
    private static Calendar currentData;

    /**
     * Accepts seconds or milliseconds as a string; a 10-digit value is taken as seconds and gets
     * "000" appended, so "1700000000" becomes "1700000000000". Empty input gives null. Only dates
     * in the current year are compared by day of year. A difference of 0, 1 or 2 days gives the
     * today, tomorrow or day-after string. Every other case, including past days and other years,
     * uses the given format.
     */
    public static String getTimeDate(String time, String format) {
        if (Util.isEmpty(time)) {
            return null;
        }

        if (currentData == null) {
            currentData = Calendar.getInstance();
        }
        currentData.setTime(new Date(System.currentTimeMillis()));

        if (time.length() == 10) {
            time += "000";
        }

        String timeDate;
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(ConvertUtils.toLong(time));
        calendar.setTime(date);
        if (calendar.get(Calendar.YEAR) == currentData.get(Calendar.YEAR)) {
            int daySubtract = calendar.get(Calendar.DAY_OF_YEAR) - currentData.get(Calendar.DAY_OF_YEAR);
            if (daySubtract == 0) {
                timeDate = ResourceUtils.getString(R.string.spot14_date_today_tv);
            } else if (daySubtract == 1) {
                timeDate = ResourceUtils.getString(R.string.spot14_date_tomorrow_tv);
            } else if (daySubtract == 2) {
                timeDate = ResourceUtils.getString(R.string.spot14_date_after_tv);
            } else {
                timeDate = DataConvertUtil.date2String(date, format);
            }
        } else {
            timeDate = DataConvertUtil.date2String(date, format);
        }
        return timeDate;
    }
}
