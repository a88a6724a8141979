package com.prinetra.baselibrary.utils;

import android.content.Context;

/**
 * Holds the application context for the utils of this library that take none (SPUtils,
 * SizeUtils, ToastUtils). The application calls {@link #init(Context)} once in onCreate.
 */
public final class Utils {
    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Utils.init has not been called");
        }
        return context;
    }
}
