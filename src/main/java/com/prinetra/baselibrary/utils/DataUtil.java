/*
 * Parses decimal text to int or long, giving 0 for anything that cannot be parsed.
 */
package com.prinetra.baselibrary.utils;

/**
 * 字符串转数字，无法转换时为 0
 */
public final class DataUtil {

    private DataUtil() {
    }

    public static int strToInt(String str) {
        try {
            // Surrounding spaces are trimmed first; null, blank, fractional or overflowing text
            // throws here and yields 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long strToLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }
}
