/*
 * Drives the morning-check list from a push start against a school server that each test starts
 * afresh and stops afterwards. It checks what a record row shows, how the range picker reloads the
 * list, how load-more appends pages until one comes back empty, and the empty view. Each test
 * first waits for the adapter's item count, because records arrive asynchronously. The helpers
 * turn a record's data position into an adapter row by skipping the two rows above the first
 * record.
 */
package com.prinetra.kindergarten.parents;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonArray;
import com.prinetra.kindergarten.parents.morningcheck.ui.MorningCheckListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import schoolserver.SchoolServer;

import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.click;
import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.pickRange;
import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.row;
import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.scrollToEnd;
import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Morning checks: the records merged with the child's name, class and head, the
 * range picker, paging that appends, and the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class MorningCheckJobsTest {

    /**
     * Set in setUp and stopped in tearDown, so each test talks to its own running server and can
     * change its data before starting the app.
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

    /** Starts the app as a morning-check push (type 6) does. */
    private static MorningCheckListActivity push() {
        SignedIn.store(SignedIn.PHONE, SignedIn.PASSWORD);
        // The cast holds only if a type-6 push start lands on the morning-check list; any other
        // first screen fails the test with a ClassCastException.
        return (MorningCheckListActivity) SignedIn.start(new Intent().putExtra("type", 6));
    }

    private static LRecyclerView list(MorningCheckListActivity a) {
        return (LRecyclerView) a.findViewById(R.id.hpSignRecordRv);
    }

    /** Records shown: the rows less the refresh header, the count header and the footer. */
    private static int records(RecyclerView rv) {
        // Three rows are not records, so 10 records give an item count of 13; a test waiting for
        // 10 is waiting for 13 items.
        return rv.getAdapter().getItemCount() - 3;
    }

    private static View record(RecyclerView rv, int dataPosition) {
        // Row 0 is the refresh header and row 1 the count header, so data position 0 is adapter
        // row 2 and data position 3 is row 5.
        return row(rv, dataPosition + 2);
    }

    @Test
    public void recordsShowTemperatureResultAndTagsWithTheChildsDetails() {
        MorningCheckListActivity a = push();
        LRecyclerView rv = list(a);
        // Only the first page has loaded at this point: 10 rows, while the header below reports
        // the range's full total of 20.
        SignedIn.waitFor(() -> records(rv) == 10);
        assertEquals("晨检记录-近一月", text(row(rv, 1), R.id.tv_choose_title_name));
        assertEquals("共计20条", text(row(rv, 1), R.id.tv_choose_title_num));
        View healthy = record(rv, 1);
        assertEquals("李小明", text(healthy, R.id.userNameTv));
        assertEquals("小一班", text(healthy, R.id.userClassTv));
        assertEquals("检查人 ：赵敏", text(healthy, R.id.tv_checkman));
        assertEquals("36.5℃", text(healthy, R.id.tv_result_num));
        assertEquals("宝宝今天很健康", text(healthy, R.id.tv_describe));
        assertTrue(text(healthy, R.id.tv_result_time).endsWith("晨检结果"));
        // A normal temperature leaves the description unselected and hides the remark line; the
        // raised reading checked below selects its icon and shows a labelled remark.
        assertFalse(healthy.findViewById(R.id.tv_describe).isSelected());
        assertEquals(View.GONE, healthy.findViewById(R.id.tv_beizhu).getVisibility());
        View sick = record(rv, 3);
        assertEquals("37.6℃", text(sick, R.id.tv_result_num));
        assertEquals("咳嗽,流鼻涕", text(sick, R.id.tv_describe));
        assertTrue(sick.findViewById(R.id.iv_result_num).isSelected());
        assertEquals("备注 ：已通知家长，注意多喝水", text(sick, R.id.tv_beizhu));
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
    }

    // ---- rules ----

    @Test
    public void loadMoreAppendsPageAfterPageUntilAnEmptyOne() {
        MorningCheckListActivity a = push();
        LRecyclerView rv = list(a);
        SignedIn.waitFor(() -> records(rv) == 10);
        // The edit icon opens the range picker; option 2 is a range with 22 records, which needs
        // three pages of 10, 10 and 2.
        click(a.findViewById(R.id.ivEdit));
        pickRange(2);
        SignedIn.waitFor(() -> "共计22条".equals(text(row(rv, 1), R.id.tv_choose_title_num)));
        // After the reload, the list holds only the new range's first page of 10, not the earlier
        // rows plus new ones.
        assertEquals(10, records(rv));
        // Each scroll to the end asks for the next page: 10 becomes 20, then 22.
        scrollToEnd(rv);
        SignedIn.waitFor(() -> records(rv) == 20);
        scrollToEnd(rv);
        SignedIn.waitFor(() -> records(rv) == 22);
        // 22 distinct dates show that no page was appended twice; a repeated page would leave
        // fewer distinct dates than rows.
        Set<String> dates = new HashSet<>();
        for (int i = 0; i < 22; i++) dates.add(text(record(rv, i), R.id.tv_date));
        assertEquals(22, dates.size());
        // page 4 is empty: the list stays and says all is loaded
        scrollToEnd(rv);
        // The footer's hint changing to the loaded string is the sign that the empty fourth page
        // arrived, and the count stays at 22.
        SignedIn.waitFor(() -> a.getString(R.string.loaded).equals(footerHint(rv)));
        assertEquals(22, records(rv));
    }

    private static String footerHint(RecyclerView rv) {
        // The footer is the adapter's last row; if it is not a group, the empty string keeps
        // waitFor polling.
        View footer = row(rv, rv.getAdapter().getItemCount() - 1);
        return footer instanceof android.view.ViewGroup ? hint((android.view.ViewGroup) footer) : "";
    }

    /** The footer's visible hint text. */
    private static String hint(android.view.ViewGroup g) {
        // Depth-first over the children: the first shown TextView wins, and a nested group that
        // yields nothing lets the search go on to later siblings.
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c instanceof android.widget.TextView && c.isShown()) return ((android.widget.TextView) c).getText().toString();
            if (c instanceof android.view.ViewGroup) {
                String s = hint((android.view.ViewGroup) c);
                if (!s.isEmpty()) return s;
            }
        }
        return "";
    }

    @Test
    public void rangeChoiceReloadsTheLastWeek() {
        MorningCheckListActivity a = push();
        LRecyclerView rv = list(a);
        SignedIn.waitFor(() -> records(rv) == 10);
        click(a.findViewById(R.id.ivEdit));
        pickRange(0);
        // The week range holds 5 records, which fit on one page, so the item count settles at 8.
        SignedIn.waitFor(() -> records(rv) == 5);
        assertEquals("晨检记录-近一周", text(row(rv, 1), R.id.tv_choose_title_name));
        assertEquals("共计5条", text(row(rv, 1), R.id.tv_choose_title_num));
    }

    @Test
    public void noRecordsShowTheEmptyView() {
        // The morning-check records are emptied before the activity starts, so its first request
        // already finds none.
        server.data().add("hp2_morning_checks", new JsonArray());
        MorningCheckListActivity a = push();
        SignedIn.waitFor(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.no_morning_check_record), text(a.findViewById(R.id.emptyView), R.id.emptyTv));
        // While the empty view shows, the list itself is hidden rather than left empty on screen.
        assertEquals(View.GONE, list(a).getVisibility());
    }
}
