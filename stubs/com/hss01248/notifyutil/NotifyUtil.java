/*
 * Stand-in for NotifyUtil (com.hss01248.notifyutil), written from the app's callers: they read its
 * static application context (NotifyUtil.context), which init(context) sets when the app starts.
 */
package com.hss01248.notifyutil;

import android.content.Context;

public class NotifyUtil {
    public static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
