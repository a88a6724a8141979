/*
 * Checks the weekly course screen reached from the home fragment's course entry, against a
 * SchoolServer restarted for each test. open() signs in, clicks the entry and waits for three
 * rows, so the data must give the opening day three courses; the tests then click a weekday or
 * pick a week with pickWeek and poll until the RecyclerView or the empty view matches the expected
 * data. Row order, day underlines, week dates and the empty week are each checked.
 */
package com.prinetra.kindergarten.parents;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.hp.HpFragment;
import com.prinetra.kindergarten.parents.weekCourse.CourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import schoolserver.SchoolServer;

import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.click;
import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.pickWeek;
import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.row;
import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.tabDate;
import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.text;
import static com.prinetra.kindergarten.parents.WeeksAndChecksTestSupport.todaysTab;
import static org.junit.Assert.assertEquals;

/**
 * Weekly courses: the class's courses of a day in time order, today's weekday,
 * the week picker reloading, and the empty week's image.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * Underlines Monday to Friday; index i matches todaysTab() minus Calendar.MONDAY, and only
     * today's line is VISIBLE.
     */
    private static final int[] LINES = {R.id.monLine, R.id.tueLine, R.id.wedLine, R.id.thuLine, R.id.friLine};

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /** Signs in, opens the screen from the home tab's entry and waits for today's courses. */
    private static CourseActivity open() {
        MainActivity main = SignedIn.main();
        HpFragment hp = (HpFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HP);
        click(hp.getView().findViewById(R.id.courseLayout));
        CourseActivity a = SignedIn.next(main);
        SignedIn.waitFor(() -> rows(a) == 3);
        return a;
    }

    private static RecyclerView list(CourseActivity a) {
        // The course list sits under the cookbookRv id, the same id the menu screen uses for its
        // list.
        return (RecyclerView) a.findViewById(R.id.cookbookRv);
    }

    private static int rows(CourseActivity a) {
        return list(a).getAdapter().getItemCount();
    }

    @Test
    public void dayShowsTheClassCoursesInTimeOrder() {
        CourseActivity a = open();
        click(a.findViewById(R.id.ll_mon));
        // The row count is three both before and after the click, so the first row's content text
        // is also matched to know Monday's courses have been bound.
        SignedIn.waitFor(() -> rows(a) == 3 && "户外早操".equals(text(row(list(a), 0), R.id.contentEt)));
        assertEquals("晨间活动", text(row(list(a), 0), R.id.nameTv));
        // Rows come in start-time order, so the course starting at 08:30 is row 0.
        assertEquals("08:30-09:00", text(row(list(a), 0), R.id.timeTv));
        assertEquals("语言", text(row(list(a), 1), R.id.nameTv));
        assertEquals("美术", text(row(list(a), 2), R.id.nameTv));
        assertEquals(View.VISIBLE, list(a).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
    }

    // ---- rules ----

    @Test
    public void opensOnTodaysWeekdayOfTheCurrentWeek() {
        CourseActivity a = open();
        int day = todaysTab() - Calendar.MONDAY;
        for (int i = 0; i < 5; i++) {
            // Lines for the other weekdays are INVISIBLE, not GONE, so the tab layout keeps its
            // width.
            assertEquals(i == day ? View.VISIBLE : View.INVISIBLE, a.findViewById(LINES[i]).getVisibility());
        }
        // Week 0 is the current week; its Monday and Friday dates come from tabDate with indices 0
        // and 4.
        assertEquals(tabDate(0, 0), ((TextView) a.findViewById(R.id.monDateTv)).getText().toString());
        assertEquals(tabDate(0, 4), ((TextView) a.findViewById(R.id.friDateTv)).getText().toString());
    }

    @Test
    public void pickingAnotherWeekShowsItsCoursesAndAnEmptyWeekTheEmptyImage() {
        CourseActivity a = open();
        click(a.findViewById(R.id.ll_mon));
        SignedIn.waitFor(() -> rows(a) == 3 && "户外早操".equals(text(row(list(a), 0), R.id.contentEt)));
        // Week 1, the next week, has two courses on Monday, which marks the reload as done.
        pickWeek(a.findViewById(R.id.weekView), 1);
        assertEquals(tabDate(1, 0), ((TextView) a.findViewById(R.id.monDateTv)).getText().toString());
        SignedIn.waitFor(() -> rows(a) == 2);
        assertEquals("语言", text(row(list(a), 0), R.id.nameTv));
        assertEquals("体育", text(row(list(a), 1), R.id.nameTv));

        // Week 2 has no courses: the adapter empties to zero rows and the list is GONE behind the
        // empty view.
        pickWeek(a.findViewById(R.id.weekView), 2);
        SignedIn.waitFor(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(a));
        assertEquals(View.GONE, list(a).getVisibility());
    }
}
