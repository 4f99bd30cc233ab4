/*
 * Reads the device's current day and month from a fresh Calendar, in the default time zone, on
 * every call.
 */
package com.zenbefen.android.factory.helpmodule;

import java.util.Calendar;

/**
 * Today's date for the help list's day picker.
 */
public class InternalDateUtil {

    /**
     * Day of the month, 1-31.
     */
    public static int getCurrentDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Month, 1-12.
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0, so March reads 2 and is returned as 3.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }
}
