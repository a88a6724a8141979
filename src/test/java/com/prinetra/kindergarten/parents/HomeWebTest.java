/*
 * Robolectric tests of WebBrowserActivity, the screen that shows a web page inside the app. Each
 * test builds the screen from the activity's own getIntent factory and reaches through its view
 * tree to the shadow of the platform WebView. It then drives that WebView's clients and state
 * directly. The tests check the page load, the title, the back button, the js_bkdx script bridge
 * and how app links are handed off. A SchoolServer is started before every test and stopped after
 * it, so no test sees another's state.
 */
package com.prinetra.kindergarten.parents;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.hp.NoticeActivity;
import com.prinetra.kindergarten.parents.hp.WebBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app web page: WebBrowserActivity loads the address it is given, shows the page
 * title, goes back in its history and offers the js_bkdx bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWebTest {

    /**
     * Every test opens this page, and the first test compares it with the WebView's last loaded
     * URL.
     */
    private static final String AD = "http://www.kindergarten.example/ad/open_day.html";
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        // The test gets a fresh server here, and tearDown stops it, so state never leaks between
        // tests.
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    private static WebBrowserActivity open(String url) {
        // The intent comes from the activity's own factory, so its extras match what the activity
        // reads on create.
        Intent intent = WebBrowserActivity.getIntent(RuntimeEnvironment.getApplication(), url, null, true);
        // setup() runs create, start and resume, so the page load has already been issued when
        // this returns.
        return Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
    }

    /** The Android web view the X5 view shows. */
    private static ShadowWebView web(WebBrowserActivity a) {
        // The webView1 container holds the X5 view as its first child, and the X5 view holds the
        // platform WebView as its first child; these casts fail if that nesting changes.
        android.view.ViewGroup container = (android.view.ViewGroup) a.findViewById(R.id.webView1);
        android.view.ViewGroup x5 = (android.view.ViewGroup) container.getChildAt(0);
        return shadowOf((android.webkit.WebView) x5.getChildAt(0));
    }

    @Test
    public void pageLoadsItsAddressShowsItsTitleAndGoesBack() {
        WebBrowserActivity a = open(AD);
        ShadowWebView web = web(a);
        assertEquals(AD, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_appBarLayout).getVisibility());

        // The chrome client is called directly with a null view, so the test relies on the title
        // handling not touching the view.
        web.getWebChromeClient().onReceivedTitle(null, "开放日");
        assertEquals("开放日", ((TextView) a.findViewById(R.id.title_tv)).getText().toString());

        // With history to go back to, a tap on back should step back once rather than close the
        // screen.
        web.setCanGoBack(true);
        a.findViewById(R.id.back_iv).performClick();
        SignedIn.idle();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(!a.isFinishing());
        // With no history left, the same tap must finish the activity instead.
        web.setCanGoBack(false);
        a.findViewById(R.id.back_iv).performClick();
        SignedIn.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void jsBridgeOpensAnAppScreenAndExits() throws Exception {
        WebBrowserActivity a = open(AD);
        // The bridge is looked up by the name page scripts use and is reached only as Object, so
        // its methods are called by reflection.
        Object bridge = web(a).getJavascriptInterface("js_bkdx");
        Method gotoPage = bridge.getClass().getMethod("gotoPage", String.class);
        gotoPage.setAccessible(true);
        // gotoPage takes a fully qualified class name, and the test expects an activity of exactly
        // that class to be started next.
        gotoPage.invoke(bridge, NoticeActivity.class.getName());
        SignedIn.idle();
        assertEquals(NoticeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Method exit = bridge.getClass().getMethod("exit");
        exit.setAccessible(true);
        exit.invoke(bridge);
        SignedIn.idle();
        assertTrue(a.isFinishing());
    }

    // ---- rules ----

    @Test
    public void appLinksGoToAnOutsideIntent() {
        WebBrowserActivity a = open(AD);
        // A true return means the WebView does not load the bkdx link itself; the link is passed
        // unchanged as the data of a started intent.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(null, "bkdx://open?id=1"));
        assertEquals("bkdx://open?id=1", shadowOf(a).getNextStartedActivity().getDataString());
    }
}
