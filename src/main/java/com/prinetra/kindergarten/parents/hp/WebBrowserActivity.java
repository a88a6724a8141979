/*
 * Opens a URL in the base browser activity's WebView and adds a title bar, back and close
 * controls, and a JavaScript bridge. Callers start it through goHere or getIntent, which put the
 * homeUrl, staticTitle and showTitle extras. onCreate reads these extras and sets mHomeUrl before
 * super.onCreate runs. Links with two custom schemes are handed to other apps as view intents. A
 * page on the home URL's host can close the screen or open an app activity by class name through
 * the bridge.
 */
package com.prinetra.kindergarten.parents.hp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.x5webview.BrowserActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.CookieStore;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import okhttp3.Cookie;

public class WebBrowserActivity extends BrowserActivity {

    public static final String TAG = "WebBrowserActivity";
    @Bind(R.id.layout_appBarLayout)
    View titleBar;
    @Bind(R.id.title_tv)
    TextView tvTitle;
    @Bind(R.id.back_iv)
    ImageView back_iv;
    @Bind(R.id.menu_iv)
    ImageView menu_iv;
    @Bind(R.id.navigation1)
    View navigation1;
    @Bind(R.id.toolbar1)
    View toolbar1;
    /**
     * When empty, the page's own title is shown; any non-empty value replaces every page title.
     */
    private String staticTitle = "";

    public static void goHere(Context context, String homeUrl) {
        // No fixed title, and the title bar stays hidden because showTitle is false.
        goHere(context, homeUrl, "", false);
    }

    public static void goHere(Context context, String homeUrl, String staticTitle, boolean showTitle) {
        Intent intent = getIntent(context, homeUrl, staticTitle, showTitle);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, String homeUrl, String staticTitle, boolean showTitle) {
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("homeUrl", homeUrl);
        intent.putExtra("staticTitle", staticTitle);
        intent.putExtra("showTitle", showTitle);
        return intent;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_webbrowser;
    }

    @Override
    protected void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        // getStringExtra can give null, and TextUtils.isEmpty treats null the same as an empty
        // string.
        if (TextUtils.isEmpty(staticTitle)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText(staticTitle);
        }
        menu_iv.setImageResource(R.drawable.polyv_btn_close);
        // The close icon appears only when the WebView has history, since the back control already
        // leaves a page that has none.
        menu_iv.setVisibility(mWebView.canGoBack() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false leaves a null URL to the WebView's default handling.
        if (url == null) {
            return false;
        }
        try {
            // These two schemes are launched as ACTION_VIEW intents, and returning true keeps the
            // WebView from loading them. If no app handles the intent, startActivity throws and
            // the catch returns false instead.
            if (url.startsWith("tmast://") || url.startsWith("bkdx://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String homeUrl = getIntent().getStringExtra("homeUrl");
        if (TextUtils.isEmpty(homeUrl)) {
            // Fallback used when the extra is missing or empty.
            homeUrl = "http://www.homepage.example/";
        }
        this.mHomeUrl = homeUrl;
        staticTitle = getIntent().getStringExtra("staticTitle");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because binding needs the layout in place and every bound
        // view is required.
        ButterKnife.bind(this);
        titleBar.setVisibility(getIntent().getBooleanExtra("showTitle", false) ? View.VISIBLE : View.GONE);
        navigation1.setVisibility(View.GONE);
        toolbar1.setVisibility(View.GONE);
        back_iv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void init() {
        super.init();
        // The bridge is exposed to page scripts as js_bkdx. Its methods are called off the UI
        // thread, so each one posts its work to the WebView.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void exit() {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            }

            @JavascriptInterface
            public void gotoPage(final String pageUrl) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String currentUrl = mWebView.getUrl();
                        // gotoPage acts only when the current page's host equals the home URL's
                        // host. For example, a page at a.example/x with home a.example/ passes,
                        // while any other host returns silently.
                        if (currentUrl == null
                                || !TextUtils.equals(Uri.parse(currentUrl).getHost(), Uri.parse(mHomeUrl).getHost())) {
                            return;
                        }
                        try {
                            // pageUrl is used as a fully qualified class name; an unknown class or
                            // a failed start is only printed.
                            startActivity(new Intent(WebBrowserActivity.this, Class.forName(pageUrl)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

        }, "js_bkdx");

    }

    @OnClick({R.id.back_iv, R.id.menu_iv, R.id.back_tv})
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
            case R.id.back_tv:
                // Steps back through the WebView history first, and leaves the screen only when
                // goBack reports false.
                if (!goBack()) {
                    onBackPressed();
                }
                break;
            case R.id.menu_iv:
                finish();
                break;
        }
    }

    /**
     * Copies OkGo's PHPSESSID cookie into the WebView cookie manager for mHomeUrl. It clears every
     * existing WebView cookie first, stops at the first match, and then syncs.
     */
    private void synCookiesToWebView() {
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieStore cookieStore = OkGo.getInstance().getCookieJar().getCookieStore();
        List<Cookie> cookies = cookieStore.getAllCookie();
        cookieManager.removeAllCookie();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cookies.size(); i++) {
            if ("PHPSESSID".equals(cookies.get(i).name())) {
                String value = cookies.get(i).value();
                cookieManager.setCookie(mHomeUrl, cookies.get(i).domain());
                cookieManager.setCookie(mHomeUrl, cookies.get(i).path());
                cookieManager.setCookie(mHomeUrl, "PHPSESSID" + "=" + value);
                break;
            }
        }
        // Flushes the cookie changes made above to the WebView cookie store.
        CookieSyncManager.getInstance().sync();
    }
}
