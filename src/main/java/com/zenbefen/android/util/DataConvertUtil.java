/*
 * Parses and formats times for display. Timestamps and several date layouts come in as text, are
 * brought to milliseconds, and are rendered either with a caller's pattern or as relative Chinese
 * texts. parseAny is the shared reader: it tries a numeric timestamp before each layout in
 * PATTERNS. formatTime and standard_MixList build on it, while getRefrshTime and getDaysBetween
 * turn a time into "ago" texts. Formats are created per call with Locale.CHINA, and day arithmetic
 * uses the device's default time zone.
 */
package com.zenbefen.android.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts. Timestamps in and out are milliseconds; a numeric text of ten digits or
 * fewer is read as seconds.
 */
public class DataConvertUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Tried in this order. SimpleDateFormat.parse ignores text after a match, so a longer layout
     * must come before its shorter prefix; otherwise "yyyy-MM-dd" would accept a full date-time
     * and drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1. The first entry is Sunday because DAY_OF_WEEK
     * counts Sunday as 1.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String timestampToString(long time, String pattern) {
        // A new SimpleDateFormat is made per call because instances are not thread-safe and must
        // not be shared.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * The time of the text read with the pattern, or 0 when it does not match.
     */
    public static long stringToTimestamp(String time, String pattern) {
        Date date = formatTimeToDate(time, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static Date formatTimeToDate(String time, String pattern) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            // Parsing is lenient by default, and any text after the pattern is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String date2String(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * A numeric timestamp text in milliseconds, or 0 when the text is not a number.
     */
    public static long timestampToLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String s = time.trim();
        // Only plain digits pass; signs, decimals and inner spaces give 0.
        if (!s.matches("\\d+")) {
            return 0;
        }
        try {
            long value = Long.parseLong(s);
            // Ten digits or fewer are seconds: "1500" gives 1500000 ms. Eleven or more digits are
            // taken as milliseconds. Text of more than 19 digits overflows a long and gives 0.
            return s.length() <= 10 ? value * 1000 : value;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A time from the server (timestamp or date text) shown with the pattern; "" when it cannot
     * be read.
     */
    public static String formatTime(String time, String pattern) {
        long ms = parseAny(time);
        // Times at or before the epoch give "", just as unreadable ones do.
        return ms <= 0 ? "" : timestampToString(ms, pattern);
    }

    /**
     * Re-formats a text read with fromPattern into toPattern; "" when it does not match.
     */
    public static String formatTime(String time, String fromPattern, String toPattern) {
        Date date = formatTimeToDate(time, fromPattern);
        return date == null ? "" : date2String(date, toPattern);
    }

    /**
     * Same as formatTime(time, pattern).
     */
    public static String setFormatData(String time, String pattern) {
        return formatTime(time, pattern);
    }

    public static String getNowTime(String pattern) {
        return timestampToString(System.currentTimeMillis(), pattern);
    }

    public static int getNowYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * True when first is later than second (both read with the pattern).
     */
    public static boolean compareTime(String first, String second, String pattern) {
        Date a = formatTimeToDate(first, pattern);
        Date b = formatTimeToDate(second, pattern);
        // An unreadable text on either side gives false.
        return a != null && b != null && a.getTime() > b.getTime();
    }

    /**
     * Calendar days from start to end (negative when end comes first).
     */
    public static int daysBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        // Rounding absorbs days of 23 or 25 hours around daylight saving changes, where the
        // difference between midnights is not an exact multiple of DAY.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY);
    }

    /**
     * "今天", "昨天", "前天", "N天前", or for days to come "明天" and "N天后".
     */
    public static String getDaysBetween(Date date) {
        // Positive when date lies before today. A null date gives 0 and so "今天".
        int days = daysBetween(date, new Date());
        switch (days) {
            case 0:
                return "今天";
            case 1:
                return "昨天";
            case 2:
                return "前天";
            case -1:
                return "明天";
            default:
                // E.g. 5 gives "5天前", and -3 gives "3天后".
                return days > 0 ? days + "天前" : (-days) + "天后";
        }
    }

    /**
     * The weekday of the time text, e.g. "星期一".
     */
    public static String dayForWeek(String time, String pattern) {
        Date date = formatTimeToDate(time, pattern);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * How long ago: "刚刚", "N分钟前", "N小时前", else the date in the pattern.
     */
    public static String getRefrshTime(long time, String pattern) {
        long diff = System.currentTimeMillis() - time;
        // A time in the future has a negative diff and also gives "刚刚".
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // The division floors: 150000 ms gives "2分钟前".
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return timestampToString(time, pattern);
    }

    /**
     * List time text of a timestamp or a text in the pattern: recent ones as in getRefrshTime,
     * this year's as "MM-dd", older ones as "yyyy-MM-dd".
     */
    public static String standard_MixList(String time, String pattern) {
        // Numeric text is tried first, then the caller's pattern, then the fixed PATTERNS.
        long ms = timestampToLong(time);
        if (ms == 0) {
            ms = stringToTimestamp(time, pattern);
        }
        if (ms == 0) {
            ms = parseAny(time);
        }
        if (ms <= 0) {
            return "";
        }
        long diff = System.currentTimeMillis() - ms;
        // The diff >= 0 check keeps future times out of the relative texts; they fall through to
        // the date forms.
        if (diff >= 0 && diff < DAY) {
            return getRefrshTime(ms, pattern);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        // Compared against the current year in the default time zone.
        if (calendar.get(Calendar.YEAR) == getNowYear()) {
            return timestampToString(ms, "MM-dd");
        }
        return timestampToString(ms, "yyyy-MM-dd");
    }

    /**
     * Seconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String getAudioTime(int seconds) {
        // Negative input shows as "00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            // E.g. 3725 gives h 1, m 2, s 5, so "1:02:05"; 125 gives "02:05".
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    private static long parseAny(String time) {
        long ms = timestampToLong(time);
        if (ms > 0) {
            return ms;
        }
        for (String p : PATTERNS) {
            long value = stringToTimestamp(time, p);
            // 0 is the no-match result, so a layout that parses exactly to the epoch is also
            // skipped.
            if (value != 0) {
                return value;
            }
        }
        return 0;
    }

    /**
     * Midnight at the start of the date's day in the default time zone.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
