/*
 * Robolectric tests of the album's rules, each run against a fresh server that setUp starts and
 * tearDown stops. Every test begins at the signed-in MainActivity, opens the album tab, and moves
 * through the feed, the post detail, the comment screen or the message list using the
 * AlbumTestSupport helpers. The assertions compare view texts with string resources, check popup
 * and toast state through Robolectric shadows, and read the server's store to confirm what a
 * screen action changed there or left alone.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.album.AlbumCommentActivity;
import com.prinetra.kindergarten.parents.album.AlbumDetailActivity;
import com.prinetra.kindergarten.parents.album.AlbumFragment;
import com.prinetra.kindergarten.parents.album.AlbumMsgActivity;
import com.prinetra.kindergarten.parents.album.bean.Album;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

import static com.prinetra.kindergarten.parents.AlbumTestSupport.FEED_OFFSET;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.LIST_OFFSET;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.albumTab;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.banner;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.comment;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.comments;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.count;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.detail;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.feed;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.item;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.returnResult;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.tap;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the album jobs rest on: a zero count shows the label, only the parent's own comments
 * can be deleted, an empty comment is refused, and a message about a deleted post shows the tip.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumRulesTest {

    /**
     * A new server for each test, so a change one test makes to the store, such as a deleted
     * comment, is never seen by the next test.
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
    public void zeroCountsShowTheLabels() {
        MainActivity main = SignedIn.main();
        AlbumFragment f = albumTab(main);
        // Data position 5 is adapter position 7, because FEED_OFFSET skips the two rows in front
        // of the posts; both counters on this row must show their bare labels.
        View post = item(feed(f), FEED_OFFSET, 5);
        assertEquals(main.getString(R.string.album_like), text(post, R.id.likeTv));
        assertEquals(main.getString(R.string.album_comment), text(post, R.id.commentTv));

        // The detail's counters are checked as well as the feed row's, since the detail loads the
        // post again and fills its header from that reply.
        AlbumDetailActivity d = detail(main, f, 5);
        View top = d.getWindow().getDecorView();
        // The detail loads asynchronously, so the test waits until the comment total settles on
        // the bare label before reading the like total and the empty-list text.
        SignedIn.waitFor(() -> d.getString(R.string.album_comment).equals(text(top, R.id.allCommentTv)));
        assertEquals(d.getString(R.string.album_like), text(top, R.id.allLikeTv));
        assertEquals(d.getString(R.string.no_comment), text(top, R.id.emptyTv));
    }

    @Test
    public void onlyOwnCommentsOfferDeleteAndARowDeleteUpdatesThePost() {
        MainActivity main = SignedIn.main();
        AlbumFragment f = albumTab(main);
        // the row's comment entry opens the detail for MainActivity, which hands the result on
        item(feed(f), FEED_OFFSET, 2).findViewById(R.id.commentLayout).performClick();
        // The activity that tapping the row started from main, which is the detail screen.
        AlbumDetailActivity d = SignedIn.next(main);
        RecyclerView list = comments(d);
        // Three comments mean an adapter count of five: one front row, three comments and the
        // footer, as count subtracts LIST_OFFSET and one.
        SignedIn.waitFor(() -> count(list, LIST_OFFSET) == 3);
        // 9005 is another parent's, 9004 the signed-in parent's own
        assertEquals(View.GONE, item(list, LIST_OFFSET, 0).findViewById(R.id.deleteTv).getVisibility());
        assertEquals(View.VISIBLE, item(list, LIST_OFFSET, 1).findViewById(R.id.deleteTv).getVisibility());
        // Tapping the row itself opens a popup, and its delete button must stay hidden for a
        // comment the parent did not write.
        item(list, LIST_OFFSET, 0).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(View.GONE, pop.getContentView().findViewById(R.id.deleteBtn).getVisibility());
        // The first popup is dismissed so that only one is showing when the next row is tapped.
        pop.dismiss();
        item(list, LIST_OFFSET, 1).performClick();
        assertEquals(View.VISIBLE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.deleteBtn).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // The row's own delete text is used here, not the popup button; the list should then fall
        // from three comments to two.
        item(list, LIST_OFFSET, 1).findViewById(R.id.deleteTv).performClick();
        SignedIn.waitFor(() -> count(list, LIST_OFFSET) == 2);
        // The store must lose only the parent's comment and keep the other parent's comment.
        assertNull(comment(server, "9004"));
        assertNotNull(comment(server, "9005"));
        // The header total becomes the comment label followed by 4, the count the server gave
        // after the delete.
        SignedIn.waitFor(() -> (d.getString(R.string.album_comment) + "4").equals(text(d.getWindow().getDecorView(), R.id.allCommentTv)));
        d.onBackPressed();
        // Going back finishes the detail with RESULT_OK and an Album extra whose getPc is the new
        // total, "4".
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("4", ((Album) shadowOf(d).getResultIntent().getSerializableExtra("album")).getPc());
        // Robolectric does not deliver a finished activity's result on its own, so returnResult
        // passes it to main; the feed row then has to show the same "4".
        returnResult(main, d);
        assertEquals("4", text(item(feed(f), FEED_OFFSET, 2), R.id.commentTv));
    }

    @Test
    public void emptyCommentIsRefused() {
        MainActivity main = SignedIn.main();
        AlbumDetailActivity d = detail(main, albumTab(main), 4);
        // tap is used instead of performClick because this view's ButterKnife listener can drop
        // clicks, as described in tap.
        tap(d.findViewById(R.id.commentActionLayout));
        AlbumCommentActivity c = SignedIn.next(d);
        // The size is recorded before sending, so comparing it afterwards proves the refused
        // comment never reached the store.
        int before = server.store().array("album_comments").size();
        // The send button is pressed while the text field is still empty.
        tap(c.findViewById(R.id.ivEdit));
        // The main looper is idled so the toast the refusal posts has been shown before it is
        // read.
        SignedIn.idle();
        assertEquals(c.getString(R.string.album_comment_hint), ShadowToast.getTextOfLatestToast());
        // The comment screen must stay open after a refusal, so the parent can type a comment and
        // try again.
        assertFalse(c.isFinishing());
        assertEquals(before, server.store().array("album_comments").size());
    }

    @Test
    public void aMessageAboutADeletedPostShowsTheTip() {
        MainActivity main = SignedIn.main();
        AlbumFragment f = albumTab(main);
        LRecyclerView rv = feed(f);
        banner(rv).performClick();
        AlbumMsgActivity m = SignedIn.next(main);
        RecyclerView msgs = (RecyclerView) m.findViewById(R.id.msgRv);
        SignedIn.waitFor(() -> count(msgs, LIST_OFFSET) == 5);
        // The latest popup is saved before the tap, which may be null, so the wait can tell when a
        // new popup appears.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Data position 4 is the fifth message, the one about a post that has been deleted.
        item(msgs, LIST_OFFSET, 4).performClick();
        SignedIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(m.getString(R.string.album_deleted), ((TextView) tip.findViewById(R.id.tipInfoTv)).getText().toString());
        // No activity may start: the tip replaces opening the detail of a post that no longer
        // exists.
        assertNull(shadowOf(m).peekNextStartedActivity());
    }
}
