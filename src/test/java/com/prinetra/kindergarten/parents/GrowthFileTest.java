/*
 * Exercises the growth file list, its record editor and the height-and-weight screen under
 * Robolectric, with a SchoolServer started per test whose store is read back to check what
 * requests saved. The list is a header-wrapped RecyclerView: core() measures and lays it out at a
 * fixed size so view holders exist, then counts the inner adapter's rows (the child header plus
 * its unfolded records), and row() shifts positions by one to skip the outer header. Every tap
 * goes through tap(), which idles the main looper after the click. The tall screen qualifier
 * leaves room for all rows.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.growth.FileFragment;
import com.prinetra.kindergarten.parents.growth.InfoActivity;
import com.prinetra.kindergarten.parents.growth.adapter.GrowthFileWithHeaderAdapter;
import com.prinetra.kindergarten.parents.growth.ui.GrowthEditActivity;
import com.prinetra.kindergarten.parents.growth.ui.GrowthFileFragment;
import com.prinetra.kindergarten.parents.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The growth file: the child's records folding under the child header, deleting,
 * adding and editing an own record, and the child's height and weight; against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class GrowthFileTest {

    /**
     * The server's store holds the growth records and children that the assertions read back after
     * saves and deletes.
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

    /** Shows the growth tab's file, as the home tab's file entry does, and waits for the records. */
    private static GrowthFileFragment file(MainActivity main, int rows) {
        // The false flag with TAB_GROWTH selects the file fragment, and the fragment tag is built
        // from "tab", the index and that same flag; the remark tests pass true for the remark
        // fragment.
        main.setCurrentTab(MainActivity.TAB_GROWTH, false);
        GrowthFileFragment f = (GrowthFileFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_GROWTH + false);
        // Waits until the inner adapter holds the given number of rows, for example 4 for the
        // child header plus three records.
        SignedIn.waitFor(() -> core(f) == rows);
        return f;
    }

    private static RecyclerView list(GrowthFileFragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.rv_growthfile);
    }

    /** Rows of the child tree (the child header and its shown records). */
    private static int core(GrowthFileFragment f) {
        // Measuring and laying out at a fixed 480 by 4000 gives the RecyclerView bound view
        // holders, so findViewHolderForAdapterPosition returns rows instead of null.
        list(f).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list(f).layout(0, 0, 480, 4000);
        // Counts through getCoreAdapter, so the outer header row is left out of the total.
        return ((GrowthFileWithHeaderAdapter) list(f).getAdapter()).getCoreAdapter().getItemCount();
    }

    /** The row of the child tree at this position (0 = the child header), laid out. */
    private static View row(GrowthFileFragment f, int position) {
        core(f);
        // The outer adapter's header sits at position 0, so row(f, 0), the child header, is
        // adapter position 1 and each record is one further on.
        return list(f).findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int pictures(View row) {
        RecyclerView rv = (RecyclerView) row.findViewById(R.id.rv_pics);
        // A hidden picture list counts as no pictures, whatever its adapter holds.
        return rv.getVisibility() == View.VISIBLE ? rv.getAdapter().getItemCount() : 0;
    }

    private JsonObject record(String id) {
        // Returns the stored record with that id, or null once it is gone, which the delete test
        // relies on.
        return server.store().find("growth_records", "id", id);
    }

    /** A tap, then the main looper's due work (ButterKnife takes one click until then). */
    private static void tap(View v) {
        v.performClick();
        SignedIn.idle();
    }

    @Test
    public void childHeaderFoldsAndUnfoldsTheRecordsWithTheirDetails() {
        MainActivity main = SignedIn.main();
        GrowthFileFragment f = file(main, 4);
        View header = row(f, 0);
        assertEquals("李小明", text(header, R.id.tv_childName));
        assertEquals("小一班", text(header, R.id.tv_className));
        // The expected birthday line uses the same Utils age helper as the app, so it stays right
        // whatever day the test runs.
        assertEquals("出生日期: 2020-03-12 / " + Utils.getAgeShow(main, Utils.StrToDate("2020-03-12")),
                text(header, R.id.tv_birthday));

        // newest first: the teacher's check-up, then the parent's birthday with three pictures
        View teacher = row(f, 1);
        assertEquals("体检", text(teacher, R.id.tv_fileType));
        // The check time is formatted from the stored record's millis, so the expectation follows
        // the data and not a fixed string.
        assertEquals(Utils.getTimeStr(Long.parseLong(record("7001").get("time").getAsString())), text(teacher, R.id.tv_checktime));
        assertEquals(Utils.getAgeShow(main, Utils.StrToDate("2020-03-12")), text(teacher, R.id.tv_age));
        assertEquals("102cm", text(teacher, R.id.tv_height));
        assertEquals("16.5kg", text(teacher, R.id.tv_weight));
        assertEquals("春季体检", text(teacher, R.id.tv_remark));
        assertEquals(record("7001").get("ki_describe").getAsString(), text(teacher, R.id.tv_detailDesc));
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.tv_fromTeacher).getVisibility());
        // Pictures bind after the text: the teacher's record has one picture and the parent's
        // birthday record three.
        SignedIn.waitFor(() -> pictures(row(f, 1)) == 1 && pictures(row(f, 2)) == 3);
        View own = row(f, 2);
        assertEquals("生日", text(own, R.id.tv_fileType));
        assertEquals(View.GONE, own.findViewById(R.id.tv_fromTeacher).getVisibility());
        // The parent's own record hides the teacher mark and shows the control that opens its
        // actions.
        assertEquals(View.VISIBLE, own.findViewById(R.id.iv_clicktoshow).getVisibility());
        // The third record has no description, so its description view is GONE.
        assertEquals(View.GONE, row(f, 3).findViewById(R.id.tv_detailDesc).getVisibility());

        // Tapping the header folds the tree down to the header alone (1 row); a second tap brings
        // back all 4 rows, and the pictures bind again.
        tap(header);
        assertEquals(1, core(f));
        tap(row(f, 0));
        assertEquals(4, core(f));
        assertEquals(3, pictures(row(f, 2)));
    }

    @Test
    public void recordsThatCameWhileAwayAfterTheSameChildWasPickedShowOnReturn() {
        MainActivity main = SignedIn.main();
        main.setCurrentTab(MainActivity.TAB_GROWTH, false);
        GrowthFileFragment f = (GrowthFileFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_GROWTH + false);
        // Laying the list out before the records arrive lets the fragment's view settle before the
        // tab switch.
        core(f);
        // before the child's records come: off to the home tab, where the same child is picked
        // again (its picker posts RefreshEvent); the records come meanwhile and are held
        main.setCurrentTab(MainActivity.TAB_HP, true);
        EventBus.getDefault().post(new RefreshEvent());
        // Twenty-five idle rounds let the records response and the event's handling run while the
        // file fragment is hidden.
        for (int i = 0; i < 25; i++) {
            SignedIn.idle();
        }
        main.setCurrentTab(MainActivity.TAB_GROWTH, false);
        // Adapter position 4 is the third record (outer header, child header, then three records),
        // so a holder there proves the held records were shown on return.
        SignedIn.waitFor(() -> list(f).findViewHolderForAdapterPosition(4) != null);
        assertEquals("体检", text(row(f, 1), R.id.tv_fileType));
    }

    @Test
    public void deletingAnOwnRecordAfterConfirmTakesItOffTheList() {
        GrowthFileFragment f = file(SignedIn.main(), 4);
        View own = row(f, 3);
        // The more control opens the record's operation layout, which holds the delete and modify
        // actions.
        tap(own.findViewById(R.id.layout_moreToClick));
        assertEquals(View.VISIBLE, own.findViewById(R.id.layout_operate).getVisibility());
        tap(own.findViewById(R.id.layout_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with the positive button sends the delete; the list then drops to three rows
        // and the store no longer has the record.
        tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        SignedIn.waitFor(() -> core(f) == 3);
        assertNull(record("7003"));
        // The record removed was the last row, so the birthday record keeps its position 2.
        assertEquals("生日", text(row(f, 2), R.id.tv_fileType));
    }

    /** A picture file as the gallery hands it back. */
    private static Uri picture() throws Exception {
        // Written to the cache directory so a file URI can be handed back as a gallery answer.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "growth_test.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4CAF50);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static RecyclerView labels(GrowthEditActivity edit) {
        RecyclerView rv = (RecyclerView) edit.findViewById(R.id.rv_label);
        // Laying out the tag list binds its holders so a tag at a given position can be tapped.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 400);
        return rv;
    }

    private static void type(Activity a, int id, String text) {
        EditText et = (EditText) a.findViewById(id);
        et.setText(text);
    }

    @Test
    public void addingARecordWithTagAndPictureShowsItFirstInTheList() throws Exception {
        MainActivity main = SignedIn.main();
        GrowthFileFragment f = file(main, 4);
        tap(f.getView().findViewById(R.id.tv_growth_add));
        GrowthEditActivity edit = SignedIn.next(main);
        // Four tags once loaded; tapping the one at position 3 selects the tag that the saved
        // record is then checked for.
        SignedIn.waitFor(() -> labels(edit).getAdapter().getItemCount() == 4);
        assertEquals("李小明", text(edit.getWindow().getDecorView(), R.id.userNameTv));
        tap(labels(edit).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_name));
        type(edit, R.id.et_height, "104");
        type(edit, R.id.et_weight, "17");
        type(edit, R.id.et_remark, "运动会");
        type(edit, R.id.et_description, "跑步得了第一名。");

        addPicture(edit);

        // ivEdit publishes the record; the activity finishes only after the save goes through, so
        // isFinishing marks success.
        tap(edit.findViewById(R.id.ivEdit));
        SignedIn.waitFor(edit::isFinishing);
        // The store is checked directly: the saved tag text, the uid and exactly one uploaded
        // picture.
        JsonObject added = record("7004");
        assertEquals("运动", added.get("tags").getAsString());
        assertEquals("5001", added.get("uid").getAsString());
        assertEquals(1, added.getAsJsonArray("imgs").size());

        // GrowthUpdateEvent reloads the list: the new record is first, with its picture
        SignedIn.waitFor(() -> core(f) == 5 && pictures(row(f, 1)) == 1);
        View row = row(f, 1);
        assertEquals("运动", text(row, R.id.tv_fileType));
        assertEquals("104cm", text(row, R.id.tv_height));
        assertEquals("17kg", text(row, R.id.tv_weight));
        assertEquals("运动会", text(row, R.id.tv_remark));
        assertEquals("跑步得了第一名。", text(row, R.id.tv_detailDesc));
    }

    /** The add tile opens the gallery; its answer joins the pictures. */
    private static void addPicture(GrowthEditActivity edit) throws Exception {
        RecyclerView pics = (RecyclerView) edit.findViewById(R.id.rv_add_pic);
        pics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 480, 400);
        // While no picture is chosen, position 0 of the picture list is the add tile.
        tap(pics.findViewHolderForAdapterPosition(0).itemView);
        // The tap started an activity for a result; answering that same intent with RESULT_OK and
        // the file URI hands the picture back as if picked from the gallery.
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture()));
    }

    @Test
    public void aPictureWhoseCopyIsGoneEndsThePublishWithoutSaving() throws Exception {
        MainActivity main = SignedIn.main();
        tap(file(main, 4).getView().findViewById(R.id.tv_growth_add));
        GrowthEditActivity edit = SignedIn.next(main);
        addPicture(edit);
        // The chosen picture is kept as a copy in the cache's picture_selector folder; deleting
        // every copy there leaves the publish with no file to upload.
        for (File copy : new File(edit.getCacheDir(), "picture_selector").listFiles()) {
            copy.delete();
        }

        tap(edit.findViewById(R.id.ivEdit));
        // The progress dialog closing marks the end of the failed publish: the screen stays open
        // and no new record is stored.
        SignedIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
        assertNull(record("7004"));
    }

    @Test
    public void editingAnOwnRecordKeepsItsTagAndRemovesAPicture() {
        MainActivity main = SignedIn.main();
        GrowthFileFragment f = file(main, 4);
        SignedIn.waitFor(() -> pictures(row(f, 2)) == 3);
        View own = row(f, 2);
        tap(own.findViewById(R.id.layout_moreToClick));
        tap(own.findViewById(R.id.layout_modify));
        GrowthEditActivity edit = SignedIn.next(main);
        SignedIn.waitFor(() -> labels(edit).getAdapter().getItemCount() == 4);
        assertEquals("101", ((EditText) edit.findViewById(R.id.et_height)).getText().toString());
        assertEquals("过生日", ((EditText) edit.findViewById(R.id.et_remark)).getText().toString());
        // The record's saved tag is at position 1 of the tag list and shows as selected when
        // editing starts.
        assertTrue(labels(edit).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name).isSelected());

        // the record's three pictures are there; the first one's delete mark removes it
        RecyclerView pics = (RecyclerView) edit.findViewById(R.id.rv_add_pic);
        // The record's three pictures plus the add tile make four items.
        SignedIn.waitFor(() -> pics.getAdapter().getItemCount() == 4);
        pics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pics.layout(0, 0, 480, 400);
        // Child 1 of a picture item's view is its delete mark.
        tap(((ViewGroup) pics.findViewHolderForAdapterPosition(0).itemView).getChildAt(1));
        type(edit, R.id.et_remark, "四岁生日");

        tap(edit.findViewById(R.id.ivEdit));
        SignedIn.waitFor(edit::isFinishing);
        assertEquals("四岁生日", record("7002").get("notes").getAsString());
        assertEquals("生日", record("7002").get("tags").getAsString());
        // the removal goes in its own request, beside the edit
        SignedIn.waitFor(() -> record("7002").getAsJsonArray("imgs").size() == 2);
        // The file list reloads with the changed remark and the two remaining pictures.
        SignedIn.waitFor(() -> "四岁生日".equals(text(row(f, 2), R.id.tv_remark)) && pictures(row(f, 2)) == 2);
    }

    @Test
    public void heightAndWeightSavedShowOnTheFileAndStayOnTheServer() {
        MainActivity main = SignedIn.main();
        // no screen of the app hosts FileFragment; it is shown here in MainActivity's tab container
        FileFragment f = new FileFragment();
        // commitNow attaches the fragment at once, so its view exists for the first assertion.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, f).commitNow();
        assertEquals("身高：102cm", text(f.getView(), R.id.heightTv));
        tap(f.getView().findViewById(R.id.editIv));
        InfoActivity info = SignedIn.next(main);
        assertEquals("102", ((EditText) info.findViewById(R.id.heightEt)).getText().toString());
        type(info, R.id.heightEt, "105");
        type(info, R.id.weightEt, "17.2");
        tap(info.findViewById(R.id.saveTv));
        SignedIn.waitFor(info::isFinishing);
        // The info screen's result is handed to main here; only after it does the fragment show
        // the new height and weight.
        shadowOf(main).receiveResult(new Intent(main, InfoActivity.class), Activity.RESULT_OK, null);
        assertEquals("身高：105cm", text(f.getView(), R.id.heightTv));
        assertEquals("体重：17.2kg", text(f.getView(), R.id.weightTv));
        // The new weight is also kept in LoginBean, and the server's child record holds both new
        // values.
        assertEquals("17.2", LoginBean.getChildWeight());
        JsonObject child = server.store().find("children", "hid", "4001");
        assertEquals("105", child.get("height").getAsString());
        assertEquals("17.2", child.get("weight").getAsString());
    }
}
