/*
 * Exercises the camera screens against a school server that is started before each test and
 * stopped after it. Each test first writes a viewing window or a platform login into the server's
 * store. It then opens the home tab's video entry through VideoTestSupport and checks the grid
 * rows, toasts, alert dialogs or the next started activity. tearDown closes every screen and
 * monitor a test opened before it stops the server.
 */
package com.prinetra.kindergarten.parents;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.prinetra.kindergarten.parents.seegle.CM_MainActivity;
import com.prinetra.kindergarten.parents.seegle.CM_MonitorActivity;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_SDKDevCenter;
import com.prinetra.kindergarten.parents.seegle.videomgr.PlayerData;
import com.prinetra.kindergarten.parents.user.LoginActivity;
import com.prinetra.kindergarten.parents.utils.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import schoolserver.SchoolServer;

import static com.prinetra.kindergarten.parents.VideoTestSupport.cameras;
import static com.prinetra.kindergarten.parents.VideoTestSupport.grid;
import static com.prinetra.kindergarten.parents.VideoTestSupport.hours;
import static com.prinetra.kindergarten.parents.VideoTestSupport.row;
import static com.prinetra.kindergarten.parents.VideoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the video jobs rest on: the viewing window, the error text of a platform code, and
 * where each screen goes on the SDK's login and permission messages.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        // A new server is started before each test.
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        // Screens and monitors are closed before the server is stopped.
        VideoTestSupport.tearDown();
        SignedIn.stop(server);
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /**
     * Scans every dialog shown so far, not just the latest, for one still showing whose title is
     * the IDS_ERROR_PROMPT text. It returns null while there is none, so it also works as a wait
     * condition.
     */
    private static AlertDialog errorDialog(MainActivity main) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && main.getString(R.string.IDS_ERROR_PROMPT).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void outsideTheViewingWindowCamerasShowOfflineAndATapOnlyToasts() {
        // a window that starts after it ends is never open
        hours(server, "23:59", "00:00");
        // cameras returns only once the grid has rows and the progress bar is gone.
        CM_MainActivity a = cameras(SignedIn.main());
        // The three cameras are still listed outside the window; only their state text changes.
        assertEquals(3, grid(a).getAdapter().getCount());
        assertEquals(a.getString(R.string.video_unnormal), text(row(a, 0), R.id.devStateTv));
        // Clicks position 0 with the row view the adapter draws for it.
        grid(a).performItemClick(row(a, 0), 0, 0);
        assertEquals(a.getString(R.string.video_offline), ShadowToast.getTextOfLatestToast());
        // The tap gives only the toast: no activity is started.
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void aFailedLoginShowsTheTextOfItsCodeAndAnUnknownCodeTheDefaultText() {
        // The wrong password reaches the screen inside the school's Base64 login record.
        VideoTestSupport.platformLogin(server, "ygyey1001", "wrong");
        MainActivity main = SignedIn.main();
        VideoTestSupport.tapVideo(main);
        // a progress dialog of the home tab may come after the error one
        SignedIn.waitFor(() -> errorDialog(main) != null);
        assertEquals("用户名或密码错误", message(errorDialog(main)));
        assertNull(shadowOf(main).peekNextStartedActivity());

        // 99 is a code with no text of its own, so the default text is followed by the number.
        DialogUtils.showErrorMessage(main, 99);
        assertEquals(main.getString(R.string.default_error_code) + 99, message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void withoutTheMonitorPermissionTheListAsksForNoCameras() throws Exception {
        hours(server, "00:00", "23:59");
        VideoTestSupport.platformLogin(server, "ygyey1001guest", "Guest1001");
        // window, not cameras: cameras waits for a non-empty grid, which this login never fills.
        CM_MainActivity a = VideoTestSupport.window(SignedIn.main());
        // Sleeping and then idling lets late SDK answers arrive, so the count of zero is not
        // checked too early.
        Thread.sleep(300);
        SignedIn.idle();
        assertEquals(0, grid(a).getAdapter().getCount());
    }

    @Test
    public void aFailedReloginInTheLiveViewGoesToTheLoginScreen() {
        // A window covering the whole day keeps the cameras online, so the tap opens the monitor.
        hours(server, "00:00", "23:59");
        CM_MainActivity a = cameras(SignedIn.main());
        grid(a).performItemClick(row(a, 0), 0, 0);
        // next builds the monitor from its intent and records it so tearDown can close it.
        CM_MonitorActivity m = VideoTestSupport.next(a);
        SignedIn.waitFor(() -> VideoTestSupport.player().currentStatus() == PlayerData.MonitorStatus.PLAYING);

        // Logs in again directly with a wrong password while the live view is playing.
        CM_SDKDevCenter.userLogin("ygyey1001", "wrong", "cam.kindergarten.example", (short) 6666);
        // the failed login is answered as 1801; the screen opens the login one second later
        SignedIn.waitFor(() -> {
            // Each poll advances the main looper's clock by 100 ms, so a start posted with a delay
            // comes due.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return shadowOf(m).peekNextStartedActivity() != null;
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }
}
