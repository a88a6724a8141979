/*
 * Checks four rules behind the growth screens with Robolectric. The first is the all-good test on
 * a six-rating remark. The second is the age text for a birth date counted back from now. The
 * third is how a teacher's record row differs from a parent's in the growth list filled from
 * SchoolServer. The fourth is how TreeDataManager flattens a two-level tree and folds or unfolds
 * one parent at a time. Only the record test needs the server; it signs in through SignedIn and
 * stops the server in finally, so a failed assertion does not leave it running.
 */
package com.prinetra.kindergarten.parents;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.prinetra.kindergarten.parents.growth.bean.Remark;
import com.prinetra.kindergarten.parents.growth.ui.GrowthFileFragment;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.tornetec.besttimer.pluginwidget.data.ItemTree;
import com.tornetec.besttimer.pluginwidget.data.TreeDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rules the growth screens rest on: the all-good mark, the age text, a teacher's record
 * without actions, and folding and unfolding the child tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class GrowthRulesTest {

    /**
     * Builds the Remark by parsing a JSON object whose six keys carry the given ratings as
     * strings; the values are pasted in unescaped, so they must not contain quotes.
     */
    private static Remark remark(String sm, String hd, String lm, String ws, String jc, String dl) {
        return new Gson().fromJson("{\"sm\":\"" + sm + "\",\"hd\":\"" + hd + "\",\"lm\":\"" + lm + "\",\"ws\":\""
                + ws + "\",\"jc\":\"" + jc + "\",\"dl\":\"" + dl + "\"}", Remark.class);
    }

    /** A tap, then the main looper's due work (ButterKnife takes one click until then). */
    private static void tap(View v) {
        v.performClick();
        SignedIn.idle();
    }

    @Test
    public void allGoodOnlyWhenEveryRatingIsFiveStars() {
        // Only the all-fives remark passes; lowering the last or the first rating to 4 fails it,
        // so both ends of the six fields are covered.
        assertTrue(Utils.isAllGood(remark("5", "5", "5", "5", "5", "5")));
        assertFalse(Utils.isAllGood(remark("5", "5", "5", "5", "5", "4")));
        assertFalse(Utils.isAllGood(remark("4", "5", "5", "5", "5", "5")));
    }

    private static String ageOf(int years, int months, int days) {
        // Moves back from now by years, then months, then days; ageOf(4, 3, 0) gives today's date
        // four years and three months earlier.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.MONTH, -months);
        c.add(Calendar.DAY_OF_MONTH, -days);
        Context context = RuntimeEnvironment.getApplication();
        return Utils.getAgeShow(context, c.getTime());
    }

    @Test
    public void ageTextInYearsMonthsOrDays() {
        // Expected forms: years with months, whole years alone, months alone under a year, and
        // days alone under a month.
        assertEquals("4岁3个月", ageOf(4, 3, 0));
        assertEquals("5岁", ageOf(5, 0, 0));
        assertEquals("7个月", ageOf(0, 7, 0));
        assertEquals("10天", ageOf(0, 0, 10));
        // no birthday (not readable) shows no age
        assertEquals("", Utils.getAgeShow(RuntimeEnvironment.getApplication(), Utils.StrToDate("unknown")));
    }

    @Test
    public void teachersRecordOffersNoActions() throws Exception {
        SchoolServer server = SignedIn.startServer();
        try {
            MainActivity main = SignedIn.main();
            // The fragment's tag joins "tab", the tab constant and the same false flag passed
            // here, so the two must match for the lookup to find it.
            main.setCurrentTab(MainActivity.TAB_GROWTH, false);
            GrowthFileFragment f = (GrowthFileFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_GROWTH + false);
            RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.rv_growthfile);
            // Each poll measures and lays the list out at 480 by 4000 px, tall enough that all
            // five rows get view holders, until the adapter holds five items.
            SignedIn.waitFor(() -> {
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 4000);
                return rv.getAdapter().getItemCount() == 5;
            });
            // Position 2 is the teacher's record and position 3 the parent's own in the server's
            // data; the test depends on that order.
            View teacher = rv.findViewHolderForAdapterPosition(2).itemView;
            View more = teacher.findViewById(R.id.layout_moreToClick);
            // A teacher's record ignores taps on its more area, keeps the actions and expand arrow
            // hidden, and shows the from-teacher label.
            assertFalse(more.isClickable());
            assertEquals(View.GONE, teacher.findViewById(R.id.layout_operate).getVisibility());
            assertEquals(View.GONE, teacher.findViewById(R.id.iv_clicktoshow).getVisibility());
            assertEquals(View.VISIBLE, teacher.findViewById(R.id.tv_fromTeacher).getVisibility());
            // a parent's record offers them once its "more" is tapped
            View own = rv.findViewHolderForAdapterPosition(3).itemView;
            tap(own.findViewById(R.id.layout_moreToClick));
            assertEquals(View.VISIBLE, own.findViewById(R.id.layout_operate).getVisibility());
            assertEquals(View.GONE, own.findViewById(R.id.iv_clicktoshow).getVisibility());
        } finally {
            SignedIn.stop(server);
        }
    }

    @Test
    public void treeFoldsAndUnfoldsOneNodeAtATime() {
        // Two top nodes have null fathers; a and b hang under first and c under second, all
        // created expanded.
        ItemTree first = new ItemTree("first child", true, null);
        ItemTree a = new ItemTree("a", true, first);
        ItemTree b = new ItemTree("b", true, first);
        ItemTree second = new ItemTree("second child", true, null);
        ItemTree c = new ItemTree("c", true, second);
        TreeDataManager tree = new TreeDataManager(new ArrayList<ItemTree>());
        // With everything expanded the flat list is first, a, b, second, c: five items, with c at
        // index 4.
        tree.setItemTrees(Arrays.asList(first, second));
        assertEquals(5, tree.getItemCount());
        assertSame(c, tree.getItem(4));
        assertSame(first, b.getFather());

        // Folding first hides its two children: three items remain, second moves to index 1, and
        // indexOf gives -1 for the hidden a.
        tree.flex(tree.indexOf(first));
        assertFalse(first.isExpand());
        assertEquals(3, tree.getItemCount());
        assertSame(second, tree.getItem(1));
        assertEquals(-1, tree.indexOf(a));

        // Folding second as well leaves only the two top nodes.
        tree.flex(tree.indexOf(second));
        assertEquals(2, tree.getItemCount());
        // Unfolding first brings back only its own children; second stays folded, so c stays
        // hidden.
        tree.flex(0);
        List<ItemTree> shown = new ArrayList<>();
        for (int i = 0; i < tree.getItemCount(); i++) shown.add(tree.getItem(i));
        assertEquals(Arrays.asList(first, a, b, second), shown);
    }
}
