/*
 * Stand-in for PictureSelector's (com.luck.picture.lib) DebugUtil, written from the app's callers:
 * an info line to the Android log.
 */
package com.luck.picture.lib.tools;

import android.util.Log;

public final class DebugUtil {
    private DebugUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
