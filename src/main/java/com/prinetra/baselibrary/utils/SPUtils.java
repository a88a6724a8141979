/*
 * Stores and reads string and int settings in one private preferences file named spUtils, through
 * the application context that Utils.init saves.
 */
package com.prinetra.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具，使用 {@link Utils#init(Context)} 保存的应用上下文
 */
public final class SPUtils {
    private static final String NAME = "spUtils";
    private static SPUtils instance;

    private SPUtils() {
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    /**
     * The preferences are fetched on each call rather than held, so Utils.init only has to run
     * before the first read or write, not before getInstance.
     */
    private SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply saves in the background; reads in this process see the new value at once.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * @return the stored value, or "" when there is none
     */
    public String getString(String key) {
        return sp().getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        return sp().getInt(key, defaultValue);
    }
}
