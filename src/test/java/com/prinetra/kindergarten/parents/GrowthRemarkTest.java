/*
 * Drives the teacher remark list, its detail screen and the parent's answer screen under
 * Robolectric, with a SchoolServer restarted per test whose store holds the remarks. remarks()
 * shows the growth tab's remark fragment and waits for week groups or the empty view; row() lays
 * out the ExpandableListView at a fixed size and maps a flat position to its child view;
 * openDetail() taps the open week's stars and waits for the detail content. Results between
 * screens are handed over with receiveResult, and reloads are checked by counting server.served
 * requests and week groups.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.growth.RemarkCommentActivity;
import com.prinetra.kindergarten.parents.growth.RemarkDetailActivity;
import com.prinetra.kindergarten.parents.growth.RemarkFragment;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.StarRatingBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Teacher remarks: the weeks with their stars, the detail that marks a remark
 * read, and answering it; from MainActivity's growth tab against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class GrowthRemarkTest {

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /** Signs in and shows the growth tab's remarks, as the home tab's remark entry does. */
    private static RemarkFragment remarks(MainActivity main) {
        main.setCurrentTab(MainActivity.TAB_GROWTH, true);
        // The true flag picks the growth tab's remark fragment, and the tag is built from "tab",
        // the index and that flag.
        RemarkFragment f = (RemarkFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_GROWTH + true);
        // Either a week group or the empty view ends the wait, so the child without remarks can
        // use this helper too.
        SignedIn.waitFor(() -> list(f).getExpandableListAdapter().getGroupCount() > 0
                || f.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        return f;
    }

    private static ExpandableListView list(RemarkFragment f) {
        return (ExpandableListView) f.getView().findViewById(R.id.remarkList);
    }

    /** The list's row at a flat position (groups and the open group's child), laid out. */
    private static View row(RemarkFragment f, int flatPosition) {
        ExpandableListView lv = list(f);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        // ListView children start at the first visible position, so the flat position is shifted
        // by it before getChildAt.
        return lv.getChildAt(flatPosition - lv.getFirstVisiblePosition());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int stars(View v, int id) {
        StarRatingBox box = (StarRatingBox) v.findViewById(id);
        // A star counts as lit when its child view is selected; five selected children give 5.
        int lit = 0;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i).isSelected()) lit++;
        }
        return lit;
    }

    private JsonObject remark(String id) {
        return server.store().find("growth_remarks", "id", id);
    }

    private static String week(JsonObject r, String startPattern) {
        // Builds the expected week label from the record's begin and end dates: millis divided by
        // 1000 give the seconds getTimeStr takes, the start uses the given pattern and the end
        // always uses month and day.
        return Utils.getTimeStr(startPattern, Utils.getTimeMillis(r.get("bdate").getAsString()) / 1000) + "~"
                + Utils.getTimeStr("MM月dd日", Utils.getTimeMillis(r.get("edate").getAsString()) / 1000);
    }

    /** A tap, then the main looper's due work (ButterKnife takes one click until then). */
    private static void tap(View v) {
        v.performClick();
        SignedIn.idle();
    }

    @Test
    public void remarksListWeeksWithNewDotAndTheOpenWeeksStars() {
        RemarkFragment f = remarks(SignedIn.main());
        assertEquals(3, list(f).getExpandableListAdapter().getGroupCount());
        // The first week opens by itself and, being unread, shows the new dot.
        assertTrue(list(f).isGroupExpanded(0));
        View week0 = row(f, 0);
        assertEquals(week(remark("9003"), "MM月dd日"), text(week0, R.id.weekTv));
        assertEquals(View.VISIBLE, week0.findViewById(R.id.newIv).getVisibility());
        // Flat position 1 is the open week's child row, which holds its stars.
        View stars0 = row(f, 1);
        assertEquals(View.VISIBLE, stars0.findViewById(R.id.allGoodIv).getVisibility());
        assertEquals(5, stars(stars0, R.id.sleepStarBox));
        assertEquals(5, stars(stars0, R.id.sportStarBox));
        // Flat position 2 is the second week's group, which has been read and shows no dot.
        assertEquals(View.GONE, row(f, 2).findViewById(R.id.newIv).getVisibility());

        // opening the second week closes the first; its stars differ and it is not all good
        list(f).expandGroup(1);
        assertFalse(list(f).isGroupExpanded(0));
        // With group 1 open and group 0 closed, flat position 2 is group 1's child row.
        View stars1 = row(f, 2);
        assertEquals(View.GONE, stars1.findViewById(R.id.allGoodIv).getVisibility());
        assertEquals(4, stars(stars1, R.id.sleepStarBox));
        assertEquals(3, stars(stars1, R.id.mannerStarBox));
    }

    @Test
    public void childWithoutRemarksShowsTheEmptyView() {
        MainActivity main = SignedIn.main();
        // Child position 1 is a child with no remarks in the data.
        LoginBean.putChildPosition(1);
        RemarkFragment f = remarks(main);
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, list(f).getVisibility());
        assertEquals(main.getString(R.string.no_remark), text(f.getView(), R.id.emptyTv));
    }

    /** Taps the open week's stars, as a parent does, and returns the detail screen once loaded. */
    private static RemarkDetailActivity openDetail(MainActivity main, RemarkFragment f) {
        // The viewLayout inside the open week's child row opens the detail.
        tap(row(f, 1).findViewById(R.id.viewLayout));
        RemarkDetailActivity detail = SignedIn.next(main);
        SignedIn.waitFor(() -> detail.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void twoReloadsAtOnceListEachWeekOnce() {
        MainActivity main = SignedIn.main();
        RemarkFragment f = remarks(main);
        tap(openDetail(main, f).findViewById(R.id.tvBack));
        // Requests served so far; each of the two reloads below adds at least one.
        int asked = server.served.size();
        // The event and the detail's result each start a remark reload, so both are in flight at
        // once.
        EventBus.getDefault().post(new RefreshEvent());
        shadowOf(main).receiveResult(new Intent(main, RemarkDetailActivity.class), Activity.RESULT_CANCELED, null);
        SignedIn.waitFor(() -> server.served.size() >= asked + 2);
        // Idle rounds let both responses land; the list must still hold three weeks, each once,
        // not six.
        for (int i = 0; i < 25; i++) {
            SignedIn.idle();
        }
        assertEquals(3, list(f).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void detailShowsStarsAndTeacherCommentAndMarksTheRemarkRead() {
        MainActivity main = SignedIn.main();
        RemarkDetailActivity detail = openDetail(main, remarks(main));
        View v = detail.getWindow().getDecorView();
        // The detail shows the week's start with the year, unlike the list's month-and-day label.
        assertEquals(week(remark("9003"), "yyyy年MM月dd日"), text(v, R.id.weekTv));
        assertEquals(View.VISIBLE, v.findViewById(R.id.newIv).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.allGoodIv).getVisibility());
        assertEquals(5, stars(v, R.id.eatStarBox));
        assertEquals(remark("9003").get("comment_t").getAsString(), text(v, R.id.teacherCommentTv));
        // no answer yet: the prompt shows instead of the parent's block
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_comment).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.parentLayout).getVisibility());
        // Opening the detail marks the remark read both in its own record and in the home update
        // that has the same id.
        assertEquals("1", remark("9003").get("isread").getAsString());
        assertEquals("1", server.store().find("hp_updates", "id", "9003").get("isread").getAsString());
    }

    @Test
    public void answerShowsOnTheDetailAndTheListReloads() {
        MainActivity main = SignedIn.main();
        RemarkFragment f = remarks(main);
        RemarkDetailActivity detail = openDetail(main, f);
        tap(detail.findViewById(R.id.tv_comment));
        // SignedIn.next(detail) returns the activity the detail started.
        RemarkCommentActivity comment = SignedIn.next(detail);
        ((EditText) comment.findViewById(R.id.contentEt)).setText("谢谢老师，我们会继续加油！");
        tap(comment.findViewById(R.id.ivEdit));
        SignedIn.waitFor(comment::isFinishing);
        // The comment screen finishes with RESULT_OK, the result the detail is then given to
        // reload on.
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        assertEquals("谢谢老师，我们会继续加油！", remark("9003").get("comment_p").getAsString());

        // the comment screen's result reloads the detail, which now shows the answer
        shadowOf(detail).receiveResult(new Intent(detail, RemarkCommentActivity.class), Activity.RESULT_OK, null);
        SignedIn.waitFor(() -> detail.findViewById(R.id.parentLayout).getVisibility() == View.VISIBLE);
        assertEquals("谢谢老师，我们会继续加油！", text(detail.getWindow().getDecorView(), R.id.parentTv));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_comment).getVisibility());
        // The answered remark no longer shows its new dot.
        assertEquals(View.GONE, detail.findViewById(R.id.newIv).getVisibility());

        // back on the list (MainActivity hands 2007 on), the week has lost its new dot
        tap(detail.findViewById(R.id.tvBack));
        // Back finishes the detail; its result is then handed to main by hand.
        assertTrue(detail.isFinishing());
        shadowOf(main).receiveResult(new Intent(main, RemarkDetailActivity.class), Activity.RESULT_CANCELED, null);
        // The reload must keep three weeks, with the first week's dot gone.
        SignedIn.waitFor(() -> list(f).getExpandableListAdapter().getGroupCount() == 3
                && row(f, 0).findViewById(R.id.newIv).getVisibility() == View.GONE);
    }
}
