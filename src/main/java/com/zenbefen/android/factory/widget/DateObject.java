/*
 * Builds one row of a date, hour or minute picker and keeps its display text in listItem. The date
 * constructor normalises out-of-range days by stepping recursively into neighbouring months,
 * reduces week to 1..7 and labels the row either as today or with the weekday name. The hour and
 * minute constructor wraps the value and labels it with 时 or 分.
 */
package com.zenbefen.android.factory.widget;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateObject {
    private int year;
    private int week;
    private int hour;
    private int minute;
    private int month;
    private int day;
    /**
     * Display text for the row; it stays null when the hour/minute constructor gets -1.
     */
    private String listItem;

    public DateObject(int year, int month, int day, int week) {
        getDatas(year, month, day, week);
    }

    /**
     * Rolls day into range one month per call: above the month's length it subtracts that length
     * and moves forward, and below 1 it adds the previous month's length and moves back. This
     * repeats until the day fits, and a month outside 1..12 skips the switch and is stored as
     * given.
     */
    private void getDatas(int year, int month, int day, int week) {
        // Comes from Calendar, so February gives 29 in leap years.
        int maxday = getLastDayOfMonth(year, month);
        switch (month) {
            case 1:
                if (day > maxday) {
                    // Example: 2023, 1, day 40 exceeds 31, becoming 2023, 2, day 9, which fits.
                    getDatas(year, 2, day - maxday, week);
                    return;
                } else if (day < 1) {
                    // For day below 1 the day is counted back from the previous month's last day.
                    // Example: 2023, 2, day 0 becomes 2023, 1, day 31.
                    getDatas(year - 1, 12, getLastDayOfMonth(year - 1, 12) + day, week);
                    return;
                }
                break;
            case 2:
                if (day > maxday) {
                    getDatas(year, 3, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 1, getLastDayOfMonth(year, 1) + day, week);
                    return;
                }
                break;
            case 3:
                if (day > maxday) {
                    getDatas(year, 4, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 2, getLastDayOfMonth(year, 2) + day, week);
                    return;
                }
                break;
            case 4:
                if (day > maxday) {
                    getDatas(year, 5, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 3, getLastDayOfMonth(year, 3) + day, week);
                    return;
                }
                break;
            case 5:
                if (day > maxday) {
                    getDatas(year, 6, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 4, getLastDayOfMonth(year, 4) + day, week);
                    return;
                }
                break;
            case 6:
                if (day > maxday) {
                    getDatas(year, 7, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 5, getLastDayOfMonth(year, 5) + day, week);
                    return;
                }
                break;
            case 7:
                if (day > maxday) {
                    getDatas(year, 8, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 6, getLastDayOfMonth(year, 6) + day, week);
                    return;
                }
                break;
            case 8:
                if (day > maxday) {
                    getDatas(year, 9, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 7, getLastDayOfMonth(year, 7) + day, week);
                    return;
                }
                break;
            case 9:
                if (day > maxday) {
                    getDatas(year, 10, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 8, getLastDayOfMonth(year, 8) + day, week);
                    return;
                }
                break;
            case 10:
                if (day > maxday) {
                    getDatas(year, 11, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 9, getLastDayOfMonth(year, 9) + day, week);
                    return;
                }
                break;
            case 11:
                if (day > maxday) {
                    getDatas(year, 12, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 10, getLastDayOfMonth(year, 10) + day, week);
                    return;
                }
                break;
            case 12:
                if (day > maxday) {
                    // December is the only forward step that changes the year: 2023, 12, day 33
                    // becomes 2024, 1, day 2.
                    getDatas(year + 1, 1, day - maxday, week);
                    return;
                } else if (day < 1) {
                    getDatas(year, 11, getLastDayOfMonth(year, 11) + day, week);
                    return;
                }
                break;
        }
        this.year = year;
        this.month = month;
        this.day = day;
        // Java's remainder keeps the sign, so 0 becomes 7, 8 becomes 1 and 14 becomes 7, while -1
        // stays -1.
        this.week = (week % 7 == 0 ? 7 : week % 7);
        // Today is read from three separate Calendar instances and compared on day, year and
        // month, with month shifted from 0-based to 1-based.
        if (this.day == Calendar.getInstance().get(Calendar.DATE) && this.year == Calendar.getInstance().get(Calendar.YEAR) && this.month == (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
            listItem = this.year + "年" + String.format("%02d", month) + "月" + String.format("%02d", this.day) + "日" + "       " + "今天" + "  ";
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                // Rebuilds a Date from the normalised parts only to obtain its weekday name.
                date = format.parse(this.year + "-" + String.format("%02d", this.month) + "-" + String.format("%02d", this.day));
            } catch (ParseException e) {
            }
            listItem = this.year + "年" + String.format("%02d", month) + "月" + String.format("%02d", this.day) + "日" + "      " + getWeek(date);
        }
    }

    /**
     * isHour picks which value is used and the other is ignored. -1 leaves the row without a
     * label, and values at or above the limit wrap, so hour 25 becomes 1 and minute 75 becomes 15.
     */
    public DateObject(int hour, int minute, boolean isHour) {
        if (isHour) {
            if (hour != -1) {
                if (hour >= 24) {
                    this.hour = hour % 24;
                } else {
                    this.hour = hour;
                }
                listItem = this.hour + "时";
            }
        } else {
            if (minute != -1) {
                if (minute >= 60) {
                    this.minute = minute % 60;
                } else {
                    this.minute = minute;
                }
                listItem = this.minute + "分";
            }
        }
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getListItem() {
        return listItem;
    }

    public void setListItem(String listItem) {
        this.listItem = listItem;
    }

    /**
     * "EEEE" yields the full weekday name in the default locale.
     */
    public static String getWeek(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(date);
    }

    /**
     * 取得月天数
     */
    private int getLastDayOfMonth(int year, int month) {
        // Example: year 2024 and month 2 set February 2024, whose actual maximum day is 29.
        Calendar cale = Calendar.getInstance();
        // 先置为1号，避免当前日期较大时月份溢出到下个月
        cale.set(Calendar.DAY_OF_MONTH, 1);
        cale.set(Calendar.YEAR, year);
        cale.set(Calendar.MONTH, month - 1);
        // Moves to the month's last day and reads it back as the length.
        cale.set(Calendar.DAY_OF_MONTH,
                cale.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cale.get(Calendar.DAY_OF_MONTH);
    }
}
