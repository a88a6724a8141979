/*
 * Drives the child list and the child editor through Robolectric against a school server that each
 * test starts and stops. Each test signs in through SignedIn, opens the child list the way the
 * mine tab does, and reads rows from a RecyclerView it lays out itself. It then checks both the
 * screen and the server's JSON data. The static helpers child, children, row and text are also
 * used by other tests in the package. child finds a server record by hid, so a test can change a
 * child's subscription before the list loads, or read back what a save wrote.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.changebaby.ui.ChangeBabyActivity;
import com.prinetra.kindergarten.parents.changebaby.ui.EditChildInfoActivity;
import com.prinetra.kindergarten.parents.pay.activity.VipOpenIntroActivity;
import com.prinetra.kindergarten.parents.pay.view.VipOpenHintDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My children: the child list with its VIP check and pay button, and editing a child,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineChildrenTest {

    /**
     * Set in setUp and stopped in tearDown, so each test gets a server of its own.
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

    /**
     * Scans the server's children array for the record whose hid matches. A missing hid fails the
     * test with the hid as the message instead of returning null. Tests edit the returned object
     * before opening a screen and expect the screen to show the change.
     */
    static JsonObject child(SchoolServer server, String hid) {
        for (JsonElement e : server.data().getAsJsonArray("children")) {
            if (hid.equals(e.getAsJsonObject().get("hid").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(hid);
    }

    /** Opens the child list as the mine tab's "my child" row does. */
    static ChangeBabyActivity children(MainActivity main) {
        // 2010 is the request code that MineTabTest expects from the mine tab's row launches, so
        // the list is opened with the same code the tab uses.
        main.startActivityForResult(new Intent(main, ChangeBabyActivity.class), 2010);
        // Returns the activity that main started with the call above, cast to the child list.
        return SignedIn.next(main);
    }

    /** The laid-out row of the child at position. */
    static View row(Activity a, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_child_info);
        // A RecyclerView has no view holders until it is measured and laid out. An exact 480 by
        // 1600 pass gives the rows room, so findViewHolderForAdapterPosition can find one. A
        // position outside the laid-out area gives a null holder, and reading itemView then
        // throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Casts without a check, so id must name a TextView, or a subclass of one, inside v.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void childListShowsTheChildrenAndSendsAnUnsubscribedPickToTheVipCheck() {
        ChangeBabyActivity c = children(SignedIn.main());
        View first = row(c, 0);
        assertEquals("李小明", text(first, R.id.tv_name));
        assertEquals("102cm", text(first, R.id.tv_height));
        assertEquals("16.5kg", text(first, R.id.tv_weight));
        assertEquals(c.getString(R.string.class_info, "小一班"), text(first, R.id.tv_class));
        assertEquals(c.getString(R.string.card_info, "0010040001"), text(first, R.id.tv_card));
        assertEquals(c.getString(R.string.sex_man), text(first, R.id.tv_sex));
        assertFalse(text(first, R.id.tv_age).isEmpty());
        // tv_gou ticks the picked child. The first child starts as the picked one, which matches
        // LoginBean.getChildPosition being 0 further down.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_gou).getVisibility());
        View second = row(c, 1);
        assertEquals("李小红", text(second, R.id.tv_name));
        assertEquals(c.getString(R.string.sex_woman), text(second, R.id.tv_sex));
        assertEquals(View.GONE, second.findViewById(R.id.tv_gou).getVisibility());
        // The second child has no active subscription in the seed data. Its service time shows the
        // unsubscribed label, and its pay button shows the open label instead of the renewal one.
        assertEquals("未开通", text(second, R.id.tv_serviceTime));
        assertEquals("开通", text(second, R.id.tv_pay_text));

        // an unsubscribed child is not picked: the VIP hint shows and the tick stays
        second.performClick();
        // getLatestDialog returns the most recent dialog Robolectric recorded, so the click must
        // have shown a VipOpenHintDialog before returning.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof VipOpenHintDialog && d.isShowing());
        // The picked position is still 0, so the click on an unsubscribed child did not move the
        // pick.
        assertEquals(0, LoginBean.getChildPosition());
        assertEquals(View.VISIBLE, row(c, 0).findViewById(R.id.tv_gou).getVisibility());

        // the pay button opens the VIP page for that child
        row(c, 1).findViewById(R.id.tv_pay).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so a second call
        // would return a later start or null.
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(VipOpenIntroActivity.class.getName(), next.getComponent().getClassName());
        // position carries the tapped row's adapter index, which is 1 here. The fallback -1 would
        // show that the extra is missing.
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void aSubscribedChildIsPickedAndTicked() {
        // Makes the second child subscribed: status and type become 1, and the end time is 30 days
        // from now in Unix seconds (now/1000 plus 30 × 24 × 3600 = 2,592,000). This has to happen
        // before the list opens, or the list would load the old record.
        JsonObject kt = child(server, "4002").getAsJsonObject("kt");
        kt.addProperty("status", "1");
        kt.addProperty("type", "1");
        kt.addProperty("endtime", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600));
        ChangeBabyActivity c = children(SignedIn.main());
        // A subscribed child's pay button shows the renewal label instead of the open label.
        assertEquals("续费", text(row(c, 1), R.id.tv_pay_text));
        row(c, 1).performClick();
        assertEquals(1, LoginBean.getChildPosition());
        assertEquals("李小红", LoginBean.getChildName());
        // Calling row again re-lays out the list, so the ticks read here reflect the new pick
        // rather than the views from before the click.
        assertEquals(View.VISIBLE, row(c, 1).findViewById(R.id.tv_gou).getVisibility());
        assertEquals(View.GONE, row(c, 0).findViewById(R.id.tv_gou).getVisibility());
        // the tabs reload for the picked child: let them finish before the next test
        SignedIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editingAChildSavesItAndTheListShowsTheChange() throws Exception {
        ChangeBabyActivity c = children(SignedIn.main());
        row(c, 1).findViewById(R.id.tv_edit).performClick();
        // peek leaves the intent on the queue for SignedIn.next. The intent is kept so the
        // editor's result can later be delivered back to the list.
        Intent open = shadowOf(c).peekNextStartedActivityForResult().intent;
        EditChildInfoActivity e = SignedIn.next(c);
        EditText name = (EditText) e.findViewById(R.id.et_name);
        assertEquals("李小红", name.getText().toString());
        // The editor shows the birthday in the Chinese year-month-day form, while the server
        // stores it dash-separated, as the save check below shows.
        assertEquals("2019年01月25日", ((TextView) e.findViewById(R.id.tv_date)).getText().toString());
        assertTrue(e.findViewById(R.id.rb_woman).isSelected());
        // the current head is fetched into a file first; save sends it along
        Field filePath = EditChildInfoActivity.class.getDeclaredField("filePath");
        filePath.setAccessible(true);
        // waitFor polls the condition. IllegalAccessException cannot occur after
        // setAccessible(true), so it is rethrown as a test failure instead of being declared.
        SignedIn.waitFor(() -> {
            try {
                return filePath.get(e) != null;
            } catch (IllegalAccessException ex) {
                throw new AssertionError(ex);
            }
        });

        name.setText("李小红红");
        // Switches the sex to male, which the server stores as 1, as the save check below
        // confirms.
        e.findViewById(R.id.rb_man).performClick();
        SignedIn.idle(); // ButterKnife drops a click that follows another at once
        e.findViewById(R.id.tv_date).performClick();
        // The date picker is a PopupWindow, reached as the latest popup recorded by the
        // application's shadow.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) picker.getContentView().findViewById(R.id.np_month)).setValue(6);
        ((NumberPicker) picker.getContentView().findViewById(R.id.np_day)).setValue(1);
        // Only the month and day pickers are set, so the year stays as it was. tv_finish writes
        // the picked date back to tv_date.
        picker.getContentView().findViewById(R.id.tv_finish).performClick();
        assertEquals("2019年06月01日", ((TextView) e.findViewById(R.id.tv_date)).getText().toString());

        SignedIn.idle();
        // tvMore saves, and the editor finishes once the save is done, so the wait on isFinishing
        // marks the point where the server record is complete.
        e.findViewById(R.id.tvMore).performClick();
        SignedIn.waitFor(e::isFinishing);
        JsonObject saved = child(server, "4002");
        assertEquals("李小红红", saved.get("name").getAsString());
        assertEquals("1", saved.get("sex").getAsString());
        assertEquals("2019-06-01", saved.get("birthday").getAsString());
        // A head value starting with up/ shows that the fetched image was sent again along with
        // the save.
        assertTrue(saved.get("head").getAsString().startsWith("up/"));

        // Robolectric does not pass results between activities by itself. The editor's result code
        // and intent are delivered to the list by hand, using the intent peeked above.
        shadowOf(c).receiveResult(open, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        // The list refreshes asynchronously after the result, so the test waits for the renamed
        // row before checking its sex.
        SignedIn.waitFor(() -> "李小红红".equals(text(row(c, 1), R.id.tv_name)));
        assertEquals(c.getString(R.string.sex_man), text(row(c, 1), R.id.tv_sex));
    }
}
