/*
 * Stand-in for Tencent X5's (com.tencent.smtt.sdk) CookieSyncManager, written from the app's callers
 * and handed on to Android: sync() writes the web views' cookies out (CookieManager.flush from
 * Android 5 on, android.webkit.CookieSyncManager before).
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Build;

public class CookieSyncManager {
    private static CookieSyncManager sInstance;

    private CookieSyncManager() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized CookieSyncManager createInstance(Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            android.webkit.CookieSyncManager.createInstance(context);
        }
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }

    /** The instance made by createInstance. */
    public static synchronized CookieSyncManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("CookieSyncManager.createInstance() must be called first");
        }
        return sInstance;
    }

    @SuppressWarnings("deprecation")
    public void sync() {
        if (Build.VERSION.SDK_INT >= 21) {
            android.webkit.CookieManager.getInstance().flush();
        } else {
            android.webkit.CookieSyncManager.getInstance().sync();
        }
    }
}
