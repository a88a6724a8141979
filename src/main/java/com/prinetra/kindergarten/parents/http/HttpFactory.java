/*
 * Hands every caller the same synchronous HTTP client and reports whether an active network is
 * connected.
 */
package com.prinetra.kindergarten.parents.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hands out the app's synchronous HTTP client and tells whether a network is up.
 */
public class HttpFactory {
    private static final HttpClientUtils HTTP = new HttpClientUtils();

    /**
     * The context is ignored, and every call returns the one static instance.
     */
    public static HttpClientUtils getHttp(Context context) {
        return HTTP;
    }

    public static boolean isOpenNetwork(Context context) {
        if (context == null) return false;
        // A null context, a missing ConnectivityManager or no active network all yield false.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
