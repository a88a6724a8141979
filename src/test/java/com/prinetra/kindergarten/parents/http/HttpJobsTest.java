/*
 * Checks the app's two HTTP paths against a school server started for each test, using a bare
 * Activity as context. login runs HttpSet.login and waits until one of its callbacks fills a
 * reference. get calls HttpFactory synchronously and keeps only the JSON code. The tests compare
 * the code HP_CHILD_URL answers ("200" or "9001") after signing in, after a failed sign-in and
 * after a logout, to show whether the two paths share one session and whether it is restored.
 */
package com.prinetra.kindergarten.parents.http;

import android.app.Activity;

import com.prinetra.kindergarten.parents.SignedIn;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The HTTP layer against the stand-in school server: HttpSet.login's Rx chain through the OkGo
 * stand-in, and the one session that HttpFactory's calls share with it.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpJobsTest {
    private SchoolServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /** Runs HttpSet.login and returns "ok" or the failure's message. */
    private String login(String phone, String pwd) {
        // null means no callback has answered yet; the reference carries the callback's value to
        // the waiting thread.
        final AtomicReference<String> result = new AtomicReference<>();
        HttpSet.login(activity, phone, pwd, new HttpModelCallback.HttpModelGsonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                result.set("ok");
            }

            @Override
            public void onFail(Throwable error) {
                result.set(error.getMessage());
            }
        });
        SignedIn.waitFor(() -> result.get() != null);
        return result.get();
    }

    private static String get(String url) throws Exception {
        // Returns only the code field; a body that is not JSON with a code makes JSONObject throw.
        return new JSONObject(HttpFactory.getHttp(null).getUrlContext(url)).getString("code");
    }

    @Test
    public void signInFillsTheChildrenAndSharesTheSessionWithHttpFactory() throws Exception {
        assertEquals("ok", login(SignedIn.PHONE, SignedIn.PASSWORD));

        // The server's data gives this parent two children.
        assertEquals(2, LoginBean.getChildBeanList().size());
        assertNotNull(LoginBean.getChildBean().getClassName());
        assertNotNull(Constants.PIC_PREFIX);
        assertNotNull(Constants.userId);
        // the session that the OkGo sign-in got is the one HttpFactory's calls send
        assertNotNull(HttpFactory.getHttp(activity).getSessionId());
        // 200 from HttpFactory shows it sends the session that the HttpSet sign-in obtained.
        assertEquals("200", get(HttpConstants.HP_CHILD_URL));
    }

    @Test
    public void wrongPasswordGetsTheServersMessage() throws Exception {
        assertEquals("密码错误", login(SignedIn.PHONE, "wrong"));
        // After the failed sign-in there is no session, and the server answers 9001.
        assertEquals("9001", get(HttpConstants.HP_CHILD_URL));
    }

    @Test
    public void aLostSessionSignsInAgainWithTheStoredCredentials() throws Exception {
        assertEquals("ok", login(SignedIn.PHONE, SignedIn.PASSWORD));
        // Stores the credentials that the second sign-in uses.
        SignedIn.store(SignedIn.PHONE, SignedIn.PASSWORD);
        // Logging out drops the session on the server, so the next call gets 9001.
        assertEquals("200", get(HttpConstants.LOGOUT_URL));

        final AtomicReference<String> code = new AtomicReference<>();
        // execute sees 9001 and sends it as a process message, which starts the sign-in with the
        // stored credentials. doResult still receives that first 9001.
        new ProgressExecutor<String>(activity) {
            @Override
            public String execute() throws Exception {
                String c = get(HttpConstants.HP_CHILD_URL);
                if ("9001".equals(c)) {
                    sendProcessMessage("9001", null);
                }
                return c;
            }

            @Override
            public void doResult(String result) {
                code.set(result);
            }
        }.start();
        SignedIn.waitFor(() -> code.get() != null);

        assertEquals("9001", code.get());
        // A fresh call succeeds, so the session was restored.
        assertEquals("200", get(HttpConstants.HP_CHILD_URL));
    }
}
