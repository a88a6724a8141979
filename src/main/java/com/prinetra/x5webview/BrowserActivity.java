package com.prinetra.x5webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A web page screen: the layout from getContentView() holds a container with id webView1, into
 * which a WebView is put that loads mHomeUrl with JavaScript on. Subclasses set mHomeUrl before
 * onCreate, and hear of page titles (onReceivedTitle) and links (shouldOverrideUrlLoading).
 */
public abstract class BrowserActivity extends Activity {

    protected String mHomeUrl;
    protected WebView mWebView;

    protected abstract int getContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        mWebView = new WebView(this);
        ((ViewGroup) findViewById(R.id.webView1)).addView(mWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        init();
        mWebView.loadUrl(mHomeUrl);
    }

    protected void init() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return BrowserActivity.this.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                BrowserActivity.this.onReceivedTitle(title);
            }
        });
    }

    /**
     * Called with each page's title.
     */
    protected void onReceivedTitle(String title) {
    }

    /**
     * Returns true when the link was handled here; false lets the web view load it.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Goes one page back in the web view's history; false when there is none.
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
