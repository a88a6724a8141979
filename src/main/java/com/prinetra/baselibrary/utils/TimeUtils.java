package com.prinetra.baselibrary.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * 时间格式转换
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * @return the parsed date, or null when the text does not match the format
     */
    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
