/*
 * Stand-in for Tencent X5's (com.tencent.smtt.sdk) WebViewClient, written from the app's callers:
 * WebView passes Android's link callback on to it. By default the web view loads every link itself.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {
    /** true when the link was handled by the app; false lets the web view load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
