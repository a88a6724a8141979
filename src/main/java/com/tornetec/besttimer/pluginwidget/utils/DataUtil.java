/*
 * Parses a string as a decimal int after trimming; null, blank, non-numeric or out-of-range text
 * all give 0.
 */
package com.tornetec.besttimer.pluginwidget.utils;

/**
 * 字符串转数字，无法转换时为 0
 */
public final class DataUtil {

    private DataUtil() {
    }

    public static int strToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
