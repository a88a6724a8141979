package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.hp.HpFragment;
import com.prinetra.kindergarten.parents.seegle.CM_MainActivity;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_PlayerController;
import com.prinetra.kindergarten.parents.seegle.videomgr.MyPlayerController;
import com.prinetra.kindergarten.parents.utils.MyShared;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the video tests share: the home tab's video entry, the screens it starts (closed again
 * after each test, so no screen of an earlier test keeps listening to the camera SDK), and the
 * stand-in server's video records.
 */
final class VideoTestSupport {

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private VideoTestSupport() {
    }

    /** After each test: the screens it opened go through pause and destroy, the monitors close. */
    static void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
        player().closeAllMonitor();
    }

    static CM_PlayerController player() {
        return MyPlayerController.getMyPlayerController(RuntimeEnvironment.getApplication()).getPlayerController();
    }

    /** The home tab of MainActivity (added by hand while MainActivity doesn't show it yet). */
    static HpFragment home(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HP);
        if (!(f instanceof HpFragment)) {
            f = new HpFragment();
            main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, f, "video-home").commitNow();
        }
        return (HpFragment) f;
    }

    /** Taps the home tab's video entry once it knows whether the school opened the video. */
    static void tapVideo(MainActivity main) {
        HpFragment hp = home(main);
        SignedIn.waitFor(() -> !MyShared.getInstance(main).getString("video_open", "").isEmpty());
        hp.getView().findViewById(R.id.videoLayout).performClick();
    }

    /**
     * Opens the video from the home tab: the camera list after the platform login, with its viewing
     * window and its cameras: the SDK lists them one by one after the window came from the school
     * server, and hides the progress bar after the last.
     */
    static CM_MainActivity cameras(MainActivity main) {
        CM_MainActivity a = window(main);
        SignedIn.waitFor(() -> grid(a).getAdapter().getCount() > 0
                && a.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return a;
    }

    /** Opens the camera list and waits for the viewing window. */
    static CM_MainActivity window(MainActivity main) {
        tapVideo(main);
        CM_MainActivity a = next(main);
        SignedIn.waitFor(() -> a.findViewById(R.id.timeLayout).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Builds the screen that from started (like SignedIn.next), kept for tearDown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        SignedIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.deviceGrid);
    }

    /** The grid row of position i, as the adapter draws it. */
    static View row(Activity a, int i) {
        GridView grid = grid(a);
        return grid.getAdapter().getView(i, null, grid);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Sets the viewing window of the class of child 4001 (class 2001). */
    static void hours(SchoolServer server, String btime, String etime) {
        JsonObject h = server.store().find("video_hours", "ybid", "2001");
        h.addProperty("btime", btime);
        h.addProperty("etime", etime);
    }

    /** Gives the school the video platform login "ip:..#user:..#password:.." (Base64, as the server sends it). */
    static void platformLogin(SchoolServer server, String user, String password) {
        String plain = "ip:cam.kindergarten.example#user:" + user + "#password:" + password + "#dev:SG10010001";
        server.store().find("schools", "yid", "1001").addProperty("estr", Base64.encodeToString(plain.getBytes(), Base64.NO_WRAP));
    }
}
