package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.prinetra.kindergarten.parents.album.AlbumFragment;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.childHomework.HwkActivity;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.ShuttleSchoolbusCheckActivity;
import com.prinetra.kindergarten.parents.morningcheck.ui.MorningCheckListActivity;
import com.prinetra.kindergarten.parents.user.FindPwdActivity;
import com.prinetra.kindergarten.parents.user.LoginActivity;
import com.prinetra.kindergarten.parents.user.PwdActivity;
import com.prinetra.kindergarten.parents.utils.MyShared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, sign-in, auto-login and password recovery, from the launcher against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private LoginActivity loginScreen() {
        SignedIn.store("", "");
        Activity next = SignedIn.start(new Intent());
        assertTrue(next instanceof LoginActivity);
        return (LoginActivity) next;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void startWithoutCredentialsShowsTheLoginScreen() {
        LoginActivity login = loginScreen();
        assertTrue(login.findViewById(R.id.phoneEt).isShown());
        assertTrue(login.findViewById(R.id.pwdEt).isShown());
        assertTrue(login.findViewById(R.id.loginTv).isShown());
        assertFalse(login.findViewById(R.id.loginTv).isEnabled());
    }

    @Test
    public void aMalformedPhoneGetsTheCodesOwnMessage() {
        LoginActivity login = loginScreen();
        type(login, R.id.phoneEt, "2380000000");
        type(login, R.id.pwdEt, SignedIn.PASSWORD);
        login.findViewById(R.id.loginTv).performClick();
        assertEquals(text(R.string.user_phone_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(server.served.isEmpty());
    }

    @Test
    public void signInStoresTheCredentialsAndOpensMain() {
        LoginActivity login = loginScreen();
        type(login, R.id.phoneEt, SignedIn.PHONE);
        type(login, R.id.pwdEt, SignedIn.PASSWORD);
        login.findViewById(R.id.loginTv).performClick();
        Activity main = SignedIn.next(login);
        assertTrue(main instanceof MainActivity);
        assertEquals(text(R.string.user_login_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals(SignedIn.PASSWORD, MyShared.getInstance(login).getString("pwd", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aWrongPasswordGetsTheServersMessageAndStays() {
        LoginActivity login = loginScreen();
        type(login, R.id.phoneEt, SignedIn.PHONE);
        type(login, R.id.pwdEt, "654321");
        login.findViewById(R.id.loginTv).performClick();
        SignedIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void autoLoginSkipsTheLoginScreenAndPushesRoute() {
        assertTrue(SignedIn.main() instanceof MainActivity);

        SignedIn.store(SignedIn.PHONE, SignedIn.PASSWORD);
        Activity morning = SignedIn.start(new Intent().putExtra("type", 6));
        assertTrue(morning instanceof MorningCheckListActivity);

        Activity bus = SignedIn.start(new Intent().putExtra("type", 5).putExtra("hid", "4002"));
        assertTrue(bus instanceof ShuttleSchoolbusCheckActivity);
        assertEquals(1, bus.getIntent().getIntExtra("tab", -1));
        assertEquals("4002", LoginBean.getChildHid());

        Activity shuttle = SignedIn.start(new Intent().putExtra("type", 7));
        assertEquals(0, shuttle.getIntent().getIntExtra("tab", -1));

        Activity homework = SignedIn.start(new Intent().putExtra("type", 9).putExtra("id", "6001"));
        assertTrue(homework instanceof HwkActivity);
    }

    @Test
    public void aFailedAutoLoginClearsTheCredentialsAndShowsLogin() {
        SignedIn.store(SignedIn.PHONE, "000000");
        Activity next = SignedIn.start(new Intent());
        assertTrue(next instanceof LoginActivity);
        assertEquals("", MyShared.getInstance(next).getString("pwd", "x"));
    }

    @Test
    public void withoutANetworkTheAutoLoginKeepsTheCredentialsAndShowsLogin() throws Exception {
        SignedIn.store(SignedIn.PHONE, SignedIn.PASSWORD);
        SchoolServer closed = SchoolServer.start();
        System.setProperty("http.proxyPort", String.valueOf(closed.port()));
        closed.stop();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity next = SignedIn.start(new Intent());
        assertTrue(next instanceof LoginActivity);
        assertEquals(SignedIn.PASSWORD, MyShared.getInstance(next).getString("pwd", ""));
    }

    @Test
    public void forgotPasswordSetsANewPassword() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.findTv).performClick();
        FindPwdActivity find = SignedIn.next(login);
        SignedIn.waitFor(() -> SchoolServer.lastCaptchaCode() != null);
        type(find, R.id.phoneEt, SignedIn.PHONE);
        type(find, R.id.imgCodeEt, SchoolServer.lastCaptchaCode());
        find.findViewById(R.id.sendTv).performClick();
        SignedIn.waitFor(() -> SchoolServer.lastSmsCode(SignedIn.PHONE) != null);

        type(find, R.id.verifyEt, "000000".equals(SchoolServer.lastSmsCode(SignedIn.PHONE)) ? "111111" : "000000");
        find.findViewById(R.id.saveTv).performClick();
        SignedIn.waitFor(() -> server.served.contains("/passport/forgetpwd/checkphone"));
        SignedIn.idle();
        assertEquals(null, shadowOf(find).getNextStartedActivity());

        type(find, R.id.verifyEt, SchoolServer.lastSmsCode(SignedIn.PHONE));
        find.findViewById(R.id.saveTv).performClick();
        PwdActivity pwd = SignedIn.next(find);
        type(pwd, R.id.newEt, "abc123");
        type(pwd, R.id.confirmEt, "abc123");
        pwd.findViewById(R.id.saveTv).performClick();
        SignedIn.waitFor(pwd::isFinishing);

        SignedIn.store(SignedIn.PHONE, SignedIn.PASSWORD);
        assertTrue(SignedIn.start(new Intent()) instanceof LoginActivity);
        SignedIn.store(SignedIn.PHONE, "abc123");
        assertTrue(SignedIn.start(new Intent()) instanceof MainActivity);
    }

    @Test
    public void theStudyTabAsksTheServer() {
        MainActivity main = SignedIn.main();
        main.findViewById(R.id.tab_study).performClick();
        SignedIn.waitFor(() -> server.served.contains("/ydxtl/parent_child/info"));
    }

    @Test
    public void theAlbumTabReloadsInTheModeItIsAskedFor() {
        MainActivity main = SignedIn.main();
        AlbumFragment album = AlbumTestSupport.albumTab(main);
        int classPosts = AlbumTestSupport.count(AlbumTestSupport.feed(album), AlbumTestSupport.FEED_OFFSET);
        main.setCurrentTab(MainActivity.TAB_HP, true);
        main.setCurrentTab(MainActivity.TAB_ALBUM, false);
        // the parent's own posts are fewer than a page of the class feed
        SignedIn.waitFor(() -> {
            int posts = AlbumTestSupport.count(AlbumTestSupport.feed(album), AlbumTestSupport.FEED_OFFSET);
            return posts > 0 && posts < classPosts;
        });
    }
}
