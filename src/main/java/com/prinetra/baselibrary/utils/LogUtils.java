/*
 * Thin wrapper that sends debug messages to Android's log.
 */
package com.prinetra.baselibrary.utils;

import android.util.Log;

/**
 * 日志
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
