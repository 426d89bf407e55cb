/*
 * Formats and parses dates with one SimpleDateFormat per thread, so the unsynchronized
 * SimpleDateFormat class is never shared between threads. Each call reapplies the requested
 * pattern to the thread's instance, so one cached object serves any pattern in turn. The helpers
 * swallow errors and report failure with null, or with 0 in the millisecond variant. The duration
 * constants give a day, hour, minute and second in milliseconds.
 */
package com.ym.ecpark.common.log.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>描述: 日期的工具类</p>
 */
public class LogDateUtil {

    private static ThreadLocal<SimpleDateFormat> sThreadLocal = new ThreadLocal<>();
    private static final Object LOCK_OBJ = new Object();

    /**
     * 默认日期格式
     */
    public static final String FORMAT_YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss";
    /**
     * 简易日期格式
     */
    public static final String FORMAT_YYYYMMDD_SIMPLE = "yyyyMMdd";

    /**
     * 24 × 3600 × 1000 = 86,400,000, which is computed in int and fits below Integer.MAX_VALUE.
     */
    public static final long DAY_DURATION = 24 * 3600 * 1000;
    public static final long HOUR_DURATION = 3600 * 1000;
    public static final long MINUTES_DURATION = 60 * 1000;
    public static final long SECOND_DURATION = 1000;

    /**
     * 得到当前线程的日期格式化对象,如果不存在则先创建一个,然后利用 applyPattern()方法
     * 设置为指定的格式后返回。
     *
     * @param pattern 日期的匹配格式
     * @return 返回格式好的日期对象
     * @throws RuntimeException
     */
    public static SimpleDateFormat getDateFormat(String pattern) throws RuntimeException {

        SimpleDateFormat dateFormat = sThreadLocal.get();
        if (dateFormat == null) {
            synchronized (LOCK_OBJ) {
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat(pattern);
                    // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                    // rolling them into the next year.
                    dateFormat.setLenient(false);
                    sThreadLocal.set(dateFormat);
                }
            }
        }
        // Needed on every call because the thread's instance keeps whatever pattern the previous
        // caller set.
        dateFormat.applyPattern(pattern);
        return dateFormat;
    }

    /**
     * 清除引用
     */
    private static void removeDateFormat() {

        sThreadLocal.remove();
    }

    /**
     * 按指定格式将日期转成字符串
     *
     * @param date    日期
     * @param pattern 日期格式
     */
    public static String formatDate(Date date, String pattern) {

        if (date == null || TextUtils.isEmpty(pattern)) {
            return null;
        }
        String strDate = null;
        try {

            SimpleDateFormat sdf = getDateFormat(pattern);
            if (sdf == null) {
                return null;
            }
            strDate = sdf.format(date);
        } catch (Exception e) {


        }
        // Null when the date or pattern is missing, or when formatting throws.
        return strDate;
    }

    /**
     * 将字符串转成日期
     *
     * @param strDate 原始数据
     * @param pattern 日期格式
     */
    public static Date parseDate(String strDate, String pattern) {

        if (TextUtils.isEmpty(strDate) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        Date date = null;
        try {

            SimpleDateFormat sdf = getDateFormat(pattern);
            if (sdf == null) {
                return null;
            }
            date = sdf.parse(strDate);
        } catch (Exception e) {

        }
        // Null for empty input or any parse failure, including values that non-lenient parsing
        // rejects.
        return date;
    }

    /**
     * 将日期字符串转成long类型毫秒数
     *
     * @param pattern 日期格式
     */
    public static long parseDateLong(String strDate, String pattern) {

        if (TextUtils.isEmpty(strDate) || TextUtils.isEmpty(pattern)) {
            return 0;
        }
        Date date = parseDate(strDate, pattern);
        if (date == null) {
            return 0;
        }
        // A failed parse also returns 0, which can't be told apart from the epoch instant.
        return date.getTime();
    }

}
