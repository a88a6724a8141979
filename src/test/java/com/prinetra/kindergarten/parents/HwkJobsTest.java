/*
 * End-to-end Robolectric tests of the child's homework screens, each driven from the signed-in
 * main screen against a local SchoolServer. The list, the record list, the detail screen and the
 * hand-in screen are opened by tapping through the app, using the HwkTestSupport helpers. Because
 * loads finish asynchronously, each test waits on visible state with SignedIn.waitFor. The checks
 * rest on the seeded data: 14 homework of which 3 are not done, and 11 records. Lists page in
 * tens, so the first page shows 10 rows and scrolling to the footer fetches the rest.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.childHomework.HwkActivity;
import com.prinetra.kindergarten.parents.childHomework.HwkDetailActivity;
import com.prinetra.kindergarten.parents.childHomework.HwkNewActivity;
import com.prinetra.kindergarten.parents.childHomework.HwkRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import schoolserver.SchoolServer;

import static com.prinetra.kindergarten.parents.HwkTestSupport.chw;
import static com.prinetra.kindergarten.parents.HwkTestSupport.count;
import static com.prinetra.kindergarten.parents.HwkTestSupport.layout;
import static com.prinetra.kindergarten.parents.HwkTestSupport.list;
import static com.prinetra.kindergarten.parents.HwkTestSupport.open;
import static com.prinetra.kindergarten.parents.HwkTestSupport.returnResult;
import static com.prinetra.kindergarten.parents.HwkTestSupport.row;
import static com.prinetra.kindergarten.parents.HwkTestSupport.rv;
import static com.prinetra.kindergarten.parents.HwkTestSupport.scrollToEnd;
import static com.prinetra.kindergarten.parents.HwkTestSupport.settle;
import static com.prinetra.kindergarten.parents.HwkTestSupport.shown;
import static com.prinetra.kindergarten.parents.HwkTestSupport.tap;
import static com.prinetra.kindergarten.parents.HwkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The child's homework, one test per job, from the start against the stand-in server:
 * the seeded child 李小明 has 14 homework (3 not done) and 11 handed in or confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class HwkJobsTest {

    /**
     * A new server is set up for each test, so confirms and hand-ins made in one test are not seen
     * by the next.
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

    @Test
    public void listShowsTheClassHomeworkAndPages() {
        // list() taps the homework entry on the home tab and returns only once the first page has
        // rows.
        HwkActivity a = list(SignedIn.main()).get();
        RecyclerView rv = rv(a);
        // 10 is one page of the 14 homework; the header shows the full total of 14 from
        // check_record_num.
        assertEquals(10, count(rv));
        assertEquals(a.getString(R.string.check_record_num, 14), text(a, R.id.tv_choose_title_num));
        View first = row(rv, 0);
        assertEquals("认识形状", text(first, R.id.noticeTitleTv));
        assertEquals("王丽", text(first, R.id.userNameTv));
        // Row 0 is not done yet and still carries the new marker.
        assertTrue(shown(first, R.id.tvNotComplete));
        assertTrue(shown(first, R.id.newIv));
        assertEquals(1, ((GridView) first.findViewById(R.id.imgGv)).getAdapter().getCount());
        // Rows 0 to 2 are the 3 not-done homework in the order served, so row 3 is the first done
        // one and has no new marker.
        View done = row(rv, 3);
        assertEquals("垃圾分类小能手", text(done, R.id.noticeTitleTv));
        assertTrue(shown(done, R.id.tvIsComplete));
        assertFalse(shown(done, R.id.newIv));

        // Scrolling to the footer requests page two, which brings the count to 10 + 4 = 14.
        scrollToEnd(rv);
        SignedIn.waitFor(() -> count(rv) == 14);
        assertEquals("画一画我的家", text(row(rv, 13), R.id.noticeTitleTv));
    }

    @Test
    public void recordListShowsTheChildsWorkWithCommentsPagesAndRefreshes() {
        // The list's ivEdit button opens the child's record list, which loads after the screen has
        // started, hence the wait.
        HwkRecordActivity a = tap(list(SignedIn.main()).get(), R.id.ivEdit);
        RecyclerView rv = rv(a);
        SignedIn.waitFor(() -> count(rv) == 10);
        assertEquals(a.getString(R.string.check_record_num, 11), text(a, R.id.tv_choose_title_num));
        View first = row(rv, 0);
        assertEquals("垃圾分类小能手", text(first, R.id.noticeTitleTv));
        assertEquals("分出了可回收物和厨余垃圾。", text(first, R.id.noticeContentTv));
        assertEquals("李小明", text(first, R.id.userNameTv));
        assertEquals(1, ((GridView) first.findViewById(R.id.imgGv)).getAdapter().getCount());
        RecyclerView comments = (RecyclerView) first.findViewById(R.id.rvHomeworkComment);
        assertEquals(View.VISIBLE, comments.getVisibility());
        // The nested comment list is driven by hand, creating and binding a holder for position 0,
        // so its row can be read without laying out the inner list.
        RecyclerView.ViewHolder comment = comments.getAdapter().createViewHolder(comments, 0);
        comments.getAdapter().bindViewHolder(comment, 0);
        assertEquals(a.getString(R.string.homework_record_comment_1, "王丽"), text(comment.itemView, R.id.tvHomeworkCommitName));
        assertEquals("垃圾分类小能手就是你！", text(comment.itemView, R.id.tvHomeworkCommitContent));
        // Row 3 of the records is a confirm-at-home homework, which shows the confirmed label
        // instead of the handed-in look.
        View confirmed = row(rv, 3);
        assertEquals("自己穿衣服", text(confirmed, R.id.noticeTitleTv));
        assertTrue(shown(confirmed, R.id.tvIsSure));

        scrollToEnd(rv);
        // 11 = 10 + 1 after the second page arrives.
        SignedIn.waitFor(() -> count(rv) == 11);
        ((LRecyclerView) rv).refresh();
        // Refresh drops back to a single first page of 10, so a refresh replaces the rows rather
        // than adding to them.
        SignedIn.waitFor(() -> count(rv) == 10);
        scrollToEnd(rv);
        // Paging restarts after the refresh: scrolling again fetches the same second page and the
        // count returns to 11.
        SignedIn.waitFor(() -> count(rv) == 11);
    }

    @Test
    public void detailShowsTheHomeworkAsSetAndTheChildsWork() {
        // Row 3 is the done homework; the detail screen fills in after its request returns, so the
        // test waits for the title.
        HwkDetailActivity d = open(list(SignedIn.main()).get(), 3);
        SignedIn.waitFor(() -> "垃圾分类小能手".equals(text(d, R.id.titleTv)));
        assertEquals("王丽", text(d, R.id.authorTv));
        assertEquals("和孩子一起把家里的垃圾分一分类。", text(d, R.id.contentTv));
        assertTrue(shown(d, R.id.completeTv));
        assertTrue(shown(d, R.id.editLayout));
        assertFalse(shown(d, R.id.commitLayout));
        // Before switching, the image grid shows the 2 pictures of the homework as set.
        assertEquals(2, ((GridView) d.findViewById(R.id.imgGv)).getAdapter().getCount());

        // fileTv switches the same screen to the child's handed-in work, with the child as author,
        // 1 picture and 1 comment.
        d.findViewById(R.id.fileTv).performClick();
        SignedIn.waitFor(() -> "分出了可回收物和厨余垃圾。".equals(text(d, R.id.contentTv)));
        assertEquals("李小明", text(d, R.id.authorTv));
        assertEquals(1, ((GridView) d.findViewById(R.id.imgGv)).getAdapter().getCount());
        RecyclerView comments = (RecyclerView) d.findViewById(R.id.rvHomeworkComment);
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals(1, comments.getAdapter().getItemCount());
    }

    @Test
    public void confirmAtHomeShowsTheConfirmedStateAndTheServerKeepsIt() {
        // The controller is kept so the list can be paused and resumed later, which makes it
        // reload from the server.
        ActivityController<HwkActivity> c = list(SignedIn.main());
        // Row 1 is the not-done homework that is confirmed at home.
        HwkDetailActivity d = open(c.get(), 1);
        SignedIn.waitFor(() -> shown(d, R.id.sureLayout));
        assertTrue(shown(d, R.id.notCompleteTv));
        d.findViewById(R.id.sureLayout).performClick();
        SignedIn.waitFor(() -> shown(d, R.id.isSureLayout));
        assertFalse(shown(d, R.id.sureLayout));
        assertEquals(d.getString(R.string.homework_cofirm), ShadowToast.getTextOfLatestToast());

        // After the resume, the reloaded list shows row 1 as done, so the confirm was stored on
        // the server and not just shown on screen.
        c.pause().resume();
        SignedIn.waitFor(() -> shown(row(rv(c.get()), 1), R.id.tvIsComplete));
        // A fresh detail screen reads the confirmed state back from the server.
        HwkDetailActivity again = open(c.get(), 1);
        SignedIn.waitFor(() -> shown(again, R.id.isSureLayout));
        assertTrue(shown(again, R.id.completeTv));
    }

    @Test
    public void submitWithAPictureShowsInTheDetailAndTheListShowsItDone() throws Exception {
        ActivityController<HwkActivity> c = list(SignedIn.main());
        // Row 0 is a hand-in homework, so its detail offers commitLayout, which opens
        // HwkNewActivity.
        HwkDetailActivity d = open(c.get(), 0);
        SignedIn.waitFor(() -> shown(d, R.id.commitLayout));
        HwkNewActivity n = tap(d, R.id.commitLayout);
        // settle() waits for the new screen's HTTP calls to finish and then runs their main-thread
        // work, so the title field is filled in.
        settle();
        assertTrue(text(n, R.id.titleEt).endsWith("作业,认识形状"));
        ((EditText) n.findViewById(R.id.contentEt)).setText("找到了圆盘子和方桌子。");
        RecyclerView pictures = (RecyclerView) n.findViewById(R.id.recycler);
        // The picture grid has no child views until it is laid out, and the tap below needs its
        // first cell.
        layout(pictures);
        pictures.getChildAt(0).performClick();
        Intent pick = shadowOf(n).getNextStartedActivity();
        // The picker request is answered with a file URI to a PNG written by picture(). After that
        // the grid's item count goes from one to two.
        shadowOf(n).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(n))));
        assertEquals(2, pictures.getAdapter().getItemCount());

        n.findViewById(R.id.ivEdit).performClick();
        // Sending is asynchronous, and the screen finishes only after the server has accepted the
        // hand-in.
        SignedIn.waitFor(n::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // HwkNewActivity was built on its own, so its result is handed to the detail screen by
        // hand, and the detail screen then reloads the child's work.
        returnResult(d, n);
        SignedIn.waitFor(() -> "找到了圆盘子和方桌子。".equals(text(d, R.id.contentTv)));
        assertEquals(1, ((GridView) d.findViewById(R.id.imgGv)).getAdapter().getCount());
        // Record 7014 is the child's record for row 0, and the server now holds the one uploaded
        // picture.
        assertEquals(1, chw(server, "7014").getAsJsonArray("chw_imgs").size());

        c.pause().resume();
        SignedIn.waitFor(() -> shown(row(rv(c.get()), 0), R.id.tvIsComplete));
    }

    @Test
    public void aPictureGoneBeforeSendingIsReportedAndTheScreenStays() throws Exception {
        HwkDetailActivity d = open(list(SignedIn.main()).get(), 0);
        SignedIn.waitFor(() -> shown(d, R.id.commitLayout));
        HwkNewActivity n = tap(d, R.id.commitLayout);
        settle();
        ((EditText) n.findViewById(R.id.contentEt)).setText("找到了圆盘子。");
        RecyclerView pictures = (RecyclerView) n.findViewById(R.id.recycler);
        layout(pictures);
        pictures.getChildAt(0).performClick();
        Intent pick = shadowOf(n).getNextStartedActivity();
        shadowOf(n).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(n))));
        // Deleting the picker's copies in the cache leaves the screen holding a picture whose file
        // is gone when it sends.
        for (File f : new File(n.getCacheDir(), "picture_selector").listFiles()) {
            f.delete();
        }

        n.findViewById(R.id.ivEdit).performClick();
        // The failure toast arrives asynchronously, and the screen must stay open so the parent
        // can try again.
        SignedIn.waitFor(() -> "发送失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(n.isFinishing());
    }

    @Test
    public void aHomeworkPushLandsOnTheHomeworkList() {
        // The stored credentials let the launch below go straight through without the sign-in
        // screen.
        SignedIn.store(SignedIn.PHONE, SignedIn.PASSWORD);
        // A launch intent with push extras type 9 and a homework id should land on the homework
        // list rather than the home screen.
        Activity next = SignedIn.start(new Intent().putExtra("type", 9).putExtra("id", "6014"));
        assertTrue(next instanceof HwkActivity);
        SignedIn.waitFor(() -> count(rv(next)) == 10);
        assertEquals("认识形状", text(row(rv(next), 0), R.id.noticeTitleTv));
    }

    /** A picture in the app's files, as the phone's picker hands one over. */
    static File picture(Activity a) throws Exception {
        // The file lives in the activity's cache directory under a fixed name, so each call
        // overwrites the previous picture.
        File f = new File(a.getCacheDir(), "homework.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4CAF50);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
