/*
 * Plain holder of one picker day, filled only through its setters; both fields stay null until
 * set.
 */
package com.zenbefen.android.factory.helpmodule;

/**
 * One day of the help list's day picker: day of month and month as plain numbers ("5", "3").
 */
public class HelpRadioBean {

    /**
     * Kept as text, so a caller must parse it to compare or order days.
     */
    private String date;
    private String month;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
