/*
 * Robolectric tests of the check-in screens: the pick-up and bus records on
 * ShuttleSchoolbusCheckActivity, the bus info screen, and RecordActivity's older sign-in records.
 * A fresh server runs for each test, and some tests change its data or a route's handler before
 * acting. The check-in screen is reached either from the home tab or through push, which starts
 * the app with a type extra. The two lists are found through their fragments, tagged with the
 * fragment class's toString. The records and record helpers convert between record indices and
 * adapter positions, which are offset by the refresh header and the count header.
 */
package com.prinetra.kindergarten.parents;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonArray;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.hp.HpFragment;
import com.prinetra.kindergarten.parents.hp.RecordActivity;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.SchoolbusCheckFragment;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.SchoolbusMsgActivity;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.ShuttleCheckFragment;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.ShuttleSchoolbusCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import schoolserver.Reply;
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
 * Check-ins: pick-up/drop-off records and bus card swipes with their range,
 * total and paging, the bus info screen, and the older sign-in records.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

    /**
     * Started before each test and stopped after it, so changes to data and handlers stay within
     * one test.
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

    /** Starts the app as a check-in push does (type 7: pick-up tab, type 5: bus tab). */
    private static ShuttleSchoolbusCheckActivity push(int type) {
        // The credentials are stored first because this path starts from a bare intent rather than
        // through SignedIn.main.
        SignedIn.store(SignedIn.PHONE, SignedIn.PASSWORD);
        // The cast holds only when the intent with this type opens the check-in screen.
        return (ShuttleSchoolbusCheckActivity) SignedIn.start(new Intent().putExtra("type", type));
    }

    private static LRecyclerView list(ShuttleSchoolbusCheckActivity a, Class<? extends Fragment> cls, int id) {
        // The wait covers both the fragment being added and its view being created, since either
        // can still be missing just after a tab is selected.
        SignedIn.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(cls.toString()) != null
                && a.getSupportFragmentManager().findFragmentByTag(cls.toString()).getView() != null);
        // Fragments here are tagged with their class's toString, which gives "class " followed by
        // the full name.
        return (LRecyclerView) a.getSupportFragmentManager().findFragmentByTag(cls.toString()).getView().findViewById(id);
    }

    private static LRecyclerView shuttle(ShuttleSchoolbusCheckActivity a) {
        return list(a, ShuttleCheckFragment.class, R.id.rv_shuttleCheck);
    }

    private static LRecyclerView bus(ShuttleSchoolbusCheckActivity a) {
        return list(a, SchoolbusCheckFragment.class, R.id.rv_schoolbusCheck);
    }

    /** Records in a check-in list: its rows less the refresh header, the count header and the footer. */
    private static int records(RecyclerView rv) {
        // Two rows are taken off for the refresh header and the footer, and one more for the count
        // header when any rows are left. For example, 13 adapter rows give 11 and then 10 records,
        // while 2 or 3 adapter rows give 0.
        int n = rv.getAdapter().getItemCount() - 2;
        return n > 0 ? n - 1 : 0;
    }

    /** The row of the record at dataPosition (behind the refresh header and the count header). */
    private static View record(RecyclerView rv, int dataPosition) {
        // Record 0 sits at adapter position 2, after the refresh header at 0 and the count header
        // at 1.
        return row(rv, dataPosition + 2);
    }

    @Test
    public void shuttleListShowsTheMonthsRecordsWithTheirTotal() {
        MainActivity main = SignedIn.main();
        HpFragment hp = (HpFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HP);
        click(hp.getView().findViewById(R.id.checkLayout));
        ShuttleSchoolbusCheckActivity a = SignedIn.next(main);
        // Opened from the home tab, the screen selects the pick-up tab, which is position 0.
        assertEquals(0, ((TabLayout) a.findViewById(R.id.tabLayout_shuttleCheck)).getSelectedTabPosition());
        LRecyclerView rv = shuttle(a);
        // The first page holds 10 records while the header's total counts 21, so more pages remain
        // to load.
        SignedIn.waitFor(() -> records(rv) == 10);
        // Adapter position 1 is the count header, which holds the range title and the total.
        View header = row(rv, 1);
        assertEquals("接送签到记录 - 近一个月", text(header, R.id.tv_choose_title_name));
        assertEquals("共计21条", text(header, R.id.tv_choose_title_num));
        View first = record(rv, 0);
        assertEquals("到校", text(first, R.id.tv_checkStatus));
        assertEquals("李小明", text(first, R.id.userNameTv));
        assertEquals(LoginBean.getChildClassName(), text(first, R.id.classTv));
        View left = record(rv, 1);
        assertEquals("离校", text(left, R.id.tv_checkStatus));
        // A leaving record marks its status view as selected, while the arriving record above it
        // does not.
        assertTrue(left.findViewById(R.id.tv_checkStatus).isSelected());
        assertEquals("宝宝于17:10离开学校", text(left, R.id.contentTv));
        assertEquals(View.VISIBLE, left.findViewById(R.id.iv_check_shuttle).getVisibility());
        // The bus info icon is hidden while the pick-up tab is showing.
        assertEquals(View.GONE, a.findViewById(R.id.iv_schoolbus).getVisibility());
    }

    @Test
    public void busListShowsTheSwipesWithTheirBusAndTheBusInfoScreenTheChildsBuses() {
        ShuttleSchoolbusCheckActivity a = push(5);
        // Type 5 selects the bus tab, position 1.
        assertEquals(1, ((TabLayout) a.findViewById(R.id.tabLayout_shuttleCheck)).getSelectedTabPosition());
        LRecyclerView rv = bus(a);
        SignedIn.waitFor(() -> records(rv) == 10);
        assertEquals("校车签到记录 - 近一个月", text(row(rv, 1), R.id.tv_choose_title_name));
        assertEquals("共计16条", text(row(rv, 1), R.id.tv_choose_title_num));
        // yesterday's last swipe: off the afternoon bus
        View off = record(rv, 2);
        assertEquals("下车", text(off, R.id.tv_checkStatus));
        assertEquals("宝宝于17:10刷卡下车", text(off, R.id.contentTv));
        assertEquals("刷卡位置:阳光小区站", text(off, R.id.tv_checkLocation));
        assertEquals("2号校车", text(off, R.id.tv_checkschoolbus));
        assertEquals("周老师", text(off, R.id.tv_checkteacher));
        assertEquals("13900000022", text(off, R.id.tv_checkteacher_phone));
        // Record 4 is a swipe on the other bus, so each row shows the bus of its own swipe.
        assertEquals("1号校车", text(record(rv, 4), R.id.tv_checkschoolbus));

        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_schoolbus).getVisibility());
        click(a.findViewById(R.id.iv_schoolbus));
        SchoolbusMsgActivity m = SignedIn.next(a);
        RecyclerView buses = (RecyclerView) m.findViewById(R.id.rv_schoolbus_msg);
        // The bus info screen lists two buses, one card each.
        SignedIn.waitFor(() -> buses.getAdapter().getItemCount() == 2);
        View card = row(buses, 0);
        assertEquals("1号校车", text(card, R.id.tv_schoolbus_number));
        assertEquals("编号:XC-001", text(card, R.id.tv_schoolbus_identity));
        assertEquals("张师傅", text(card, R.id.tv_driverName));
        assertEquals("孙老师", text(card, R.id.tv_follow_teacher));
        assertEquals("13900000021", text(card, R.id.tv_follow_tel));
        assertEquals("32", text(card, R.id.tv_seat_number));
        assertEquals("2号校车", text(row(buses, 1), R.id.tv_schoolbus_number));
        // With buses present, the empty layout stays hidden.
        assertEquals(View.GONE, m.findViewById(R.id.layout_empty).getVisibility());
    }

    @Test
    public void olderSignInRecordsShowTheCountAndRecords() {
        MainActivity main = SignedIn.main();
        main.startActivity(new Intent(main, RecordActivity.class));
        RecordActivity a = SignedIn.next(main);
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.hpSignRecordRv);
        // rows: refresh header, the count header, the records, the footer
        SignedIn.waitFor(() -> rv.getAdapter().getItemCount() == 13);
        // The count header is filled separately from the rows, so its total gets its own wait.
        SignedIn.waitFor(() -> "共计21条".equals(text(a.findViewById(R.id.headerLayout), R.id.numTv)));
        View left = row(rv, 3);
        assertEquals("离校", text(left, R.id.recordTypeTv));
        assertEquals("宝宝于17点10分离开学校", text(left, R.id.recordStrTv));
        assertEquals("李小明", text(left, R.id.nameTv));
    }

    // ---- rules ----

    @Test
    public void aRefreshOfTheSignInRecordsTheServerRefusesStopsRefreshing() {
        MainActivity main = SignedIn.main();
        main.startActivity(new Intent(main, RecordActivity.class));
        RecordActivity a = SignedIn.next(main);
        LRecyclerView rv = (LRecyclerView) a.findViewById(R.id.hpSignRecordRv);
        SignedIn.waitFor(() -> rv.getAdapter().getItemCount() == 13);
        // The failing handler is installed only after the first load has succeeded, so only the
        // refresh gets the refusal.
        server.on(SchoolServer.P + "xiaoyuan/qiandao", req -> Reply.fail("201", "查询失败"));
        rv.refresh();
        // Right after refresh the header is expanded, before the reply has been handled.
        assertTrue(row(rv, 0).getHeight() > 0);
        // the refresh header folds away once the reply is handled
        SignedIn.waitFor(() -> row(rv, 0).getHeight() == 0);
    }

    @Test
    public void rangeChoiceReloadsBothListsWithTheirTotals() {
        ShuttleSchoolbusCheckActivity a = push(7);
        LRecyclerView rv = shuttle(a);
        SignedIn.waitFor(() -> records(rv) == 10);
        click(a.findViewById(R.id.iv_more));
        // Option 0 is the one-week range, which cuts the pick-up list to 9 records and a total of
        // 9.
        pickRange(0);
        SignedIn.waitFor(() -> records(rv) == 9);
        assertEquals("接送签到记录 - 近一周", text(row(rv, 1), R.id.tv_choose_title_name));
        assertEquals("共计9条", text(row(rv, 1), R.id.tv_choose_title_num));

        ((TabLayout) a.findViewById(R.id.tabLayout_shuttleCheck)).getTabAt(1).select();
        LRecyclerView busRv = bus(a);
        SignedIn.waitFor(() -> records(busRv) == 10);
        assertEquals("校车签到记录 - 近一周", text(row(busRv, 1), R.id.tv_choose_title_name));
        assertEquals("共计10条", text(row(busRv, 1), R.id.tv_choose_title_num));

        click(a.findViewById(R.id.iv_more));
        // Option 2 is the three-month range; the test waits on the total of 18, which changes when
        // the reply arrives.
        pickRange(2);
        SignedIn.waitFor(() -> "共计18条".equals(text(row(busRv, 1), R.id.tv_choose_title_num)));
        assertEquals("校车签到记录 - 近三个月", text(row(busRv, 1), R.id.tv_choose_title_name));
    }

    @Test
    public void loadMoreAppendsTheNextPages() {
        ShuttleSchoolbusCheckActivity a = push(7);
        LRecyclerView rv = shuttle(a);
        SignedIn.waitFor(() -> records(rv) == 10);
        // Each scroll to the end loads one more page of at most 10 records: 10, then 20, then 21.
        scrollToEnd(rv);
        SignedIn.waitFor(() -> records(rv) == 20);
        scrollToEnd(rv);
        SignedIn.waitFor(() -> records(rv) == 21);
        // Time plus content is used as a key; 21 distinct keys show that no page was appended
        // twice.
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 21; i++) {
            View r = record(rv, i);
            seen.add(text(r, R.id.timeTv) + text(r, R.id.contentTv));
        }
        assertEquals(21, seen.size());
        assertEquals("共计21条", text(row(rv, 1), R.id.tv_choose_title_num));
    }

    @Test
    public void noRecordsShowTheEmptyViewAndNoBusesTheEmptyLayout() {
        // Both data sets are replaced with empty arrays before the app starts, so every load the
        // test makes finds nothing.
        server.data().add("hp2_shuttle_checks", new JsonArray());
        server.data().add("hp2_buses", new JsonArray());
        ShuttleSchoolbusCheckActivity a = push(7);
        LRecyclerView rv = shuttle(a);
        // The empty view belongs to the fragment's view, next to the list that gets hidden.
        View empty = a.getSupportFragmentManager().findFragmentByTag(ShuttleCheckFragment.class.toString())
                .getView().findViewById(R.id.emptyView);
        SignedIn.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals(0, records(rv));

        ((TabLayout) a.findViewById(R.id.tabLayout_shuttleCheck)).getTabAt(1).select();
        // The looper is idled after the tab switch so the bus tab has settled before its bus info
        // icon is tapped.
        SignedIn.idle();
        click(a.findViewById(R.id.iv_schoolbus));
        SchoolbusMsgActivity m = SignedIn.next(a);
        SignedIn.waitFor(() -> m.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, m.findViewById(R.id.rv_schoolbus_msg).getVisibility());
        // With no buses the screen stays open and shows the empty layout rather than closing.
        assertFalse(m.isFinishing());
    }
}
