/*
 * Robolectric tests of the rules beneath the homework screens, run against a SchoolServer that is
 * started fresh for each test. The tests check the list filter's three choices and a scroll during
 * a filter load. They check that only confirm-at-home homework offers the confirm, that blank text
 * is refused, and that an edit sends removed pictures. They also cover stale state on a recycled
 * row, an emptied list and a failing server. The tests use HwkTestSupport for navigation and read
 * server records by id to check what was stored.
 */
package com.prinetra.kindergarten.parents;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prinetra.kindergarten.parents.bean.LoginBean;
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

import schoolserver.Reply;
import schoolserver.SchoolServer;
import schoolserver.Store;

import static com.prinetra.kindergarten.parents.HwkTestSupport.OFFSET;
import static com.prinetra.kindergarten.parents.HwkTestSupport.chw;
import static com.prinetra.kindergarten.parents.HwkTestSupport.count;
import static com.prinetra.kindergarten.parents.HwkTestSupport.filter;
import static com.prinetra.kindergarten.parents.HwkTestSupport.layout;
import static com.prinetra.kindergarten.parents.HwkTestSupport.list;
import static com.prinetra.kindergarten.parents.HwkTestSupport.open;
import static com.prinetra.kindergarten.parents.HwkTestSupport.row;
import static com.prinetra.kindergarten.parents.HwkTestSupport.rv;
import static com.prinetra.kindergarten.parents.HwkTestSupport.settle;
import static com.prinetra.kindergarten.parents.HwkTestSupport.shown;
import static com.prinetra.kindergarten.parents.HwkTestSupport.tap;
import static com.prinetra.kindergarten.parents.HwkTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the homework jobs rest on: the filter's types, the confirm offered for confirm-at-home
 * homework only, text required to send, removed pictures sent with an edit, and the empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class HwkRulesTest {

    /**
     * A fresh server is set up for each test, so confirms and edits made in one test are not seen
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
    public void theFilterAsksForAllNotDoneOrDone() {
        HwkActivity a = list(SignedIn.main()).get();
        RecyclerView rv = rv(a);
        // Filter positions in the popup are 0 all, 1 not done and 2 done, and each pick reloads
        // the list from the server.
        filter(a, 1);
        SignedIn.waitFor(() -> count(rv) == 3);
        assertEquals("未完成", text(a, R.id.tvHomeworkTopPop));
        for (int i = 0; i < 3; i++) {
            assertTrue(shown(row(rv, i), R.id.tvNotComplete));
        }
        filter(a, 2);
        SignedIn.waitFor(() -> count(rv) == 10);
        // row(rv, -1) reaches adapter position -1 + OFFSET = 1, the total header, which shows 11
        // done although only 10 are on the first page.
        assertEquals(a.getString(R.string.check_record_num, 11), text(row(rv, -1), R.id.tv_choose_title_num));
        for (int i = 0; i < 10; i++) {
            assertTrue(shown(row(rv, i), R.id.tvIsComplete));
        }
        filter(a, 0);
        SignedIn.waitFor(() -> count(rv) == 10);
        assertEquals(a.getString(R.string.check_record_num, 14), text(row(rv, -1), R.id.tv_choose_title_num));
    }

    @Test
    public void scrollingWhileAnotherFilterLoadsKeepsTheList() {
        HwkActivity a = list(SignedIn.main()).get();
        RecyclerView rv = rv(a);
        filter(a, 1);
        // The scroll happens while the not-done load is still under way, and the final count of 3
        // shows that no page of another filter was added to it.
        rv.scrollBy(0, 3000);
        SignedIn.waitFor(() -> count(rv) == 3);
    }

    @Test
    public void onlyConfirmAtHomeHomeworkOffersTheConfirm() {
        HwkActivity a = list(SignedIn.main()).get();
        // Row 0 is a hand-in homework and row 1 is a confirm-at-home one, so each must offer only
        // its own action.
        HwkDetailActivity handIn = open(a, 0);
        SignedIn.waitFor(() -> shown(handIn, R.id.commitLayout));
        assertFalse(shown(handIn, R.id.sureLayout));
        HwkDetailActivity confirm = open(a, 1);
        SignedIn.waitFor(() -> shown(confirm, R.id.sureLayout));
        assertFalse(shown(confirm, R.id.commitLayout));
        assertFalse(shown(confirm, R.id.editLayout));
        assertFalse(shown(confirm, R.id.fileTv));
    }

    @Test
    public void emptyTextIsRefusedAndARefusalKeepsTheScreenOpen() {
        HwkDetailActivity d = open(list(SignedIn.main()).get(), 0);
        SignedIn.waitFor(() -> shown(d, R.id.commitLayout));
        HwkNewActivity n = tap(d, R.id.commitLayout);
        settle();
        // With the content left empty, the tip toast appears at once, with no need to wait for a
        // reply.
        n.findViewById(R.id.ivEdit).performClick();
        assertEquals(n.getString(R.string.publish_content_homework_tip), ShadowToast.getTextOfLatestToast());

        ((EditText) n.findViewById(R.id.contentEt)).setText("   ");
        SignedIn.idle();
        n.findViewById(R.id.ivEdit).performClick();
        SignedIn.waitFor(() -> "作业内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(n.isFinishing());
        // The server record of row 0 keeps ispost at "0", so the refused send did not mark the
        // homework as handed in.
        assertEquals("0", Store.str(chw(server, "7014"), "ispost"));
    }

    @Test
    public void anEditSendsTheRemovedPicturesAndTheNewText() {
        // Row 3 is done; the edit screen is opened after switching to the child's work, so it
        // starts with that work's picture.
        HwkDetailActivity d = open(list(SignedIn.main()).get(), 3);
        SignedIn.waitFor(() -> shown(d, R.id.editLayout));
        d.findViewById(R.id.fileTv).performClick();
        SignedIn.waitFor(() -> "分出了可回收物和厨余垃圾。".equals(text(d, R.id.contentTv)));
        HwkNewActivity n = tap(d, R.id.editLayout);
        RecyclerView pictures = (RecyclerView) n.findViewById(R.id.recycler);
        // 2 = the one existing picture plus the add cell, and removing the picture leaves 1.
        assertEquals(2, pictures.getAdapter().getItemCount());
        layout(pictures);
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pictures.getAdapter().getItemCount());
        ((EditText) n.findViewById(R.id.contentEt)).setText("分出了可回收物、厨余垃圾和其他垃圾。");

        n.findViewById(R.id.ivEdit).performClick();
        // The wait covers both the screen closing and the server record 7011 losing its picture,
        // because the reply and the finish are not ordered for the test.
        SignedIn.waitFor(() -> n.isFinishing() && chw(server, "7011").getAsJsonArray("chw_imgs").size() == 0);
        assertEquals("分出了可回收物、厨余垃圾和其他垃圾。", Store.str(chw(server, "7011"), "content"));
    }

    @Test
    public void aRecycledRecordRowDropsTheConfirmedLabel() {
        HwkRecordActivity r = tap(list(SignedIn.main()).get(), R.id.ivEdit);
        RecyclerView rv = rv(r);
        SignedIn.waitFor(() -> count(rv) == 10);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Binding the confirmed row at OFFSET + 3 and then rebinding the same holder to row 0
        // checks that a reused row hides the confirmed label again.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(OFFSET + 3));
        adapter.bindViewHolder(holder, OFFSET + 3);
        assertTrue(shown(holder.itemView, R.id.tvIsSure));
        adapter.bindViewHolder(holder, OFFSET);
        assertFalse(shown(holder.itemView, R.id.tvIsSure));
    }

    @Test
    public void aListEmptiedOnReturnShowsTheEmptyText() {
        MainActivity main = SignedIn.main();
        // Choosing child position 1 switches to the second child, whose not-done filter holds
        // exactly one homework.
        LoginBean.putChildPosition(1);
        ActivityController<HwkActivity> c = list(main);
        filter(c.get(), 1);
        SignedIn.waitFor(() -> count(rv(c.get())) == 1);
        HwkDetailActivity d = open(c.get(), 0);
        SignedIn.waitFor(() -> shown(d, R.id.sureLayout));
        d.findViewById(R.id.sureLayout).performClick();
        SignedIn.waitFor(() -> shown(d, R.id.isSureLayout));

        // After that one homework is confirmed, the reloaded not-done list is empty and must show
        // the empty view and its text.
        c.pause().resume();
        SignedIn.waitFor(() -> shown(c.get(), R.id.emptyView));
        assertEquals(0, count(rv(c.get())));
        assertEquals(c.get().getString(R.string.homework_list_not_have), text(c.get(), R.id.emptyTv));
    }

    @Test
    public void aListTheServerFailsToAnswerTellsTheUser() {
        MainActivity main = SignedIn.main();
        // Every homework/show request now gets an HTTP 500 failure reply, so the list's first load
        // fails.
        server.on(SchoolServer.P + "homework/show", req -> Reply.fail("500", "服务器错误").status(500));
        main.findViewById(R.id.homeworkLayout).performClick();
        // The list is built from the started intent, and the test waits for the network error
        // toast it shows after the failed load.
        HwkActivity a = SignedIn.next(main);
        SignedIn.waitFor(() -> a.getString(R.string.network_error_2).equals(ShadowToast.getTextOfLatestToast()));
    }
}
