/*
 * Exercises the notice list and its detail screen, reached from the home tab entry, against the
 * server's hp_notices data. notices() opens the list and waits for two replies, the rows and then
 * their pictures, before scrolling back to the top. Adapter positions carry a refresh header and a
 * count header before the notices, which count() and row() take into account. The tests page to
 * the end, switch the time range from a popup, and check that the detail marks a notice read on
 * the server and hands that status back. They also cover the empty range.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.hp.HpFragment;
import com.prinetra.kindergarten.parents.hp.NoticeActivity;
import com.prinetra.kindergarten.parents.hp.NoticeDetailActivity;
import com.prinetra.kindergarten.parents.hp.bean.NoticeStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * School notices: the paged list by range with pictures and new-dots, the detail that
 * marks a notice read, and the dot gone on return; from the home tab against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeTest {

    /**
     * Kept so tests can change the server's data before sign-in and read it after the app's
     * requests.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /** Taps the home tab's notice entry. */
    private static void open(MainActivity main) {
        HpFragment hp = (HpFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HP);
        // The tap starts NoticeActivity; callers pick it up with SignedIn.next once the looper has
        // run.
        hp.getView().findViewById(R.id.noticeLayout).performClick();
        SignedIn.idle();
    }

    /**
     * Signs in, taps the home tab's notice entry and waits for the first page and its pictures
     * (a second reply, which lays the list out anew).
     */
    private NoticeActivity notices() {
        MainActivity main = SignedIn.main();
        open(main);
        NoticeActivity activity = SignedIn.next(main);
        SignedIn.waitFor(() -> count(activity) > 0);
        // Row 1 is a notice with pictures, so its grid showing marks the second reply as handled.
        SignedIn.waitFor(() -> row(activity, 1).findViewById(R.id.imgGv).getVisibility() == View.VISIBLE);
        // Scrolls back to the top so row 0 is on screen for tests that tap it.
        list(activity).scrollToPosition(0);
        SignedIn.idle();
        return activity;
    }

    private static LRecyclerView list(Activity a) {
        return (LRecyclerView) a.findViewById(R.id.noticeRv);
    }

    /** Notices in the list (its rows less the refresh header, the count header and the footer). */
    private static int count(NoticeActivity a) {
        // Three adapter items are not notices, so 13 items count as 10; before an adapter is set
        // the count is 0.
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getItemCount() - 3;
    }

    /** The row of the notice at dataPosition, scrolled into view. */
    private static View row(NoticeActivity a, int dataPosition) {
        RecyclerView rv = list(a);
        // Adapter position is data position plus 2, for the two headers ahead of the notices.
        rv.scrollToPosition(dataPosition + 2);
        SignedIn.idle();
        return rv.findViewHolderForAdapterPosition(dataPosition + 2).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeListPagesTheMonthWithPicturesAndNewDots() {
        NoticeActivity a = notices();
        // The first page holds 10 notices while the header shows the range's total of 14.
        assertEquals(10, count(a));
        assertEquals(a.getString(R.string.check_record_num, 14), text(a.getWindow().getDecorView(), R.id.tv_choose_title_num));
        View first = row(a, 0);
        assertEquals("放假安排通知", text(first, R.id.noticeTitleTv));
        assertEquals("刘园长", text(first, R.id.userNameTv));
        // Row 0 is unread and shows the new dot; row 2 is read and has none.
        assertEquals(View.VISIBLE, first.findViewById(R.id.newIv).getVisibility());
        SignedIn.waitFor(() -> row(a, 1).findViewById(R.id.imgGv).getVisibility() == View.VISIBLE);
        assertEquals(3, ((GridView) row(a, 1).findViewById(R.id.imgGv)).getAdapter().getCount());
        assertEquals(View.GONE, row(a, 2).findViewById(R.id.newIv).getVisibility());

        // scrolling to the end loads page 2, appended once
        list(a).scrollToPosition(list(a).getAdapter().getItemCount() - 1);
        SignedIn.idle();
        // Waits for the second page, then requires 14 rows with 14 distinct titles, so its four
        // notices were added without repeating the first page.
        SignedIn.waitFor(() -> count(a) > 10);
        assertEquals(14, count(a));
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < count(a); i++) titles.add(text(row(a, i), R.id.noticeTitleTv));
        assertEquals(14, titles.size());
        // the first page keeps its pictures after page 2's arrived
        SignedIn.waitFor(() -> row(a, 13).findViewById(R.id.imgGv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, row(a, 1).findViewById(R.id.imgGv).getVisibility());
    }

    @Test
    public void rangePopupReloadsTheLastWeek() {
        NoticeActivity a = notices();
        // tvMore opens the range popup; its item 0 is the last week, whose 4 notices make a short
        // page, and the header count follows.
        a.findViewById(R.id.tvMore).performClick();
        SignedIn.idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView ranges = (ListView) pop.getContentView().findViewById(R.id.yearList);
        // performItemClick with a null view still calls the list's item click listener with that
        // position.
        ranges.performItemClick(null, 0, 0);
        SignedIn.waitFor(() -> count(a) == 4);
        assertEquals(a.getString(R.string.check_record_num, 4), text(a.getWindow().getDecorView(), R.id.tv_choose_title_num));
    }

    @Test
    public void aNewRangePagesThroughAllItsRowsAfterTheLastOneEnded() {
        NoticeActivity a = notices();
        // 近三月 (16 notices) to its end, where no more load; then 近一月 (14) to its end
        for (int[] range : new int[][]{{2, 16}, {1, 14}}) {
            a.findViewById(R.id.tvMore).performClick();
            SignedIn.idle();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ListView) pop.getContentView().findViewById(R.id.yearList)).performItemClick(null, range[0], 0);
            // A new range first shows a fresh page of 10.
            SignedIn.waitFor(() -> count(a) == 10);
            // The first scroll to the end loads the rest and the second checks that the count
            // stays at the total.
            for (int end = 0; end < 2; end++) {
                list(a).scrollToPosition(list(a).getAdapter().getItemCount() - 1);
                SignedIn.idle();
                SignedIn.waitFor(() -> count(a) == range[1]);
            }
        }
    }

    @Test
    public void detailShowsTheNoticeAndMarksItReadAndTheDotGoesOnReturn() {
        NoticeActivity a = notices();
        row(a, 0).performClick();
        // The row starts the detail for a result; its intent is kept to hand that result back
        // later.
        Intent open = shadowOf(a).peekNextStartedActivityForResult().intent;
        NoticeDetailActivity d = SignedIn.next(a);
        assertEquals("放假安排通知", ((TextView) d.findViewById(R.id.titleTv)).getText().toString());
        assertEquals("刘园长", ((TextView) d.findViewById(R.id.authorTv)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.contentTv)).getText().toString().startsWith("各位家长"));
        assertFalse(((TextView) d.findViewById(R.id.timeTv)).getText().toString().isEmpty());
        // The detail's single picture arrives after its text.
        SignedIn.waitFor(() -> d.findViewById(R.id.imgGv).getVisibility() == View.VISIBLE);
        assertEquals(1, ((GridView) d.findViewById(R.id.imgGv)).getAdapter().getCount());
        // Waits until 5001 appears in notice 8001's read_by list on the server.
        SignedIn.waitFor(() -> readBy("8001").contains("5001"));

        d.onBackPressed();
        // Back sets RESULT_OK with a NoticeStatus whose read flag is "1".
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        Intent result = shadowOf(d).getResultIntent();
        assertEquals("1", ((NoticeStatus) result.getSerializableExtra("read_status")).isRead());
        // The result is passed to the list through its shadow, after which row 0's dot is hidden.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.newIv).getVisibility());
    }

    /**
     * Finds a notice by id in the server's data and returns its read_by array as JSON text; an
     * unknown id fails the test.
     */
    private String readBy(String id) {
        for (JsonElement e : server.data().getAsJsonArray("hp_notices")) {
            JsonObject n = e.getAsJsonObject();
            if (id.equals(n.get("id").getAsString())) return n.get("read_by").toString();
        }
        throw new AssertionError(id);
    }

    // ---- rules ----

    @Test
    public void aReadNoticeOpensWithoutMarkingAndReturnsNothing() {
        NoticeActivity a = notices();
        // Row 2 is already read, so backing out of its detail gives RESULT_CANCELED.
        row(a, 2).performClick();
        NoticeDetailActivity d = SignedIn.next(a);
        assertEquals("秋季传染病预防提示", ((TextView) d.findViewById(R.id.titleTv)).getText().toString());
        // Runs the detail's pending work first, so any result it sets late is seen before back.
        SignedIn.idle();
        d.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(d).getResultCode());
    }

    @Test
    public void noNoticesInTheRangeShowTheEmptyText() {
        // An empty hp_notices set before sign-in leaves the list with no notices; the empty view
        // shows with the no-notice text and the list is hidden.
        server.data().add("hp_notices", new com.google.gson.JsonArray());
        MainActivity main = SignedIn.main();
        open(main);
        NoticeActivity a = SignedIn.next(main);
        SignedIn.waitFor(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.no_notice), ((TextView) a.findViewById(R.id.emptyTv)).getText().toString());
        assertEquals(View.GONE, list(a).getVisibility());
    }
}
