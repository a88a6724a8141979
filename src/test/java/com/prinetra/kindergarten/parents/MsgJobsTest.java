/*
 * Runs the messages features end to end under Robolectric: sign-in, the messages tab, conversation
 * and group lists, long-press actions, new chats from contacts, sending text and pictures, and
 * group settings, all against a school server that also answers the chat service's calls. Each
 * test starts its own server in setUp and stops it in tearDown. Data comes in through asynchronous
 * loads and timed polls, so the tests wait with SignedIn.waitFor and move the main looper's clock
 * forward to let the app's polls fire. Activities the app starts are taken with SignedIn.next or
 * MsgTestSupport.nextController, and their results are handed back with
 * AlbumTestSupport.returnResult.
 */
package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.hp.ContactActivity;
import com.prinetra.kindergarten.parents.msg.MsgChatActivity;
import com.prinetra.kindergarten.parents.msg.MsgFragment;
import com.prinetra.kindergarten.parents.msg.MsgGroupActivity;
import com.prinetra.kindergarten.parents.msg.MsgNameActivity;
import com.prinetra.kindergarten.parents.msg.MsgToActivity;
import com.prinetra.kindergarten.parents.utils.MyShared;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import schoolserver.SchoolServer;
import schoolserver.Store;

import static com.prinetra.kindergarten.parents.AlbumTestSupport.tap;
import static com.prinetra.kindergarten.parents.MsgTestSupport.ME;
import static com.prinetra.kindergarten.parents.MsgTestSupport.count;
import static com.prinetra.kindergarten.parents.MsgTestSupport.list;
import static com.prinetra.kindergarten.parents.MsgTestSupport.longPressAndChoose;
import static com.prinetra.kindergarten.parents.MsgTestSupport.msgTab;
import static com.prinetra.kindergarten.parents.MsgTestSupport.row;
import static com.prinetra.kindergarten.parents.MsgTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages: the conversation lists and their long-press actions, a new chat from the
 * school's contacts, chatting with text and pictures, and the group settings; from the start
 * (sign-in, then the messages tab) against the stand-in school server, which also plays the IM
 * service's server.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgJobsTest {

    /**
     * One server per test; the relogin test replaces it mid-test, so tearDown stops whichever
     * instance is current.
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
    public void conversationsListChatsAndGroupsWithReadPinAndDelete() {
        MainActivity main = SignedIn.main();
        MsgFragment f = msgTab(main);
        View tab = f.getView();
        // signed in at the app's sign-in: the list shows without pressing relogin
        assertEquals(View.GONE, tab.findViewById(R.id.emptyView).getVisibility());
        RecyclerView rv = list(f);
        // Before the groups tab is chosen, the list holds the two one-to-one conversations.
        assertEquals(2, count(rv));
        // Names arrive after the rows do, so the test waits for the name before reading the row's
        // other fields.
        SignedIn.waitFor(() -> "王丽".equals(text(row(rv, 0), R.id.chatNameTv)));
        View first = row(rv, 0);
        assertEquals("小一班", text(first, R.id.chatInfoTv));
        assertEquals("不客气[微笑]", text(first, R.id.chatMsgTv));
        // The unread badge shows the conversation's unread count as text, here 1.
        assertEquals("1", text(first, R.id.chatCountIv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.chatCountIv).getVisibility());
        assertFalse(text(first, R.id.chatDateTv).isEmpty());
        SignedIn.waitFor(() -> "刘园长".equals(text(row(rv, 1), R.id.chatNameTv)));

        // pin the second: it comes first
        longPressAndChoose(row(rv, 1), R.id.topBtn);
        // The pinned conversation moves to row 0 ahead of the newer one.
        SignedIn.waitFor(() -> "刘园长".equals(text(row(rv, 0), R.id.chatNameTv)));
        // The pin is set on the conversation object itself, not only drawn in the row.
        assertTrue(MsgTestSupport.conversation("t13900000010").isTop());
        // mark it read: the count goes, and the IM server keeps it
        longPressAndChoose(row(rv, 0), R.id.readBtn);
        // INVISIBLE rather than GONE keeps the badge's space in the row layout.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.chatCountIv).getVisibility());
        // The read mark reaches the server asynchronously, so the test polls until message 4's
        // read_by list holds the signed-in user.
        SignedIn.waitFor(() -> Store.contains(server.store().find("im_messages", "id", "4").getAsJsonArray("read_by"), ME));
        // delete the other
        longPressAndChoose(row(rv, 1), R.id.deleteBtn);
        // Only the deleted conversation goes; the pinned one stays in row 0.
        SignedIn.waitFor(() -> count(rv) == 1);
        assertEquals("刘园长", text(row(rv, 0), R.id.chatNameTv));

        // the groups
        tap(tab.findViewById(R.id.fileTv));
        // The same RecyclerView now holds the groups, so count(rv) counts groups from here on.
        SignedIn.waitFor(() -> count(rv) == 2);
        View group = row(rv, 0);
        assertEquals("小一班家长群", text(group, R.id.chatNameTv));
        assertEquals("孩子们午睡都很好。", text(group, R.id.chatMsgTv));
        assertEquals("2", text(group, R.id.chatCountIv));
        // Group rows hide the info line that one-to-one rows fill.
        assertEquals(View.GONE, group.findViewById(R.id.chatInfoTv).getVisibility());
        assertEquals("阳光幼儿园家长群", text(row(rv, 1), R.id.chatNameTv));
        assertEquals(View.INVISIBLE, row(rv, 1).findViewById(R.id.chatCountIv).getVisibility());
    }

    @Test
    public void aLostChatSessionShowsTheReloginButtonThatSignsTheChatInAgain() throws Exception {
        MainActivity main = SignedIn.main();
        // The chat sign-in must have succeeded first; otherwise a session that was never made
        // could not be told apart from one that was lost.
        SignedIn.waitFor(MsgTestSupport::imSignedIn);
        // the IM server restarts and knows the session no more: the chat's next poll finds it out
        int port = server.port();
        server.stop();
        // Restarted on the same port, so the app's next request reaches the new server, which has
        // no record of the old session.
        server = SchoolServer.start(port).useAsProxy();
        // Moving the main looper's clock three seconds forward lets the chat's timed poll run and
        // discover the lost session.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        SignedIn.waitFor(() -> !MsgTestSupport.imSignedIn());
        // Opened without waiting for the chat sign-in, which has been lost at this point.
        MsgFragment f = msgTabWithoutImWait(main);
        View tab = f.getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.emptyView).getVisibility());
        assertEquals(main.getString(R.string.chat_status_error), text(tab, R.id.emptyTv));
        // The empty view's button signs the chat in again; the list comes back and the button
        // goes.
        tap(tab.findViewById(R.id.emptyBtn));
        SignedIn.waitFor(() -> tab.findViewById(R.id.chatRv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.emptyBtn).getVisibility());
        assertEquals(2, count(list(f)));
    }

    @Test
    public void aTeachersMessageComesIntoTheOpenChatAndCountsAsUnreadWhenItIsClosed() {
        MainActivity main = SignedIn.main();
        MsgFragment f = msgTab(main);
        RecyclerView rv = list(f);
        // The chat opens with its three stored messages loaded.
        MsgChatActivity chat = openWangLisChat(main, rv);
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chatList);
        MsgTestSupport.teacherSends("今天小明午饭吃得很好");
        SignedIn.waitFor(() -> MsgTestSupport.message(server, "今天小明午饭吃得很好") != null);
        // the app picks it up within a few seconds
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The three earlier messages plus the new one make 4, and the new one is last, in row 3.
        SignedIn.waitFor(() -> count(messages) == 4);
        assertEquals("今天小明午饭吃得很好", text(row(messages, 3), R.id.userChatTv));

        // back: the chat is read; the next message counts as unread in the list
        tap(chat.findViewById(R.id.tvBack));
        // Robolectric does not deliver activity results by itself, so the closed chat's result is
        // handed to main here.
        AlbumTestSupport.returnResult(main, chat);
        // Having been read while open, the conversation's badge is hidden once the list refreshes.
        SignedIn.waitFor(() -> row(rv, 0).findViewById(R.id.chatCountIv).getVisibility() == View.INVISIBLE);
        MsgTestSupport.teacherSends("别忘了带水杯");
        SignedIn.waitFor(() -> MsgTestSupport.message(server, "别忘了带水杯") != null);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // The new message becomes row 0's latest text, and with the chat closed it counts as 1
        // unread.
        SignedIn.waitFor(() -> "别忘了带水杯".equals(text(row(rv, 0), R.id.chatMsgTv)));
        assertEquals("1", text(row(rv, 0), R.id.chatCountIv));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.chatCountIv).getVisibility());
    }

    @Test
    public void newChatPicksAContactByPinyinAndOpensTheChat() {
        MainActivity main = SignedIn.main();
        MsgFragment f = msgTab(main);
        // The menu icon opens the contact picker for a new chat.
        tap(f.getView().findViewById(R.id.ivMenu));
        MsgToActivity to = SignedIn.next(main);
        RecyclerView contacts = (RecyclerView) to.findViewById(R.id.contactRv);
        SignedIn.waitFor(() -> count(contacts) == 8);
        // sorted by pinyin, a name without a letter last
        assertEquals("Anna", text(row(contacts, 0), R.id.nameTv));
        assertEquals("A", text(row(contacts, 0), R.id.sortTv));
        assertEquals("8号车司机", text(row(contacts, 7), R.id.nameTv));
        ((EditText) to.findViewById(R.id.searchEt)).setText("王");
        SignedIn.waitFor(() -> count(contacts) == 1);
        row(contacts, 0).performClick();
        // The finish label carries the number of picked contacts in parentheses.
        assertEquals(to.getString(R.string.finish) + "(1)", text(to.getWindow().getDecorView(), R.id.tvMore));
        tap(to.findViewById(R.id.tvMore));
        MsgChatActivity chat = SignedIn.next(to);
        // Opening the chat finishes the picker, so back returns to the list rather than to the
        // picker.
        assertTrue(to.isFinishing());
        assertEquals("王丽", text(chat.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chatList);
        SignedIn.waitFor(() -> count(messages) == 3);
        assertEquals("不客气[微笑]", text(row(messages, 2), R.id.userChatTv));
    }

    @Test
    public void aFirstChatShowsInTheListThatWasEmpty() {
        // Every message that has a "to" field is removed, leaving only group messages, so the
        // one-to-one list starts empty; the loop runs backwards so each removal shifts only
        // indices it has already visited.
        JsonArray stored = server.store().array("im_messages");
        for (int i = stored.size() - 1; i >= 0; i--) {
            if (stored.get(i).getAsJsonObject().has("to")) stored.remove(i);
        }
        MsgFragment f = msgTab(SignedIn.main());
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.emptyView).getVisibility());
        MsgTestSupport.teacherSends("你好");
        // the app's next polls pick it up
        SignedIn.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return count(list(f)) == 1;
        });
        assertEquals(View.VISIBLE, list(f).getVisibility());
        assertEquals(View.GONE, f.getView().findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void aPickedContactIsUnpickedByTappingItOrItsTickAgain() {
        MainActivity main = SignedIn.main();
        tap(msgTab(main).getView().findViewById(R.id.ivMenu));
        MsgToActivity to = SignedIn.next(main);
        RecyclerView contacts = (RecyclerView) to.findViewById(R.id.contactRv);
        SignedIn.waitFor(() -> count(contacts) == 8);
        View decor = to.getWindow().getDecorView();
        // The second click on the same row unpicks it, bringing the label back to 0.
        row(contacts, 0).performClick();
        row(contacts, 0).performClick();
        assertEquals(to.getString(R.string.finish) + "(0)", text(decor, R.id.tvMore));
        row(contacts, 0).performClick();
        // a finger on the tick itself
        ViewGroup row = (ViewGroup) row(contacts, 0);
        // The checkbox's drawing rect is in its own coordinates; offsetting it into the row's
        // coordinates gives the point where a finger on the tick would land.
        Rect tick = new Rect();
        View box = row.findViewById(R.id.checkBox);
        box.getDrawingRect(tick);
        row.offsetDescendantRectToMyCoords(box, tick);
        // A down and an up at the tick's centre go through the row's normal touch dispatch, so
        // whichever view handles the tick receives them as it would a real tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, tick.centerX(), tick.centerY(), 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, tick.centerX(), tick.centerY(), 0));
        SignedIn.idle();
        // A tap on the tick unpicks just as a tap on the row does: the label and the checkbox both
        // show nothing picked.
        assertEquals(to.getString(R.string.finish) + "(0)", text(decor, R.id.tvMore));
        assertFalse(((CheckBox) row(contacts, 0).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void contactPopupOnTheHomeTabOpensTheChat() {
        MainActivity main = SignedIn.main();
        // Waits for the chat sign-in before opening contacts, because the chat opened at the end
        // loads its history through the chat service.
        SignedIn.waitFor(MsgTestSupport::imSignedIn);
        // what the home tab's contact entry opens
        main.startActivity(new Intent(main, ContactActivity.class));
        ContactActivity contacts = SignedIn.next(main);
        RecyclerView rv = (RecyclerView) contacts.findViewById(R.id.contactRv);
        SignedIn.waitFor(() -> count(rv) == 8);
        // The row is found by name because the list is in pinyin order; if no row matched, liu
        // stays -1 and the click below fails.
        int liu = -1;
        for (int i = 0; i < count(rv); i++) {
            if ("刘园长".equals(text(row(rv, i), R.id.nameTv))) liu = i;
        }
        row(rv, liu).performClick();
        // The row click opens a popup, and its message entry starts the chat.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.msgLayout).performClick();
        MsgChatActivity chat = SignedIn.next(contacts);
        assertEquals("刘园长", text(chat.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chatList);
        SignedIn.waitFor(() -> count(messages) == 1);
        assertEquals("本周五下午三点开家长会，请准时参加。", text(row(messages, 0), R.id.userChatTv));
    }

    @Test
    public void chatSendsTextAndAPictureThatStayAfterReopening() throws Exception {
        MainActivity main = SignedIn.main();
        MsgFragment f = msgTab(main);
        RecyclerView rv = list(f);
        MsgChatActivity chat = openWangLisChat(main, rv);
        assertEquals("王丽", text(chat.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chatList);

        EditText input = (EditText) chat.findViewById(R.id.commentEt);
        input.setText("明天见");
        tap(chat.findViewById(R.id.emoIv));
        SignedIn.idle();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((GridView) panel.findViewById(R.id.emoGv)).performItemClick(null, 0, 0);
        String text = "明天见" + Constants.peopleEmoji[0];
        assertEquals(text, input.getText().toString());
        // With text in the input, the button reads send; with the input empty, it opens the photo
        // popup, as the second half shows.
        assertEquals(chat.getString(R.string.send), text(chat.getWindow().getDecorView(), R.id.sendTv));
        tap(chat.findViewById(R.id.sendTv));
        SignedIn.idle();
        // shown at once, then the input is cleared once the IM server has it
        assertEquals(4, count(messages));
        SignedIn.waitFor(() -> input.getText().length() == 0);
        JsonObject sent = MsgTestSupport.message(server, text);
        assertEquals(ME, Store.str(sent, "from"));
        // The stored message is from the signed-in user and addressed to the open chat's partner.
        assertEquals("t13900000011", Store.str(sent, "to"));

        // empty input: the send button opens the photo popup; a picture from the gallery is sent
        tap(chat.findViewById(R.id.sendTv));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.galleryTv).performClick();
        // Choosing the gallery starts a GET_CONTENT request for a result, which the test answers
        // itself below.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // An 80x60 PNG in the cache directory gives the result's file URI a real image to read and
        // upload.
        File png = new File(chat.getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The picture makes 5 rows, and the server's store goes from 8 messages to 9, the new one
        // having id 9.
        SignedIn.waitFor(() -> count(messages) == 5 && server.store().array("im_messages").size() == 9);
        JsonObject picture = server.store().find("im_messages", "id", "9");
        // Type "1" marks a picture message, whose content holds the upload's address.
        assertEquals("1", Store.str(picture, "type"));
        assertTrue(Store.str(picture, "content").startsWith("http://img.kindergarten.example/upload/up/"));
        // Cutting the fixed prefix off the address leaves the store's key for the uploaded image,
        // which must not be empty.
        assertTrue(server.store().image(Store.str(picture, "content").substring("http://img.kindergarten.example/upload/".length())).length > 0);
        assertEquals(View.VISIBLE, row(messages, 4).findViewById(R.id.userChatIv).getVisibility());

        // back: the list shows the latest; reopening shows all five
        tap(chat.findViewById(R.id.tvBack));
        AlbumTestSupport.returnResult(main, chat);
        // The list's preview shows the picture placeholder text rather than an address.
        SignedIn.waitFor(() -> "[图片]".equals(text(row(rv, 0), R.id.chatMsgTv)));
        row(rv, 0).performClick();
        MsgChatActivity again = SignedIn.next(main);
        RecyclerView reopened = (RecyclerView) again.findViewById(R.id.chatList);
        SignedIn.waitFor(() -> count(reopened) == 5);
        // Reopening reloads all five from the server, with the text message still in row 3.
        assertEquals(text, text(row(reopened, 3), R.id.userChatTv));
    }

    @Test
    public void groupSettingsShowMembersKeepShowNamesRenameAndLeave() {
        MsgChatActivity chat = openClassGroup(SignedIn.main());
        assertEquals("小一班家长群", text(chat.getWindow().getDecorView(), R.id.tvTitle));
        // Group chats show the edit icon that opens the group settings.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ivEdit).getVisibility());
        tap(chat.findViewById(R.id.ivEdit));
        RecyclerView before = (RecyclerView) chat.findViewById(R.id.chatList);
        SignedIn.waitFor(() -> count(before) == 2);
        // Member names are hidden in the group chat until show-names is turned on.
        assertEquals(View.GONE, row(before, 0).findViewById(R.id.userNameTv).getVisibility());
        // A controller is taken, rather than the activity alone, so the test can destroy the
        // settings screen once it has returned.
        ActivityController<MsgGroupActivity> settings = MsgTestSupport.nextController(chat);
        MsgGroupActivity group = settings.get();
        GridView grid = (GridView) group.findViewById(R.id.imgGv);
        // Three members plus the invite cell make four grid items.
        SignedIn.waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals("王丽", text(grid.getAdapter().getView(0, null, grid), R.id.nameTv));
        assertEquals("赵敏", text(grid.getAdapter().getView(1, null, grid), R.id.nameTv));
        assertEquals("小明妈妈", text(grid.getAdapter().getView(2, null, grid), R.id.nameTv));
        // Loading the members also fills Constants.iconMap with each member's picture path, keyed
        // by user id.
        SignedIn.waitFor(() -> "head/t3001.png".equals(Constants.iconMap.get("t13900000011")));

        // show names: kept per group; pin: returned
        group.findViewById(R.id.showCheckBox).performClick();
        // The show-names choice is saved in MyShared under the group's id, which is how it is kept
        // per group.
        assertTrue(MyShared.getInstance(group).getBoolean("8001", false));
        group.findViewById(R.id.topCheckBox).performClick();

        // rename through MsgNameActivity
        group.findViewById(R.id.nameLayout).performClick();
        ActivityController<MsgNameActivity> name = MsgTestSupport.nextController(group);
        EditText nameEt = (EditText) name.get().findViewById(R.id.nameEt);
        // The rename screen starts filled with the group's current name.
        assertEquals("小一班家长群", nameEt.getText().toString());
        nameEt.setText("小一班家长交流群");
        name.get().findViewById(R.id.saveTv).performClick();
        assertTrue(name.get().isFinishing());
        // The result is delivered before the screen is destroyed, so the settings screen sees the
        // new name.
        AlbumTestSupport.returnResult(group, name.get());
        name.destroy();
        SignedIn.waitFor(() -> "小一班家长交流群".equals(text(group.getWindow().getDecorView(), R.id.chatNameTv)));
        // The new name is shown in the settings and stored on the server's group.
        assertEquals("小一班家长交流群", Store.str(MsgTestSupport.tribe(server, "8001"), "name"));

        tap(group.findViewById(R.id.tvBack));
        AlbumTestSupport.returnResult(chat, group);
        settings.destroy();
        // Returning from the settings renames the chat's title without reopening it.
        assertEquals("小一班家长交流群", text(chat.getWindow().getDecorView(), R.id.tvTitle));
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chatList);
        // Show-names is now on for this group, so the first message's sender name is visible.
        assertEquals(View.VISIBLE, row(messages, 0).findViewById(R.id.userNameTv).getVisibility());

        // leave: the group settings and the chat close, the group is gone
        tap(chat.findViewById(R.id.ivEdit));
        ActivityController<MsgGroupActivity> again = MsgTestSupport.nextController(chat);
        again.get().findViewById(R.id.delTv).performClick();
        // Leaving finishes both the settings and the chat, and the group is gone from the server's
        // members and from the chat service's group list.
        SignedIn.waitFor(() -> again.get().isFinishing() && chat.isFinishing());
        assertFalse(Store.contains(MsgTestSupport.tribe(server, "8001").getAsJsonArray("members"), ME));
        assertEquals(null, Constants.imCore.getTribeService().getTribe(8001));
    }

    @Test
    public void theInviteCellShowsTheAddIconAfterAnInviteReloadsTheMembers() {
        MsgChatActivity chat = openClassGroup(SignedIn.main());
        tap(chat.findViewById(R.id.ivEdit));
        MsgGroupActivity group = SignedIn.next(chat);
        GridView grid = (GridView) group.findViewById(R.id.imgGv);
        // Child count, unlike the adapter's count, counts the cells actually laid out: three
        // members and the invite cell.
        SignedIn.waitFor(() -> grid.getChildCount() == 4);

        // inviting Anna reloads the grid, which reuses a cell that showed a member for the invite cell
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        MsgToActivity to = SignedIn.next(group);
        RecyclerView contacts = (RecyclerView) to.findViewById(R.id.contactRv);
        SignedIn.waitFor(() -> count(contacts) == 8);
        row(contacts, 0).performClick();
        tap(to.findViewById(R.id.tvMore));
        AlbumTestSupport.returnResult(group, to);
        // the members' pictures come meanwhile, and none of them reaches the invite cell
        SignedIn.waitFor(() -> grid.getChildCount() == 5 && picture(grid, 0) == -1);
        // The invite cell, now at position 4, still shows the add drawable even though the grid
        // reused a cell that had shown a member.
        assertEquals(R.drawable.msg_member_add, picture(grid, 4));
    }

    /** The drawable resource that the picture of the grid's cell i came from (-1 for a loaded picture). */
    private static int picture(GridView grid, int i) {
        // A picture loaded from the network was not created from a resource, so the shadow reports
        // -1 for it.
        return shadowOf(((ImageView) grid.getChildAt(i).findViewById(R.id.childIv)).getDrawable()).getCreatedFromResId();
    }

    /** Taps the list's first chat, 王丽's, and waits for its three messages. */
    private static MsgChatActivity openWangLisChat(MainActivity main, RecyclerView rv) {
        SignedIn.waitFor(() -> "王丽".equals(text(row(rv, 0), R.id.chatNameTv)));
        row(rv, 0).performClick();
        MsgChatActivity chat = SignedIn.next(main);
        SignedIn.waitFor(() -> count((RecyclerView) chat.findViewById(R.id.chatList)) == 3);
        return chat;
    }

    /** Opens the groups list and its first group, the class's parents. */
    private static MsgChatActivity openClassGroup(MainActivity main) {
        MsgFragment f = msgTab(main);
        RecyclerView rv = list(f);
        tap(f.getView().findViewById(R.id.fileTv));
        // Waits for both groups before clicking, so row 0 is the first group and not a
        // conversation left from the other tab.
        SignedIn.waitFor(() -> count(rv) == 2);
        row(rv, 0).performClick();
        return SignedIn.next(main);
    }

    private static MsgFragment msgTabWithoutImWait(MainActivity main) {
        tap(main.findViewById(R.id.tab_msg));
        SignedIn.idle();
        // The tab's fragment is found by the tag built from MainActivity.TAB_MSG; a null here
        // would fail the test at its first use of the fragment.
        return (MsgFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_MSG);
    }
}
