package com.prinetra.kindergarten.parents;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the tests of the home screens (weekly menu and courses, check-ins, morning checks).
 */
final class WeeksAndChecksTestSupport {

    private WeeksAndChecksTestSupport() {
    }

    /** The laid-out row at an adapter position of a list 480x800 px big. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls a list to its end as a finger does (an LRecyclerView then asks for the next page). */
    static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        SignedIn.idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view once the main looper's pending work is done. ButterKnife's click debounce is a
     * static flag that a click turns off until a task it posts runs; a click of an earlier test whose
     * task went with that test's looper would leave it off, so it is turned on first.
     */
    static void click(View v) {
        SignedIn.idle();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        SignedIn.idle();
    }

    /** Picks a range (0 week, 1 month, 2 three months) in the range popup that is showing. */
    static void pickRange(int position) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView ranges = (ListView) pop.getContentView().findViewById(R.id.yearList);
        ranges.performItemClick(null, position, 0);
    }

    /** Opens the week picker by tapping weekView and picks the week weeksFromNow weeks from this one. */
    static void pickWeek(View weekView, int weeksFromNow) {
        click(weekView);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar monday = monday(weeksFromNow);
        ((NumberPicker) pop.getContentView().findViewById(R.id.np_year)).setValue(monday.get(Calendar.YEAR));
        ((NumberPicker) pop.getContentView().findViewById(R.id.np_week)).setValue(monday.get(Calendar.WEEK_OF_YEAR));
        pop.getContentView().findViewById(R.id.tv_finish).performClick();
    }

    /** The Monday of the week weeksFromNow weeks from this one, weeks counted from Monday, 7 days in week 1. */
    static Calendar monday(int weeksFromNow) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(7);
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) + 7 * weeksFromNow);
        return c;
    }

    /** A weekday's tab date ("MM月dd日") of the week weeksFromNow weeks from this one; day 0 = Monday. */
    static String tabDate(int weeksFromNow, int day) {
        Calendar c = monday(weeksFromNow);
        c.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat("MM月dd日").format(c.getTime());
    }

    /** Today's weekday as the screens choose it (in GMT+8): Calendar.MONDAY..FRIDAY, Monday at weekends. */
    static int todaysTab() {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8:00"));
        int dow = c.get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.SATURDAY || dow == Calendar.SUNDAY ? Calendar.MONDAY : dow;
    }
}
