/*
 * Checks the rules the message screens rely on, running each against a fresh school server and a
 * signed-in app: a message counts as the user's own only when its sender id equals the user's id
 * exactly, reading clears only that chat's unread count and the server keeps it across sign-ins,
 * pinned chats are ordered with the last pinned first and unpinned ones by time, and the member
 * grid's invite cell adds members to a group but fails for the school's tribe. Each test seeds or
 * reads the server's store directly to set up and confirm what the screens show.
 */
package com.prinetra.kindergarten.parents;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.msg.MsgChatActivity;
import com.prinetra.kindergarten.parents.msg.MsgFragment;
import com.prinetra.kindergarten.parents.msg.MsgGroupActivity;
import com.prinetra.kindergarten.parents.msg.MsgToActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;
import schoolserver.Store;

import static com.prinetra.kindergarten.parents.AlbumTestSupport.returnResult;
import static com.prinetra.kindergarten.parents.AlbumTestSupport.tap;
import static com.prinetra.kindergarten.parents.MsgTestSupport.ME;
import static com.prinetra.kindergarten.parents.MsgTestSupport.conversation;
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
 * The rules the messages jobs rest on: which messages are the user's own, the unread
 * count after reading, the order of pinned conversations, and the member grid's invite cell.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgRulesTest {
    /**
     * The values the chat adapter returns from getItemViewType for the user's own messages and for
     * everyone else's.
     */
    private static final int MINE = 1;
    private static final int OTHER = 2;

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    private static String name(RecyclerView rv, int i) {
        return text(row(rv, i), R.id.chatNameTv);
    }

    /** Opens the group chat in row i of the groups tab. */
    private static MsgChatActivity openGroup(MainActivity main, MsgFragment f, int i) {
        // Switches the list to the groups tab and waits for both groups before taking row i.
        tap(f.getView().findViewById(R.id.fileTv));
        SignedIn.waitFor(() -> count(list(f)) == 2);
        row(list(f), i).performClick();
        return SignedIn.next(main);
    }

    @Test
    public void ownMessagesAreTheSignedInUsersOnlyNotThoseWhoseIdContainsIt() {
        // A group message whose sender id is the user's id with one more character appended, added
        // to the store before sign-in so it is part of the group's history; a rule based on
        // containment would wrongly take it as the user's own.
        JsonObject other = new JsonObject();
        other.addProperty("id", "99");
        other.addProperty("tribe", "8001");
        other.addProperty("from", ME + "9");
        other.addProperty("type", "0");
        other.addProperty("content", "我也是家长");
        other.addProperty("minutes_ago", 10);
        other.add("read_by", new JsonArray());
        server.store().array("im_messages").add(other);

        MainActivity main = SignedIn.main();
        MsgChatActivity chat = openGroup(main, msgTab(main), 0);
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chatList);
        // The two stored group messages plus the added one make 3, with the added one last, in row
        // 2.
        SignedIn.waitFor(() -> count(messages) == 3);
        assertEquals("我也是家长", text(row(messages, 2), R.id.userChatTv));
        assertEquals(OTHER, messages.getAdapter().getItemViewType(2));
        // Row 0 is another member's message too, so both rows must come back as OTHER.
        assertEquals(OTHER, messages.getAdapter().getItemViewType(0));

        ((EditText) chat.findViewById(R.id.commentEt)).setText("收到");
        tap(chat.findViewById(R.id.sendTv));
        SignedIn.waitFor(() -> count(messages) == 4);
        // Only a message sent from this account is drawn with the own-message type.
        assertEquals(MINE, messages.getAdapter().getItemViewType(3));
    }

    @Test
    public void readingAChatClearsItsUnreadCountAlsoAtTheNextSignIn() {
        MainActivity main = SignedIn.main();
        MsgFragment f = msgTab(main);
        RecyclerView rv = list(f);
        SignedIn.waitFor(() -> "王丽".equals(name(rv, 0)));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.chatCountIv).getVisibility());
        row(rv, 0).performClick();
        MsgChatActivity chat = SignedIn.next(main);
        SignedIn.waitFor(() -> count((RecyclerView) chat.findViewById(R.id.chatList)) == 3);
        tap(chat.findViewById(R.id.tvBack));
        returnResult(main, chat);
        SignedIn.idle();
        // Reading one chat hides only its own badge; the other conversation's badge still shows.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.chatCountIv).getVisibility());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.chatCountIv).getVisibility());
        SignedIn.waitFor(() -> Store.contains(server.store().find("im_messages", "id", "3").getAsJsonArray("read_by"), ME));

        // Signing in again reloads the counts from the server: 0 for the chat that was read, 1 and
        // 2 for the chats that were not.
        SignedIn.main();
        SignedIn.waitFor(MsgTestSupport::imSignedIn);
        assertEquals(0, conversation("t13900000011").getUnreadCount());
        assertEquals(1, conversation("t13900000010").getUnreadCount());
        assertEquals(2, conversation("tribe8001").getUnreadCount());
    }

    @Test
    public void pinnedChatsComeFirstLastPinnedFirstAndUnpinnedOnesByTime() {
        MainActivity main = SignedIn.main();
        MsgFragment f = msgTab(main);
        RecyclerView rv = list(f);
        SignedIn.waitFor(() -> "王丽".equals(name(rv, 0)) && "刘园长".equals(name(rv, 1)));
        // Pinning the second chat moves it above the newer, unpinned one.
        longPressAndChoose(row(rv, 1), R.id.topBtn);
        SignedIn.waitFor(() -> "刘园长".equals(name(rv, 0)));
        // Pinning the chat now in row 1 brings it back to row 0, so among pinned chats the last
        // one pinned comes first.
        longPressAndChoose(row(rv, 1), R.id.topBtn);
        SignedIn.waitFor(() -> "王丽".equals(name(rv, 0)) && "刘园长".equals(name(rv, 1)));
        assertTrue(conversation("t13900000011").isTop() && conversation("t13900000010").isTop());
        // the popup offers unpinning a pinned chat; unpinned, it goes behind the pinned ones
        row(rv, 0).performLongClick();
        // For a pinned chat, the popup's pin entry reads as the cancel-pin text.
        assertEquals(main.getString(R.string.msg_cancel_top),
                text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.topBtn));
        // Unpinning row 0 moves it behind the chat that is still pinned, even though it is the
        // newer one.
        longPressAndChoose(row(rv, 0), R.id.topBtn);
        SignedIn.waitFor(() -> "刘园长".equals(name(rv, 0)) && "王丽".equals(name(rv, 1)));
        // With both unpinned, the order falls back to time, newest first.
        longPressAndChoose(row(rv, 0), R.id.topBtn);
        SignedIn.waitFor(() -> "王丽".equals(name(rv, 0)) && "刘园长".equals(name(rv, 1)));
        assertFalse(conversation("t13900000010").isTop());

        // a group pinned in its settings is pinned in the list when the chat returns
        MsgChatActivity chat = openGroup(main, f, 1);
        assertEquals("阳光幼儿园家长群", text(chat.getWindow().getDecorView(), R.id.tvTitle));
        tap(chat.findViewById(R.id.ivEdit));
        ActivityController<MsgGroupActivity> settings = MsgTestSupport.nextController(chat);
        // Pinning from the group settings is seen by the list only after the settings and then the
        // chat return their results.
        settings.get().findViewById(R.id.topCheckBox).performClick();
        tap(settings.get().findViewById(R.id.tvBack));
        returnResult(chat, settings.get());
        settings.destroy();
        tap(chat.findViewById(R.id.tvBack));
        returnResult(main, chat);
        SignedIn.waitFor(() -> "阳光幼儿园家长群".equals(name(rv, 0)));
        assertTrue(conversation("tribe8002").isTop());
    }

    @Test
    public void memberGridInvitesAPickedContactIntoAGroupButNotIntoATribe() {
        MainActivity main = SignedIn.main();
        MsgFragment f = msgTab(main);
        MsgChatActivity chat = openGroup(main, f, 0);
        tap(chat.findViewById(R.id.ivEdit));
        MsgGroupActivity group = SignedIn.next(chat);
        GridView grid = (GridView) group.findViewById(R.id.imgGv);
        // the members, then the invite cell
        SignedIn.waitFor(() -> grid.getAdapter().getCount() == 4);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        MsgToActivity to = SignedIn.next(group);
        assertEquals(to.getString(R.string.msg_add), text(to.getWindow().getDecorView(), R.id.tvTitle));
        // The picker opens for adding, with the group's three existing members already counted as
        // picked.
        assertEquals(to.getString(R.string.finish) + "(3)", text(to.getWindow().getDecorView(), R.id.tvMore));
        RecyclerView contacts = (RecyclerView) to.findViewById(R.id.contactRv);
        SignedIn.waitFor(() -> count(contacts) == 8);
        // The contact is found by name, since the list order is the sort order and not the member
        // order.
        for (int i = 0; i < count(contacts); i++) {
            if ("刘园长".equals(text(row(contacts, i), R.id.nameTv))) row(contacts, i).performClick();
        }
        tap(to.findViewById(R.id.tvMore));
        assertTrue(to.isFinishing());
        returnResult(group, to);
        SignedIn.waitFor(() -> grid.getAdapter().getCount() == 5);
        // The new member takes position 3 and the invite cell moves to position 4; the server's
        // group now lists the new member.
        assertEquals("刘园长", text(grid.getAdapter().getView(3, null, grid), R.id.nameTv));
        assertTrue(Store.contains(MsgTestSupport.tribe(server, "8001").getAsJsonArray("members"), "t13900000010"));

        // the school's tribe takes no invitations
        MsgChatActivity tribeChat = openGroup(main, f, 1);
        tap(tribeChat.findViewById(R.id.ivEdit));
        MsgGroupActivity tribe = SignedIn.next(tribeChat);
        GridView tribeGrid = (GridView) tribe.findViewById(R.id.imgGv);
        // The tribe has four members, so its invite cell is item 4.
        SignedIn.waitFor(() -> tribeGrid.getAdapter().getCount() == 5);
        tribeGrid.performItemClick(tribeGrid.getAdapter().getView(4, null, tribeGrid), 4, 4);
        MsgToActivity add = SignedIn.next(tribe);
        RecyclerView addContacts = (RecyclerView) add.findViewById(R.id.contactRv);
        SignedIn.waitFor(() -> count(addContacts) == 8);
        row(addContacts, 0).performClick();
        tap(add.findViewById(R.id.tvMore));
        returnResult(tribe, add);
        // Inviting into the tribe shows the failure toast, and the server's tribe keeps its four
        // members.
        assertEquals(tribe.getString(R.string.msg_group_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(4, MsgTestSupport.tribe(server, "8002").getAsJsonArray("members").size());
    }
}
