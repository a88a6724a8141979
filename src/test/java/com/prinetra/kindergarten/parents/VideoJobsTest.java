package com.prinetra.kindergarten.parents;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.seegle.CM_MainActivity;
import com.prinetra.kindergarten.parents.seegle.CM_MonitorActivity;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_PlayerController;
import com.prinetra.kindergarten.parents.seegle.videomgr.PlayerData;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.view.DefaultProgressDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;
import schoolserver.Store;

import java.util.ArrayList;
import java.util.List;

import static com.prinetra.kindergarten.parents.VideoTestSupport.cameras;
import static com.prinetra.kindergarten.parents.VideoTestSupport.grid;
import static com.prinetra.kindergarten.parents.VideoTestSupport.hours;
import static com.prinetra.kindergarten.parents.VideoTestSupport.row;
import static com.prinetra.kindergarten.parents.VideoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live class video, from the home tab against the stand-in school server and the
 * camera SDK stand-in: the school's switch, the camera list after the platform login, the live view.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        // Screens are destroyed and monitors closed before the server stops, so nothing from this
        // test is still running when the next one begins.
        VideoTestSupport.tearDown();
        SignedIn.stop(server);
    }

    @Test
    public void videoSwitchedOffByTheSchoolOnlyShowsTheToast() throws Exception {
        // The edit is made before MainActivity starts, so the home tab fetches the switch already
        // set to "0".
        server.store().find("hp_video", "ybid", "2001").addProperty("video_open", "0");
        MainActivity main = SignedIn.main();
        VideoTestSupport.home(main);
        // tapVideo only waits for a non-empty value, so this waits for exactly "0" to be sure the
        // tap sees the switch off.
        SignedIn.waitFor(() -> "0".equals(MyShared.getInstance(main).getString("video_open", "")));
        // The dialogs shown so far are copied, so a dialog raised by the tap can be told apart
        // from earlier ones.
        List<Dialog> dialogsBefore = new ArrayList<>(ShadowDialog.getShownDialogs());
        VideoTestSupport.tapVideo(main);
        assertEquals(main.getString(R.string.baby_online_not_open), ShadowToast.getTextOfLatestToast());
        // The sleep and idle give a late screen start or dialog time to appear before the checks
        // below.
        Thread.sleep(300);
        SignedIn.idle();
        // No started activity means the camera list was never opened.
        assertNull(shadowOf(main).peekNextStartedActivity());
        // no error dialog: only the home tab's progress dialogs may have come
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(dialogsBefore.contains(d) || d instanceof DefaultProgressDialog);
        }
    }

    @Test
    public void openVideoListsTheClassCamerasWithTheViewingWindow() {
        // A window from 00:00 to 23:59 covers any time of day the test runs.
        hours(server, "00:00", "23:59");
        CM_MainActivity a = cameras(SignedIn.main());
        assertEquals(a.getString(R.string.video_info, "00:00", "23:59"), text(a, R.id.timeTv));
        // class 2001's cameras on the platform: one channel of SG10010001, two of SG10010002; the
        // canteen camera SG10010004 is offline on the platform and left out
        GridView grid = grid(a);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("小一班教室", grid.getAdapter().getItem(0).toString());
        assertEquals("户外操场", grid.getAdapter().getItem(1).toString());
        assertEquals("户外操场", grid.getAdapter().getItem(2).toString());
        // row builds a fresh row view through the adapter's getView, so the texts are the ones the
        // adapter draws.
        assertEquals("小一班教室", text(row(a, 0), R.id.nameTv));
        assertEquals(a.getString(R.string.video_normal), text(row(a, 0), R.id.devStateTv));
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void withOnlyAnOfflineCameraTheListStopsLoading() throws Exception {
        hours(server, "00:00", "23:59");
        // The school's platform login is switched to the canteen account before the list opens.
        VideoTestSupport.platformLogin(server, "ygyey1001canteen", "Canteen1001");
        CM_MainActivity a = VideoTestSupport.window(SignedIn.main());
        // The test waits for the progress bar to hide, then sleeps and idles so that any camera
        // arriving late would already be in the grid.
        SignedIn.waitFor(() -> a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        Thread.sleep(500);
        SignedIn.idle();
        assertEquals(0, grid(a).getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void liveViewPlaysTheChosenChannelCountsViewersAndBackClosesAll() {
        hours(server, "00:00", "23:59");
        CM_MainActivity a = cameras(SignedIn.main());
        // A click on row 0 (小一班教室) starts the live view for that camera.
        grid(a).performItemClick(row(a, 0), 0, 0);
        CM_MonitorActivity m = VideoTestSupport.next(a);
        // Camera 6101 is the id the live view receives for that row.
        assertEquals("6101", m.getIntent().getStringExtra("id"));

        CM_PlayerController player = VideoTestSupport.player();
        SignedIn.waitFor(() -> player.currentStatus() == PlayerData.MonitorStatus.PLAYING);
        // One monitor is open: only the chosen channel plays.
        assertEquals(1, player.monitoringNum());
        assertEquals("小一班教室", player.currentChannel().toString());
        // The current monitor view's tag holds a view, which must be visible while playing.
        assertEquals(View.VISIBLE, ((View) player.getCurrentMonitorView().getTag()).getVisibility());
        assertEquals(m.getString(R.string.video_play_info, "小一班教室"), text(m, R.id.tv_choose_title_name));
        // the seeded parent and 乐乐爸爸 (2 minutes ago) watch camera 6101; 朵朵妈妈 left 40 minutes ago
        SignedIn.waitFor(() -> text(m, R.id.numTv).equals(m.getString(R.string.video_play_num_info, "2")));
        JsonObject mine = null;
        // Among the server's video_views records for camera 6101, one with uid 5001 must exist.
        for (JsonObject v : Store.where(server.store().array("video_views"), "id", "6101")) {
            if ("5001".equals(Store.str(v, "uid"))) mine = v;
        }
        assertTrue(mine != null);

        // Back both finishes the screen and closes every monitor, so no channel remains current.
        m.onBackPressed();
        assertTrue(m.isFinishing());
        assertEquals(0, player.monitoringNum());
        assertNull(player.currentChannel());
    }
}
