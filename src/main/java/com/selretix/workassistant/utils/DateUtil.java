/*
 * Turns millisecond times into date, date-time and weekday strings, and parses picker strings back
 * to milliseconds.
 */
package com.selretix.workassistant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间转换工具类
 */
public class DateUtil {

    /**
     * Builds a new formatter on each call because SimpleDateFormat keeps mutable state and is not
     * safe to share across threads; Locale.CHINA sets the weekday names.
     */
    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** 日期：yyyy-MM-dd */
    public static String longDateToStrYMD(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** 日期和时间：yyyy-MM-dd HH:mm:ss */
    public static String longDateToStr(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /** 星期几，如 星期一 */
    public static String LongToWeek(long time) {
        return format(time, "EEEE");
    }

    /**
     * Same result as longDateToStrYMD.
     */
    public static String dateToStr(long time) {
        return longDateToStrYMD(time);
    }

    /** 把选择器的 yyyy-MM-dd HH:mm 转成毫秒 */
    public static long StrignDateToLong(String date) {
        try {
            // Parsed in the default time zone; any text that doesn't match the pattern fails.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            // Wrapped as an unchecked exception, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
    }
}
