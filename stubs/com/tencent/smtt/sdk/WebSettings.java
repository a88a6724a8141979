/*
 * Stand-in for Tencent X5's (com.tencent.smtt.sdk) WebSettings, written from the app's callers and
 * handed on to the android.webkit.WebSettings of the web view it belongs to.
 */
package com.tencent.smtt.sdk;

public class WebSettings {
    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }
}
