/*
 * Starts the app the way a phone's launcher does, walks through the screens it opens, and prints
 * each screen's view tree to standard output. The launcher intent's class is loaded by name, built
 * and set up through Robolectric, and the loop then follows up to three activities started in
 * turn, waiting for each and printing it. The server is stopped in finally, so it is shut down
 * even when a step throws.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the stand-in school server, then MyApplication from the manifest and
 * the LAUNCHER activity, as a phone's launcher starts it, with Robolectric as the host. Prints each
 * screen it lands on. -Dphone=... -Dpwd=... store credentials first (an auto-login).
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        SchoolServer server = SignedIn.startServer();
        try {
            SignedIn.store(System.getProperty("phone", ""), System.getProperty("pwd", ""));
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The class is loaded from the launch intent's component, so the test starts whatever
            // activity the manifest marks as the launcher.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            print(activity);
            // Advancing the main looper one second of virtual time lets work posted with a delay
            // of up to a second run before the polling starts.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // At most three hops are made, and each waits up to ten seconds of real time; the loop
            // stops early when a screen starts nothing further.
            for (int i = 0; i < 3; i++) {
                long end = System.currentTimeMillis() + 10000;
                while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                    SignedIn.idle();
                }
                if (shadowOf(activity).peekNextStartedActivity() == null) {
                    break;
                }
                activity = SignedIn.next(activity);
                SignedIn.idle();
                print(activity);
            }
        } finally {
            SignedIn.stop(server);
        }
    }

    static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * An invisible view is skipped along with all its children, so only what the screen shows is
     * printed.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the package byte Android gives an app's own resources,
        // are turned into entry names; framework ids and views without an id give null.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            // An empty EditText prints its hint in parentheses, so an input field still shows what
            // it is for.
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "(" + tv.getHint() + ")";
            }
            // A TextView with neither an id nor any text is left out, which keeps unnamed empty
            // labels out of the output.
            if (id != null || !text.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + (id == null ? "" : " #" + id) + ": " + text);
            }
        } else if (id != null) {
            System.out.println(indent + view.getClass().getSimpleName() + " #" + id);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only a group that has an id indents its children further, so nesting appears
                // only under named views.
                print(group.getChildAt(i), id == null ? indent : indent + "  ");
            }
        }
    }
}
