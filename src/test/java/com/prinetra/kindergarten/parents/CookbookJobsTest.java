/*
 * Drives the weekly menu screen under Robolectric against a SchoolServer that is started before
 * and stopped after each test, and checks what the screen shows. Each test signs in through
 * SignedIn, reaches CookbookNewActivity by clicking the home fragment's cookbook entry, then
 * clicks weekday tabs or picks a week and polls with SignedIn.waitFor until the RecyclerView's row
 * count or the empty view matches the data. The fixed LUNCH strings tie the assertions to the
 * server's data, so a change to that data must be made here too. One test starts the older
 * CookbookActivity directly and reads its meal rows as children of a LinearLayout.
 */
package com.prinetra.kindergarten.parents;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.hp.CookbookActivity;
import com.prinetra.kindergarten.parents.hp.HpFragment;
import com.prinetra.kindergarten.parents.hp.cookbook.ui.CookbookNewActivity;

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
 * Weekly menu: the day's meal types with their food and pictures, today's weekday,
 * the week picker and the empty day; and the older whole-week CookbookActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CookbookJobsTest {

    private static final int[] TABS = {R.id.monTv, R.id.tueTv, R.id.wedTv, R.id.thuTv, R.id.friTv};
    /**
     * Selection underlines, one per weekday from Monday to Friday; index i matches the day offset
     * todaysTab() minus Calendar.MONDAY. Only the chosen day's line is VISIBLE, and the others are
     * INVISIBLE rather than GONE.
     */
    private static final int[] LINES = {R.id.monLine, R.id.tueLine, R.id.wedLine, R.id.thuLine, R.id.friLine};
    /**
     * Date labels per weekday in the same order, each compared with tabDate(week, index) for the
     * week on show.
     */
    private static final int[] DATES = {R.id.monDateTv, R.id.tueDateTv, R.id.wedDateTv, R.id.thuDateTv, R.id.friDateTv};
    /** The lunch of each day of this week in the data file (Friday has no menu). */
    private static final String[] LUNCH = {"米饭、番茄炒蛋、清炒西兰花、紫菜蛋花汤", "米饭、土豆烧牛肉、炒青菜、冬瓜汤",
            "米饭、清蒸鱼、炒胡萝卜丝、豆腐汤", "米饭、红烧鸡翅、蒜蓉油麦菜、海带汤"};

    /**
     * A fresh server per test, so every test reads the same records whatever an earlier test
     * saved.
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

    /** Signs in, opens the screen from the home tab's entry and waits for today's menu or the empty image. */
    private static CookbookNewActivity open() {
        MainActivity main = SignedIn.main();
        // The lookup relies on tab fragments being tagged "tab" followed by the tab index; a tag
        // that does not match gives null and the test fails at getView.
        HpFragment hp = (HpFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HP);
        click(hp.getView().findViewById(R.id.cookbookLayout));
        // SignedIn.next returns the activity that the click started from main.
        CookbookNewActivity a = SignedIn.next(main);
        // A day with a menu has four meal rows in this data and a day without one shows emptyView,
        // so either condition ends the wait, whatever day the screen opens on.
        SignedIn.waitFor(() -> rows(a) == 4 || a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        return a;
    }

    /** Whether the list shows the given day's menu of the current week (0 = Monday). */
    private static boolean menuOf(CookbookNewActivity a, int day) {
        // Every day with a menu has four rows, so the lunch text in row 1 is what tells the days
        // apart; for example menuOf(a, 2) turns true only once Wednesday's lunch is bound. LUNCH
        // has four entries, so day must lie between 0 and 3.
        return rows(a) == 4 && LUNCH[day].equals(text(row(list(a), 1), R.id.contentTv));
    }

    private static RecyclerView list(CookbookNewActivity a) {
        return (RecyclerView) a.findViewById(R.id.cookbookRv);
    }

    private static int rows(CookbookNewActivity a) {
        return list(a).getAdapter().getItemCount();
    }

    private static int pictures(View row) {
        GridView gv = (GridView) row.findViewById(R.id.imgGv);
        // A row without pictures can leave the grid's adapter unset, which counts here as 0
        // pictures.
        return gv.getAdapter() == null ? 0 : gv.getAdapter().getCount();
    }

    @Test
    public void dayMenuShowsEachMealTypeWithItsFoodAndPictures() {
        CookbookNewActivity a = open();
        // Clicking Monday and waiting for its lunch keeps the assertions independent of the day
        // the screen opened on.
        click(a.findViewById(R.id.monTv));
        SignedIn.waitFor(() -> menuOf(a, 0));
        View breakfast = row(list(a), 0);
        assertEquals("早餐", text(breakfast, R.id.titleTv));
        assertEquals("牛奶、鸡蛋、全麦面包", text(breakfast, R.id.contentTv));
        // Pictures bind after the text, so the lunch row's two pictures are awaited before the
        // breakfast row's single picture is asserted.
        SignedIn.waitFor(() -> pictures(row(list(a), 1)) == 2);
        assertEquals(1, pictures(row(list(a), 0)));
        assertEquals(View.VISIBLE, row(list(a), 1).findViewById(R.id.imgLayout).getVisibility());
        View snack = row(list(a), 2);
        assertEquals("午点", text(snack, R.id.titleTv));
        // The snack row has no pictures, so its picture layout is GONE while its text layout stays
        // VISIBLE.
        assertEquals(View.GONE, snack.findViewById(R.id.imgLayout).getVisibility());
        assertEquals(View.VISIBLE, snack.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.VISIBLE, list(a).getVisibility());
    }

    // ---- rules ----

    @Test
    public void opensOnTodaysWeekdayOfTheCurrentWeek() {
        CookbookNewActivity a = open();
        // Subtracting Calendar.MONDAY turns today's weekday into a tab index, 0 for Monday up to 4
        // for Friday.
        int day = todaysTab() - Calendar.MONDAY;
        for (int i = 0; i < 5; i++) {
            assertEquals(i == day ? View.VISIBLE : View.INVISIBLE, a.findViewById(LINES[i]).getVisibility());
            assertEquals(tabDate(0, i), ((TextView) a.findViewById(DATES[i])).getText().toString());
        }
        // Only Monday to Thursday have a menu in the data (LUNCH indices 0 to 3), so any other
        // offset expects the empty view instead of rows.
        if (day < 4) {
            SignedIn.waitFor(() -> rows(a) == 4);
            assertEquals(LUNCH[day], text(row(list(a), 1), R.id.contentTv));
        } else {
            SignedIn.waitFor(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aDayWithoutMenuShowsTheEmptyViewAndAnotherDayItsMenu() {
        CookbookNewActivity a = open();
        click(a.findViewById(R.id.friTv));
        SignedIn.waitFor(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // While the empty view shows, the list is GONE, and the Friday underline still marks the
        // chosen tab.
        assertEquals(View.GONE, list(a).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.friLine).getVisibility());

        click(a.findViewById(R.id.wedTv));
        // Going back to a day with a menu must show the list again and hide the empty view; both
        // parts of the condition are checked.
        SignedIn.waitFor(() -> list(a).getVisibility() == View.VISIBLE && menuOf(a, 2));
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void pickingNextWeekShowsItsDatesAndTheSelectedDaysMenu() {
        CookbookNewActivity a = open();
        click(a.findViewById(R.id.wedTv));
        SignedIn.waitFor(() -> menuOf(a, 2));
        // Week 1 is the week after the current one; the chosen weekday stays Wednesday, so its
        // underline stays and the new week's Wednesday loads.
        pickWeek(a.findViewById(R.id.weekView), 1);
        assertEquals(tabDate(1, 0), ((TextView) a.findViewById(R.id.monDateTv)).getText().toString());
        assertEquals(tabDate(1, 4), ((TextView) a.findViewById(R.id.friDateTv)).getText().toString());
        // The next week's Wednesday has two meal rows, which tells its reload apart from the
        // current week's four.
        SignedIn.waitFor(() -> rows(a) == 2);
        assertEquals("牛奶、蛋糕", text(row(list(a), 0), R.id.contentTv));
        assertEquals("米饭、红烧肉、炒菠菜", text(row(list(a), 1), R.id.contentTv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.wedLine).getVisibility());
    }

    @Test
    public void olderCookbookShowsTheWeekTableByDay() {
        MainActivity main = SignedIn.main();
        // The older screen is started directly with an explicit intent instead of from the home
        // tab.
        main.startActivity(new Intent(main, CookbookActivity.class));
        CookbookActivity a = SignedIn.next(main);
        LinearLayout content = (LinearLayout) a.findViewById(R.id.contentLayout);
        int day = todaysTab() - Calendar.MONDAY;
        SignedIn.waitFor(() -> content.getChildCount() > 0 || a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // The older screen also opens on today's weekday: four meal rows from Monday to Thursday
        // and none on any other day.
        assertEquals(day < 4 ? 4 : 0, content.getChildCount());
        assertEquals(tabDate(0, 0), ((TextView) a.findViewById(R.id.monDateTv)).getText().toString());

        // The week's data is already loaded, so a tab click rebuilds the rows at once and the
        // counts are checked with no wait.
        click(a.findViewById(R.id.tueTv));
        assertEquals(4, content.getChildCount());
        assertEquals("午餐", text(content.getChildAt(1), R.id.titleTv));
        assertEquals(LUNCH[1], text(content.getChildAt(1), R.id.contentTv));
        click(a.findViewById(R.id.friTv));
        assertEquals(0, content.getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());
    }
}
