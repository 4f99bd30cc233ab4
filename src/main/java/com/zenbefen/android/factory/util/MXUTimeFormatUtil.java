/*
 * Every public formatter first turns its input into epoch milliseconds with parseTime, which gives
 * -1 for anything unreadable. An unreadable input is returned unchanged; otherwise a relative
 * phrase or a SimpleDateFormat pattern is chosen. getRelativeTime supplies the shared short-range
 * wording, and isThisYear chooses between patterns with and without the year. All parsing and
 * formatting use the default time zone with Locale.CHINA.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.util.DataConvertUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Display formats for times and durations of list items.
 * <p>
 * A time may be given as a Unix timestamp (up to 10 digits: seconds, more: milliseconds) or as
 * text "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd". Relative times count from now:
 * <ul>
 * <li>under a minute (or up to a minute ahead): 刚刚</li>
 * <li>under an hour: N分钟前</li>
 * <li>under a day: N小时前</li>
 * </ul>
 */
public class MXUTimeFormatUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Longest first: parse(String) can stop before the end of the text, so "yyyy-MM-dd" alone
     * would read "2020-05-01 08:30" and drop the time.
     */
    private static final String[] TEXT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * List time: 刚刚, N分钟前, N小时前; older times as MM-dd in the current year, else
     * yyyy-MM-dd. An unreadable time is returned as given ("" for null).
     */
    public static String getChangeChengTime(String time) {
        long millis = parseTime(time, null);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        String relative = getRelativeTime(millis);
        if (relative != null) {
            return relative;
        }
        // A time two days old keeps only month and day when it falls in this year; one from an
        // earlier year keeps its year.
        return format(millis, isThisYear(millis) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * Start time of a live spot: MM-dd HH:mm in the current year, else yyyy-MM-dd HH:mm. An
     * unreadable time is returned as given ("" for null).
     */
    public static String getChangeChengSpotTime(String time) {
        long millis = parseTime(time, null);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        return format(millis, isThisYear(millis) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /**
     * Message time: 刚刚, N分钟前, N小时前, N天前 (under 30 days); older times written with
     * pattern. Text times are read with pattern first. An unreadable time is returned as given
     * ("" for null).
     */
    public static String format_StyleListDetail2(String time, String pattern) {
        long millis = parseTime(time, pattern);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        String relative = getRelativeTime(millis);
        if (relative != null) {
            return relative;
        }
        long diff = System.currentTimeMillis() - millis;
        // Reached only for a difference of at least a day, so N runs from 1 to 29; e.g. 50 hours
        // gives 1天前. A time more than a minute ahead fails diff > 0 and is formatted with the
        // pattern.
        if (diff > 0 && diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // Without a pattern, the full "yyyy-MM-dd HH:mm:ss" form is used.
        return format(millis, TextUtils.isEmpty(pattern) ? TEXT_PATTERNS[0] : pattern);
    }

    /**
     * The time written with pattern, e.g. "yyyy年MM月dd日". An unreadable time is returned as
     * given ("" for null).
     */
    public static String formatTime(String time, String pattern) {
        long millis = parseTime(time, null);
        // An empty pattern also returns the input unchanged.
        if (millis < 0 || TextUtils.isEmpty(pattern)) {
            return time == null ? "" : time;
        }
        return format(millis, pattern);
    }

    /**
     * The start of the day that is days from today, as "yyyy-MM-dd 00:00:00" (0 = today,
     * 1 = tomorrow, -1 = yesterday).
     */
    public static String getDateZero(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year, so -1 on the first of a month gives the last day
        // of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A duration in seconds as mm:ss, or H:mm:ss from one hour on (125 gives 02:05, 3725 gives
     * 1:02:05). A value that is not a number is returned as given ("" for null or empty).
     */
    public static String getChangchengDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return "";
        }
        long seconds;
        try {
            // Read as a double and truncated, so "125.9" counts as 125 seconds. Values above
            // Integer.MAX_VALUE are capped before the int cast.
            seconds = (long) Double.parseDouble(duration.trim());
        } catch (NumberFormatException e) {
            return duration;
        }
        return DataConvertUtil.getAudioTime((int) Math.min(seconds, Integer.MAX_VALUE));
    }

    /**
     * 刚刚, N分钟前 or N小时前 while the time is less than a day ago; null otherwise.
     */
    private static String getRelativeTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        // No phrase is given for a time more than a minute ahead or a full day or more ago.
        // Division truncates, so 90 minutes gives 1小时前.
        if (diff < -MINUTE || diff >= DAY) {
            return null;
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        return diff / HOUR + "小时前";
    }

    /**
     * Milliseconds of a timestamp or text time, -1 when it cannot be read.
     */
    private static long parseTime(String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String value = time.trim();
        // Up to 10 digits are seconds, e.g. "1000" is read as 1000000 ms; longer digit strings are
        // milliseconds. A number too long for a long is caught and gives -1.
        if (value.matches("\\d+")) {
            try {
                long stamp = Long.parseLong(value);
                return value.length() <= 10 ? stamp * 1000L : stamp;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        // The caller's pattern is tried before the built-in ones, so its reading wins when more
        // than one would match.
        if (!TextUtils.isEmpty(pattern)) {
            long millis = parseText(value, pattern);
            if (millis >= 0) {
                return millis;
            }
        }
        for (String textPattern : TEXT_PATTERNS) {
            long millis = parseText(value, textPattern);
            if (millis >= 0) {
                return millis;
            }
        }
        return -1;
    }

    private static long parseText(String value, String pattern) {
        // A new formatter on each call, so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over.
        format.setLenient(false);
        try {
            Date date = format.parse(value);
            return date == null ? -1 : date.getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    private static boolean isThisYear(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // Years are compared in the default time zone, so a time late on 31 December of the year
        // before counts as another year.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
