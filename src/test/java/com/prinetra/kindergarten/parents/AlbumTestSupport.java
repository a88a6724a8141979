package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.album.AlbumDetailActivity;
import com.prinetra.kindergarten.parents.album.AlbumFragment;
import com.prinetra.kindergarten.parents.view.DefaultProgressDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.robolectric.shadows.ShadowDialog;

import schoolserver.SchoolServer;
import schoolserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the album tests share: the album tab reached from the start, rows of its lists, and the
 * stand-in server's album records.
 */
final class AlbumTestSupport {
    /** Rows in front of the data rows: the refresh header (and the feed's message banner). */
    static final int FEED_OFFSET = 2;
    static final int LIST_OFFSET = 1;
    /** The stand-in server's path of the feed's pages. */
    static final String FEED_PAGES = SchoolServer.P + "xiangce/show";

    private AlbumTestSupport() {
    }

    /** The detail of the class feed's row i, once the post and its comments (two replies) came. */
    static AlbumDetailActivity detail(MainActivity main, AlbumFragment f, int i) {
        item(feed(f), FEED_OFFSET, i).performClick();
        AlbumDetailActivity d = SignedIn.next(main);
        SignedIn.waitFor(() -> !text(d.getWindow().getDecorView(), R.id.userNameTv).isEmpty()
                && (count(comments(d), LIST_OFFSET) > 0 || d.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
        return d;
    }

    static RecyclerView comments(Activity a) {
        return (RecyclerView) a.findViewById(R.id.resultRv);
    }

    /** Signs in, taps the album tab (the class feed) and waits for its first page. */
    static AlbumFragment albumTab(MainActivity main) {
        main.findViewById(R.id.tab_album).performClick();
        AlbumFragment f = (AlbumFragment) main.getSupportFragmentManager()
                .findFragmentByTag("tab" + MainActivity.TAB_ALBUM);
        SignedIn.waitFor(() -> count(feed(f), FEED_OFFSET) > 0);
        return f;
    }

    static LRecyclerView feed(AlbumFragment f) {
        return (LRecyclerView) f.getView().findViewById(R.id.albumRv);
    }

    /** Data rows of an LRecyclerView (its rows less the ones in front and the footer). */
    static int count(RecyclerView rv, int offset) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount() - offset - 1;
    }

    /** The row of data position i, scrolled into sight and laid out. */
    static View row(RecyclerView rv, int offset, int i) {
        rv.scrollToPosition(i + offset);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(i + offset).itemView;
    }

    /**
     * The row of data position i of a list inside a scroll view (the detail's comments, the
     * replies): laid out whole, as its scroll view shows it, without scrolling the list itself.
     */
    static View item(RecyclerView rv, int offset, int i) {
        int w = rv.getWidth() > 0 ? rv.getWidth() : 480;
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i + offset).itemView;
    }

    /** Lays the list out at its place on the screen (it fills its parent). */
    private static void layout(RecyclerView rv) {
        View parent = (View) rv.getParent();
        int w = parent.getWidth() > 0 ? parent.getWidth() : 480;
        int h = parent.getHeight() > 0 ? parent.getHeight() : 800;
        rv.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + h);
    }

    /**
     * Taps a view bound by ButterKnife. Its DebouncingOnClickListener drops taps until a runnable
     * it posted has run, and one left unrun when an earlier test ended would drop every later tap.
     */
    static void tap(View v) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** Pulls the list down from its top and lets go, as a finger does to refresh it. */
    static void pull(LRecyclerView rv) {
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 500; y += 50) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** Runs the main looper until no progress dialog shows: the requests behind them have been handled. */
    static void settle() {
        SignedIn.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof DefaultProgressDialog && d.isShowing()));
    }

    /** The feed's message banner (in the header row in front of the posts). */
    static View banner(LRecyclerView rv) {
        rv.scrollToPosition(0);
        layout(rv);
        return rv.findViewById(R.id.albumMsgLayout);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Hands the result that {@code child} finished with to the activity that started it. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** The stand-in server's own handler of the feed's pages, for a test's handler to hand on to. */
    @SuppressWarnings("unchecked")
    static SchoolServer.Handler feedPages(SchoolServer server) {
        try {
            Field routes = SchoolServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            return ((Map<String, SchoolServer.Handler>) routes.get(server)).get(FEED_PAGES);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** How many feed pages the server has been asked for so far. */
    static int pagesAsked(SchoolServer server) {
        synchronized (server.served) {
            return Collections.frequency(server.served, FEED_PAGES);
        }
    }

    static JsonObject album(SchoolServer server, String id) {
        return server.store().find("albums", "id", id);
    }

    static JsonObject comment(SchoolServer server, String id) {
        return server.store().find("album_comments", "id", id);
    }

    static int likes(SchoolServer server, String id) {
        return album(server, id).getAsJsonArray("likes").size();
    }

    static boolean likedBy(SchoolServer server, String id, String uid) {
        for (JsonObject l : Store.all(album(server, id).getAsJsonArray("likes"))) {
            if (uid.equals(Store.str(l, "uid")) && "0".equals(Store.str(l, "isteacher"))) {
                return true;
            }
        }
        return false;
    }
}
