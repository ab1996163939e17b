/*
 * Converts between date strings, Date objects and durations using the yyyy-MM-dd and yyyy-MM-dd
 * HH:mm:ss patterns. Each method builds its own SimpleDateFormat, so no formatter is shared
 * between calls. Parse failures are printed and returned as an empty string, zero or null instead
 * of being thrown.
 */
package com.dradetix.android.ui.ysqy;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    /**
     * Converts seconds to hours rounded half-up to two places, then drops trailing zeros: 5400
     * gives 1.5, 3600 gives 1 and 1000 gives 0.28.
     */
    public static String formatHours(long secs) {
        DecimalFormat format = new DecimalFormat("0.##");
        BigDecimal value = new BigDecimal(secs);
        BigDecimal seconds = new BigDecimal(3600);
        return format.format(value.divide(seconds, 2, BigDecimal.ROUND_HALF_UP));
    }

    public static String formatDateToDateTime(String str) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = "";
        try {
            // A date-only input gets midnight as its time part; an unparseable input leaves the
            // empty string.
            time = timeFormat.format(dateFormat.parse(str));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatDuration(String time1, String time2) {
        long duration = 0;
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = timeFormat.parse(time1);
            Date date2 = timeFormat.parse(time2);
            duration = date2.getTime() - date1.getTime();
        }catch (Exception e) {
            e.printStackTrace();
        }

        // Zero covers both equal times and a failed parse, and either gives an empty string.
        if (duration == 0)
            return "";

        // Milliseconds become whole seconds by truncation; times 90 minutes apart give 5400, shown
        // as 01 and 30 with the hour and minute suffixes.
        return formatHourMinute(duration / 1000);
    }

    public static String formatDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date.getTime());
    }

    /**
     * Returns time2 minus time1 in milliseconds, positive when time2 is later, and 0 when either
     * string fails to parse.
     */
    public static long getMillisBetween(String time1, String time2) {
        long duration = 0;
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = timeFormat.parse(time1);
            Date date2 = timeFormat.parse(time2);
            duration = date2.getTime() - date1.getTime();
        }catch (Exception e) {
            e.printStackTrace();
        }

        return duration;
    }

    public static String formatHourMinute(long secs) {
        long hours = secs / 3600;
        // Seconds below a full minute are dropped, and hours are padded only below 10, so 36000
        // seconds shows 10 hours with no leading zero.
        long minutes = (secs - hours * 3600) / 60;
        StringBuilder sb = new StringBuilder();

        if (hours < 10)
            sb.append("0");
        sb.append(hours).append("时");

        if (minutes < 10)
            sb.append("0");
        sb.append(minutes).append("分");

        return sb.toString();
    }

    public static String formatDateTime(Date date) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return timeFormat.format(date.getTime());
    }

    public static Date parseDate(String dateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }

        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public static Date parseDateTime(String dateTimeStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Empty input, or input containing this label word, counts as no value and returns null
        // without parsing.
        if (TextUtils.isEmpty(dateTimeStr) || dateTimeStr.contains("日期")) {
            return null;
        }

        try {
            return dateFormat.parse(dateTimeStr);
        }catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }
}
