/*
 * Stand-in for Tencent X5's (com.tencent.smtt.sdk) WebChromeClient, written from the app's callers:
 * WebView passes Android's page-title callback on to it.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {
    /** Called with the title of each page loaded. */
    public void onReceivedTitle(WebView view, String title) {
    }
}
