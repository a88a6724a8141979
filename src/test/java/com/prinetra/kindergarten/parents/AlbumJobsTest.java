/*
 * Runs the class album screens under Robolectric against a SchoolServer started fresh for each
 * test. Each test signs in, opens the album tab and acts on views, then uses SignedIn.waitFor
 * until the UI reflects the server's answer. Handlers are swapped with server.on to inject
 * failures or hold a request back, and the server store is read or edited directly to check what a
 * tap saved or to change data before a screen loads. Screens that a screen starts are picked up
 * with SignedIn.next and their results passed back with returnResult, so one test can follow a
 * post from the feed through its detail, comment and reply screens and back.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.album.AlbumCommentActivity;
import com.prinetra.kindergarten.parents.album.AlbumDetailActivity;
import com.prinetra.kindergarten.parents.album.AlbumFragment;
import com.prinetra.kindergarten.parents.album.AlbumListVideoPlayActivity;
import com.prinetra.kindergarten.parents.album.AlbumMsgActivity;
import com.prinetra.kindergarten.parents.album.AlbumPublishActivity;
import com.prinetra.kindergarten.parents.album.AlbumReplyActivity;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.xtl.htjy.videolibrary.video2.player.PolyvPlayerPreviewView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import schoolserver.Reply;
import schoolserver.SchoolServer;
import schoolserver.Store;

import static com.prinetra.kindergarten.parents.AlbumTestSupport.FEED_OFFSET;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.FEED_PAGES;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.LIST_OFFSET;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.album;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.albumTab;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.banner;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.comment;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.comments;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.count;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.detail;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.feed;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.feedPages;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.item;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.likedBy;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.pagesAsked;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.pull;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.returnResult;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.row;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.settle;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.tap;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class album, each job from the start (sign in, album tab) against the stand-in
 * server: the feed, likes, deleting an own post, the post detail with its comments, writing
 * comments and replies, a reply thread, the album messages, publishing and video posts.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Set in setUp and stopped in tearDown, so store edits and handler overrides made in one test
     * never reach the next.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the next test can start its own server.
        SignedIn.stop(server);
    }

    /**
     * Reads the application's most recently shown popup, so it must follow the tap that opens the
     * popup; if that popup did not show, an older one would be searched, and a missing id makes
     * the caller's performClick throw NullPointerException.
     */
    private static View popupButton(int id) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop.getContentView().findViewById(id);
    }

    /** Types text into the comment screen, sends it and hands its result back to the caller. */
    private static void send(Activity caller, AlbumCommentActivity c, String text) {
        ((EditText) c.findViewById(R.id.contentEt)).setText(text);
        // The wait returns once the comment screen is finishing; RESULT_OK is then checked so a
        // send that ended as cancelled fails here instead of in a later wait.
        tap(c.findViewById(R.id.ivEdit));
        SignedIn.waitFor(c::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // Handing the finished screen's result to the caller is what the caller's later waits for
        // the new comment or reply depend on.
        returnResult(caller, c);
    }

    @Test
    public void classFeedPagesPostsWithPicturesCountsAndTheMessageBanner() {
        AlbumFragment f = albumTab(SignedIn.main());
        LRecyclerView rv = feed(f);
        // The first page request yields ten posts.
        assertEquals(10, count(rv, FEED_OFFSET));
        View first = item(rv, FEED_OFFSET, 0);
        assertEquals("王丽", text(first, R.id.userNameTv));
        assertEquals("班主任", text(first, R.id.dutyTv));
        assertEquals("3", text(first, R.id.likeTv));
        assertEquals("2", text(first, R.id.commentTv));
        // The bracketed emoji tag stays in the text as plain characters; the span check below
        // shows it is drawn as exactly one image over them.
        CharSequence content = ((TextView) first.findViewById(R.id.contentTv)).getText();
        assertEquals("今天的户外活动，小朋友们玩得真开心[微笑]", content.toString());
        assertEquals(1, ((Spanned) content).getSpans(0, content.length(), ImageSpan.class).length);
        // The first post's picture grid holds three pictures.
        assertEquals(3, ((GridView) first.findViewById(R.id.imgGv)).getAdapter().getCount());
        assertEquals("家长", text(item(rv, FEED_OFFSET, 2), R.id.dutyTv));
        assertEquals(View.VISIBLE, banner(rv).getVisibility());
        // The banner text is album_new_msg formatted with the unread count "3".
        assertEquals(f.getString(R.string.album_new_msg, "3"), text(rv, R.id.albumMsgTv));

        // scrolling to the last post loads page 2
        row(rv, FEED_OFFSET, 9);
        // The wait ends as soon as page 2 has arrived; the exact 12 then shows page 2 appended its
        // two posts after the first ten instead of replacing them.
        SignedIn.waitFor(() -> count(rv, FEED_OFFSET) > 10);
        assertEquals(12, count(rv, FEED_OFFSET));
        assertEquals("本周的主题活动：认识交通工具", text(item(rv, FEED_OFFSET, 11), R.id.contentTv));
    }

    @Test
    public void mineFeedWithoutPostsShowsTheEmptyText() {
        // Rewriting hid on every stored album before the tab opens leaves the mine tab with no
        // posts, which is the empty case checked below.
        server.store().array("albums").forEach(e -> e.getAsJsonObject().addProperty("hid", "4999"));
        AlbumFragment f = albumTab(SignedIn.main());
        tap(f.getView().findViewById(R.id.mineTv));
        // The mine request answers asynchronously, so the empty view is waited for; after that the
        // list itself must be gone, not just empty.
        SignedIn.waitFor(() -> f.getView().findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(f.getString(R.string.no_album), text(f.getView(), R.id.emptyTv));
        assertEquals(View.GONE, feed(f).getVisibility());
    }

    @Test
    public void aRefreshEventAfterAFailedReloadReloadsAgain() {
        AlbumFragment f = albumTab(SignedIn.main());
        // From here on every page request fails with HTTP 500.
        server.on(FEED_PAGES, req -> Reply.fail("500", "服务器错误").status(500));
        EventBus.getDefault().post(new RefreshEvent());
        // The network error toast marks that the failed reload has finished.
        SignedIn.waitFor(() -> f.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        // Counting requests before the second event means the wait below needs at least one new
        // page request; if the failure left the fragment refusing further reloads, that wait would
        // time out.
        int asked = pagesAsked(server);
        EventBus.getDefault().post(new RefreshEvent());
        SignedIn.waitFor(() -> pagesAsked(server) > asked);
    }

    @Test
    public void aFailedTabSwitchLeavesPullToRefreshOn() {
        AlbumFragment f = albumTab(SignedIn.main());
        // A business error with a normal HTTP status, unlike the 500 used later, so both failure
        // kinds are checked.
        server.on(FEED_PAGES, req -> Reply.fail("201", "没有找到这个孩子"));
        tap(f.getView().findViewById(R.id.mineTv));
        settle();
        // Snapshot taken after the failed tab switch has settled, so only the pull is counted
        // next.
        int asked = pagesAsked(server);
        pull(feed(f));
        settle();
        // Exactly one more request proves pull-to-refresh still works after the failed switch.
        assertEquals(asked + 1, pagesAsked(server));

        server.on(FEED_PAGES, req -> Reply.fail("500", "服务器错误").status(500));
        tap(f.getView().findViewById(R.id.classTv));
        settle();
        pull(feed(f));
        settle();
        // Worked count: the earlier pull adds 1, the failed class tab switch 1 and this pull 1,
        // giving asked + 3.
        assertEquals(asked + 3, pagesAsked(server));
    }

    @Test
    public void aTabSwitchDuringALoadMoreShowsOnlyTheNewTabsPosts() {
        AlbumFragment f = albumTab(SignedIn.main());
        LRecyclerView rv = feed(f);
        // The current page handler is kept so the wrapper below can still answer every request
        // from it.
        SchoolServer.Handler pages = feedPages(server);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // Only page "2" waits on the answer latch; all other requests pass straight through, so
        // the mine tab's own request is never held.
        server.on(FEED_PAGES, req -> {
            if ("2".equals(req.param("page"))) {
                asked.countDown();
                answer.await();
            }
            return pages.handle(req);
        });
        // scrolling to the last post asks for page 2, which is held back while the tab switches
        row(rv, FEED_OFFSET, 9);
        // Page 2 is now pending on the server when the tab switch happens.
        SignedIn.waitFor(() -> asked.getCount() == 0);
        tap(f.getView().findViewById(R.id.mineTv));
        // Releasing page 2 only after the switch makes its reply arrive late, into the mine tab.
        answer.countDown();
        settle();
        // Only the mine tab's two posts may show; had the late class page 2 been appended, the
        // count would be 4.
        assertEquals(2, count(rv, FEED_OFFSET));
        assertEquals("小明今天自己整理了书包[大笑]", text(item(rv, FEED_OFFSET, 0), R.id.contentTv));
        assertEquals("手工课做的纸盘小鱼，下次带去给老师看", text(item(rv, FEED_OFFSET, 1), R.id.contentTv));
    }

    @Test
    public void likeAndUnlikeChangeTheCountAndIconAndTheServerKeepsThem() {
        AlbumFragment f = albumTab(SignedIn.main());
        LRecyclerView rv = feed(f);
        // The post at feed index 2 starts with 2 likes.
        assertEquals("2", text(item(rv, FEED_OFFSET, 2), R.id.likeTv));
        item(rv, FEED_OFFSET, 2).findViewById(R.id.likeLayout).performClick();
        // The count changes only after the server answers, hence the wait for 3.
        SignedIn.waitFor(() -> "3".equals(text(item(rv, FEED_OFFSET, 2), R.id.likeTv)));
        // The server store must hold the like for post 8003, not just the screen.
        assertTrue(likedBy(server, "8003", "5001"));
        TextView like = (TextView) item(rv, FEED_OFFSET, 2).findViewById(R.id.likeTv);
        // The liked state colours the count with the theme colour.
        assertEquals(ContextCompat.getColor(f.getActivity(), R.color.theme), like.getCurrentTextColor());

        // A second click on the same post undoes the like.
        item(rv, FEED_OFFSET, 2).findViewById(R.id.likeLayout).performClick();
        SignedIn.waitFor(() -> "2".equals(text(item(rv, FEED_OFFSET, 2), R.id.likeTv)));
        assertFalse(likedBy(server, "8003", "5001"));
        like = (TextView) item(rv, FEED_OFFSET, 2).findViewById(R.id.likeTv);
        // Unliked, the count returns to the album_date colour.
        assertEquals(ContextCompat.getColor(f.getActivity(), R.color.album_date), like.getCurrentTextColor());
    }

    @Test
    public void likeAndCommentOnAPostDeletedMeanwhileDoNothing() {
        MainActivity main = SignedIn.main();
        AlbumFragment f = albumTab(main);
        // The post is removed only from the server store after the feed loaded, so the feed still
        // shows it and its detail can still be opened.
        server.store().array("albums").remove(album(server, "8003"));
        item(feed(f), FEED_OFFSET, 2).performClick();
        AlbumDetailActivity d = SignedIn.next(main);
        // Comments still load for the removed post, so the actions below run on a fully shown
        // detail.
        SignedIn.waitFor(() -> count(comments(d), LIST_OFFSET) > 0);
        tap(d.findViewById(R.id.likeActionLayout));
        tap(d.findViewById(R.id.commentActionLayout));
        // Neither action may start a screen; in particular the comment screen must not open.
        assertNull(shadowOf(d).peekNextStartedActivity());
    }

    @Test
    public void longPressOnAnOwnPostDeletesItAfterTheConfirmation() {
        AlbumFragment f = albumTab(SignedIn.main());
        LRecyclerView rv = feed(f);
        tap(f.getView().findViewById(R.id.mineTv));
        // The mine tab lists the two posts of the signed-in family.
        SignedIn.waitFor(() -> count(rv, FEED_OFFSET) == 2);
        assertEquals("手工课做的纸盘小鱼，下次带去给老师看", text(item(rv, FEED_OFFSET, 1), R.id.contentTv));

        item(rv, FEED_OFFSET, 1).performLongClick();
        // The long press shows a confirmation popup; only its OK button deletes.
        popupButton(R.id.okBtn).performClick();
        SignedIn.waitFor(() -> count(rv, FEED_OFFSET) == 1);
        // Post 8006 is removed on the server as well, and the remaining post moves up to index 0.
        assertNull(album(server, "8006"));
        assertEquals("小明今天自己整理了书包[大笑]", text(item(rv, FEED_OFFSET, 0), R.id.contentTv));
    }

    @Test
    public void detailShowsThePostAndItsCommentsAndHandsTheChangedPostBack() {
        MainActivity main = SignedIn.main();
        AlbumFragment f = albumTab(main);
        // Opens the detail of the feed post at index 2.
        AlbumDetailActivity d = detail(main, f, 2);
        RecyclerView list = comments(d);
        assertEquals("小明妈妈", text(d.getWindow().getDecorView(), R.id.userNameTv));
        // The total of 5 equals the three rows below plus the two replies that the third row
        // reports.
        assertEquals(d.getString(R.string.album_comment) + "5", text(d.getWindow().getDecorView(), R.id.allCommentTv));
        assertEquals(d.getString(R.string.album_like) + "2", text(d.getWindow().getDecorView(), R.id.allLikeTv));
        assertEquals(3, count(list, LIST_OFFSET));
        assertEquals("向小明学习", text(item(list, LIST_OFFSET, 0), R.id.contentTv));
        assertEquals("他最近特别喜欢整理东西", text(item(list, LIST_OFFSET, 1), R.id.contentTv));
        View thread = item(list, LIST_OFFSET, 2);
        assertEquals("王丽", text(thread, R.id.userNameTv));
        // The third row is a thread whose reply count is shown on it.
        assertEquals(d.getString(R.string.reply_num, 2), text(thread, R.id.relyNumTv));

        item(list, LIST_OFFSET, 1).performClick();
        // A tap on a comment opens a popup whose copy button puts that comment's text on the
        // clipboard.
        popupButton(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("他最近特别喜欢整理东西", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        item(list, LIST_OFFSET, 1).performClick();
        popupButton(R.id.deleteBtn).performClick();
        SignedIn.waitFor(() -> count(list, LIST_OFFSET) == 2);
        // Deleting comment 9004 removes it from the store, drops the rows from 3 to 2 and the
        // header total from 5 to 4.
        assertNull(comment(server, "9004"));
        SignedIn.waitFor(() -> (d.getString(R.string.album_comment) + "4").equals(text(d.getWindow().getDecorView(), R.id.allCommentTv)));

        tap(d.findViewById(R.id.tvBack));
        // Leaving the detail sets RESULT_OK, carrying the changed post back.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        returnResult(main, d);
        // Once that result reaches the main screen, the feed row's comment count shows 4 without
        // reloading the detail.
        assertEquals("4", text(item(feed(f), FEED_OFFSET, 2), R.id.commentTv));
    }

    @Test
    public void commentAndReplyAreSentAndShowInTheDetail() {
        MainActivity main = SignedIn.main();
        // The feed post at index 4 has exactly one comment.
        AlbumDetailActivity d = detail(main, albumTab(main), 4);
        RecyclerView list = comments(d);
        assertEquals(1, count(list, LIST_OFFSET));

        tap(d.findViewById(R.id.commentActionLayout));
        AlbumCommentActivity c = SignedIn.next(d);
        assertEquals(c.getString(R.string.album_add_comment), text(c.getWindow().getDecorView(), R.id.tvTitle));
        EditText input = (EditText) c.findViewById(R.id.contentEt);
        input.setText("好漂亮的风筝");
        tap(c.findViewById(R.id.emoIv));
        // Lets the emoji popup show before it is read as the latest popup.
        SignedIn.idle();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView emoji = (GridView) panel.findViewById(R.id.emoGv);
        emoji.performItemClick(null, 0, 0);
        String text = "好漂亮的风筝" + Constants.peopleEmoji[0];
        // The chosen emoji, Constants.peopleEmoji[0], is appended after the typed text.
        assertEquals(text, input.getText().toString());
        send(d, c, text);
        // A new comment appears at index 0, above the older one, and the count goes from 1 to 2.
        SignedIn.waitFor(() -> count(list, LIST_OFFSET) == 2
                && text.equals(text(item(list, LIST_OFFSET, 0), R.id.contentTv)));

        // The older comment has moved to index 1; its popup's reply button opens the comment
        // screen as a reply.
        item(list, LIST_OFFSET, 1).performClick();
        popupButton(R.id.replyBtn).performClick();
        AlbumCommentActivity r = SignedIn.next(d);
        // In reply mode the hint names the comment being answered.
        assertEquals("回复王丽：", ((EditText) r.findViewById(R.id.contentEt)).getHint().toString());
        send(d, r, "谢谢老师");
        // The reply shows inside that comment's row, so the row count stays 2.
        SignedIn.waitFor(() -> count(list, LIST_OFFSET) == 2
                && item(list, LIST_OFFSET, 1).findViewById(R.id.replyLayout).getVisibility() == View.VISIBLE);
        // The reply line reads replier, then reply-to author, then the text.
        assertEquals("小明妈妈：回复王丽：谢谢老师", text(item(list, LIST_OFFSET, 1), R.id.firstTv));
        JsonObject reply = null;
        // The loop keeps the last stored comment whose pl_id is "9021", in store order.
        for (JsonObject o : Store.where(server.store().array("album_comments"), "pl_id", "9021")) {
            reply = o;
        }
        assertNotNull(reply);
        assertEquals("9021", Store.str(reply, "pl_id_parent"));
    }

    @Test
    public void replyThreadShowsAllRepliesAndRepliesAndDeletesThere() {
        MainActivity main = SignedIn.main();
        AlbumDetailActivity d = detail(main, albumTab(main), 2);
        // Tapping the reply count on the thread row opens the reply screen.
        item(comments(d), LIST_OFFSET, 2).findViewById(R.id.relyNumTv).performClick();
        AlbumReplyActivity r = SignedIn.next(d);
        RecyclerView replies = comments(r);
        SignedIn.waitFor(() -> count(replies, LIST_OFFSET) == 2);
        View top = r.getWindow().getDecorView();
        // The title counts the thread's replies.
        assertEquals("2条" + r.getString(R.string.reply), text(top, R.id.tvTitle));
        assertEquals("王丽", text(top, R.id.userNameTv));
        assertEquals("小明真棒！", text(top, R.id.contentTv));
        // Each reply's text is prefixed with the name of the comment it answers.
        assertEquals("回复王丽：谢谢王老师[微笑]", text(item(replies, LIST_OFFSET, 0), R.id.contentTv));

        item(replies, LIST_OFFSET, 0).performClick();
        popupButton(R.id.deleteBtn).performClick();
        SignedIn.waitFor(() -> count(replies, LIST_OFFSET) == 1);
        // Reply 9002 is gone from the store and the title count drops from 2 to 1.
        assertNull(comment(server, "9002"));
        assertEquals("1条" + r.getString(R.string.reply), text(top, R.id.tvTitle));

        // The action bar opens the comment screen to reply to the thread's comment.
        tap(r.findViewById(R.id.actionLinearLayout));
        AlbumCommentActivity c = SignedIn.next(r);
        send(r, c, "我们会继续加油");
        SignedIn.waitFor(() -> count(replies, LIST_OFFSET) == 2);
        // In the thread a new reply is added at the end, index 1, unlike new comments in the
        // detail, which lead the list.
        assertEquals("回复王丽：我们会继续加油", text(item(replies, LIST_OFFSET, 1), R.id.contentTv));

        tap(r.findViewById(R.id.tvBack));
        // Leaving the thread sets RESULT_OK so the detail can pick up the changes.
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
    }

    @Test
    public void albumMessagesListLikesAndCommentsAndOpenThePost() {
        MainActivity main = SignedIn.main();
        AlbumFragment f = albumTab(main);
        LRecyclerView rv = feed(f);
        // The new-message banner in the feed opens the messages screen.
        banner(rv).performClick();
        AlbumMsgActivity m = SignedIn.next(main);
        RecyclerView msgs = (RecyclerView) m.findViewById(R.id.msgRv);
        // Five messages list likes and comments together.
        SignedIn.waitFor(() -> count(msgs, LIST_OFFSET) == 5);
        assertEquals("朵朵妈妈", text(item(msgs, LIST_OFFSET, 0), R.id.userNameTv));
        assertEquals("向小明学习", text(item(msgs, LIST_OFFSET, 0), R.id.contentTv));
        assertEquals("乐乐爸爸", text(item(msgs, LIST_OFFSET, 1), R.id.userNameTv));
        // A like message shows the liked string in place of comment text.
        assertEquals(m.getString(R.string.liked), text(item(msgs, LIST_OFFSET, 1), R.id.contentTv));

        item(msgs, LIST_OFFSET, 0).performClick();
        AlbumDetailActivity d = SignedIn.next(m);
        // Opening a message hands the post id to the detail as the "xid" extra.
        assertEquals("8003", d.getIntent().getStringExtra("xid"));
        SignedIn.waitFor(() -> "小明今天自己整理了书包[大笑]".equals(text(d.getWindow().getDecorView(), R.id.contentTv)));

        tap(m.findViewById(R.id.tvBack));
        returnResult(main, m);
        // After returning, the feed shows its ten posts again and the banner is hidden.
        SignedIn.waitFor(() -> count(rv, FEED_OFFSET) == 10
                && banner(rv).getVisibility() == View.GONE);
    }

    @Test
    public void publishSendsTextAndAPictureAndTheNewPostLeadsTheFeed() throws Exception {
        MainActivity main = SignedIn.main();
        AlbumFragment f = albumTab(main);
        tap(f.getView().findViewById(R.id.cameraIv));
        AlbumPublishActivity p = SignedIn.next(main);

        tap(p.findViewById(R.id.picIv));
        // The picture button starts a screen for a result; its intent is taken so the result can
        // be delivered to it.
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        File picture = new File(p.getCacheDir(), "spring.png");
        // A real 40 by 30 PNG is written to the cache so the screen has an actual file to read.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4CAF50);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file's Uri as the picked picture.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        RecyclerView grid = (RecyclerView) p.findViewById(R.id.recycler);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // After one picture is picked, the grid shows and holds two cells.
        assertEquals(2, grid.getAdapter().getItemCount());

        ((EditText) p.findViewById(R.id.contentEt)).setText("春游的照片");
        tap(p.findViewById(R.id.ivEdit));
        // Publishing finishes the screen once it is done; RESULT_OK is then checked.
        SignedIn.waitFor(p::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        returnResult(main, p);
        LRecyclerView rv = feed(f);
        // Back on the main screen the feed still holds ten posts, now led by the new one.
        SignedIn.waitFor(() -> count(rv, FEED_OFFSET) == 10
                && "春游的照片".equals(text(item(rv, FEED_OFFSET, 0), R.id.contentTv)));
        // The new post shows one picture.
        assertEquals(1, ((GridView) item(rv, FEED_OFFSET, 0).findViewById(R.id.imgGv)).getAdapter().getCount());
        JsonObject post = server.store().find("albums", "content", "春游的照片");
        String img = post.getAsJsonArray("imgs").get(0).getAsString();
        // The store keeps the uploaded picture under a name ending in .png, with its image data.
        assertTrue(img.endsWith(".png"));
        assertNotNull(server.store().image(img));
    }

    @Test
    public void videoPlaysOnlyWhenItsStatusAllows() {
        MainActivity main = SignedIn.main();
        AlbumFragment f = albumTab(main);
        LRecyclerView rv = feed(f);
        // The post at feed index 1 is a video post: the player preview shows and the picture grid
        // is gone.
        View video = item(rv, FEED_OFFSET, 1).findViewById(R.id.polyv_player_auxiliary_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, item(rv, FEED_OFFSET, 1).findViewById(R.id.imgGv).getVisibility());
        // the status check answers shortly after the page: until then a tap only shows the toast
        SignedIn.waitFor(() -> {
            ((PolyvPlayerPreviewView) item(rv, FEED_OFFSET, 1).findViewById(R.id.polyv_player_auxiliary_view)).performClick();
            // Each poll clicks again, because before the status check answers a click only shows a
            // toast; polling ends once a screen start is queued.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        AlbumListVideoPlayActivity player = SignedIn.next(main);
        // The player screen receives the post's video id as the "vid" extra.
        assertEquals("vid8002", player.getIntent().getStringExtra("vid"));
        // The id also shows somewhere in the player's preview view, so all its texts are gathered.
        assertTrue(texts(player.findViewById(R.id.polyv_player_auxiliary_view)).contains("vid8002"));

        item(rv, FEED_OFFSET, 3).findViewById(R.id.polyv_player_auxiliary_view).performClick();
        assertEquals(main.getString(R.string.album_video_check), ShadowToast.getTextOfLatestToast());
        // The post at index 3 is not allowed to play: the tap shows the album_video_check toast
        // and starts nothing.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /**
     * Returns a TextView's own text, or each child's text followed by a newline for a ViewGroup,
     * recursing; any other view gives an empty string.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }
}
