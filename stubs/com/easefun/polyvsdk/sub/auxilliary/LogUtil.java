/*
 * Stands in for the video SDK's log helper (com.easefun.polyvsdk.sub.auxilliary.LogUtil):
 * debug lines go to the Android log.
 */
package com.easefun.polyvsdk.sub.auxilliary;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "polyv";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
