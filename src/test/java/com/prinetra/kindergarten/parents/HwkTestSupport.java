package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.prinetra.kindergarten.parents.childHomework.HwkActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import okhttp3.Dispatcher;
import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the homework tests share: the homework list opened from the home tab, rows of the lists,
 * the screens each tap starts, and the stand-in server's homework records.
 */
final class HwkTestSupport {
    /** Rows in front of the data rows: the refresh header and the total header. */
    static final int OFFSET = 2;

    private HwkTestSupport() {
    }

    /** Taps the home tab's homework entry and waits for the list's first page. */
    static ActivityController<HwkActivity> list(MainActivity main) {
        main.findViewById(R.id.homeworkLayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<HwkActivity> c = Robolectric.buildActivity(HwkActivity.class, intent).setup();
        SignedIn.waitFor(() -> count(rv(c.get())) > 0);
        return c;
    }

    static RecyclerView rv(Activity a) {
        return (RecyclerView) a.findViewById(R.id.noticeRv);
    }

    /** Data rows of an LRecyclerView (its rows less the ones in front and the footer). */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - OFFSET - 1;
    }

    /** The row of data position i, laid out. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i + OFFSET);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(i + OFFSET).itemView;
    }

    /** Lays the view out at the size its window gave it (480x800 when it has none). */
    static void layout(View v) {
        int w = v.getWidth() > 0 ? v.getWidth() : 480;
        int h = v.getHeight() > 0 ? v.getHeight() : 800;
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + w, v.getTop() + h);
    }

    /** Scrolls to the end of the list (its footer), which asks for the next page. */
    static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        SignedIn.idle();
    }

    /** Picks a filter of the list's popup: 0 all, 1 not done, 2 done. */
    static void filter(HwkActivity a, int position) {
        a.findViewById(R.id.searchLayout).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) pop.getContentView().findViewById(R.id.listView);
        layout(items);
        items.performItemClick(items.getChildAt(position), position, position);
    }

    /** Taps data row i and returns the screen it starts. */
    static <T extends Activity> T open(Activity from, int i) {
        row(rv(from), i).performClick();
        return SignedIn.next(from);
    }

    /** Taps a view and returns the screen it starts. */
    static <T extends Activity> T tap(Activity from, int id) {
        from.findViewById(id).performClick();
        return SignedIn.next(from);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    /** Waits until no request of the app is under way, then runs what the replies handed to the main thread. */
    static void settle() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        SignedIn.waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        SignedIn.idle();
    }

    /** Hands the result that {@code child} finished with to the activity that started it. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** The child's record (chw) of a homework on the stand-in server. */
    static JsonObject chw(SchoolServer server, String id) {
        return server.store().find("child_homework", "id", id);
    }
}
