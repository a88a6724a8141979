/*
 * Drives the contact list opened from the home tab against SchoolServer. It checks the sorted rows
 * with their letter headers and count, the chat accounts the app has the server open, server-side
 * search, the empty state, and the row popup's call, SMS and chat intents. Each test starts the
 * server in setUp and stops it in tearDown. contacts() signs in, taps the home entry, takes the
 * started ContactActivity and waits until its list and counter are filled. row() scrolls before
 * asking for a view holder, since a row off screen has none.
 */
package com.prinetra.kindergarten.parents;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.prinetra.kindergarten.parents.hp.ContactActivity;
import com.prinetra.kindergarten.parents.hp.HpFragment;
import com.prinetra.kindergarten.parents.msg.MsgChatActivity;
import com.prinetra.kindergarten.parents.view.pinyin.ZSideBar;
import com.prinetra.kindergarten.parents.weekCourse.Contact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The school's address book: sorted by pinyin with the side index and count, chat
 * accounts opened, keyword search, and a row's popup to call, text or chat.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeContactTest {

    /**
     * Kept so tests can read the server's data after the app has talked to it.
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

    private ContactActivity contacts() {
        MainActivity main = SignedIn.main();
        HpFragment hp = (HpFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HP);
        hp.getView().findViewById(R.id.contactLayout).performClick();
        SignedIn.idle();
        ContactActivity a = SignedIn.next(main);
        // Waits for the first reply: rows in the adapter and a counter showing 8, the number of
        // contacts listed below.
        SignedIn.waitFor(() -> rv(a).getAdapter().getItemCount() > 0 && counter(a).contains("8"));
        return a;
    }

    private static RecyclerView rv(ContactActivity a) {
        return (RecyclerView) a.findViewById(R.id.contactRv);
    }

    private static String counter(ContactActivity a) {
        return ((TextView) a.findViewById(R.id.counterTv)).getText().toString();
    }

    private static View row(ContactActivity a, int position) {
        RecyclerView rv = rv(a);
        rv.scrollToPosition(position);
        SignedIn.idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static List<String> names(ContactActivity a) {
        List<String> out = new ArrayList<>();
        // Scrolls to each row in turn, so the names come in adapter order and not only from rows
        // already on screen.
        for (int i = 0; i < rv(a).getAdapter().getItemCount(); i++) out.add(text(row(a, i), R.id.nameTv));
        return out;
    }

    @Test
    public void addressBookIsSortedByPinyinWithIndexCountAndOpenedChatAccounts() {
        ContactActivity a = contacts();
        assertEquals(a.getString(R.string.hp_contact_counter, 8), counter(a));
        // Latin names come first, Chinese names follow by pinyin initial, and a name starting with
        // a digit goes last.
        assertEquals(Arrays.asList("Anna", "陈静", "黄阿姨", "刘园长", "王丽", "张师傅", "赵敏", "8号车司机"), names(a));
        assertEquals("A", text(row(a, 0), R.id.sortTv));
        // A letter header shows on the first row of its letter and is hidden on later rows that
        // share it, as rows 5 and 6 share Z.
        assertEquals(View.VISIBLE, row(a, 5).findViewById(R.id.sortTv).getVisibility());
        assertEquals(View.GONE, row(a, 6).findViewById(R.id.sortTv).getVisibility());
        assertEquals("#", text(row(a, 7), R.id.sortTv));
        // The phone shows in 3-4-4 groups with dashes.
        assertEquals("139-0000-0013", text(row(a, 1), R.id.phoneTv));
        // the ones without a chat account got one opened (those the school can open)
        JsonArray opened = server.data().getAsJsonArray("hp_im_opened");
        // Each of these three ids must appear quoted in the server's hp_im_opened list.
        for (String id : new String[]{"3002", "3003", "3103"}) {
            assertTrue(id, opened.toString().contains("\"" + id + "\""));
        }
        // touching "H" on the side index (A..Z, #) jumps to the first H row
        ZSideBar sideBar = (ZSideBar) a.findViewById(R.id.contactSidebar);
        // The side bar has 27 equal slots, A to Z and then #; H is the eighth, so 7.5/27 of the
        // height touches its middle.
        float h = sideBar.getHeight() * 7.5f / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, h, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, h, 0));
        SignedIn.idle();
        RecyclerView.LayoutManager lm = rv(a).getLayoutManager();
        // The first H row, at index 2, becomes the top visible row.
        assertEquals(2, ((android.support.v7.widget.LinearLayoutManager) lm).findFirstVisibleItemPosition());
    }

    @Test
    public void searchRequeriesTheServerByKeyword() {
        ContactActivity a = contacts();
        ((EditText) a.findViewById(R.id.searchEt)).setText("王");
        // The search goes back to the server, so the test waits on the counter; a name keyword
        // matches one contact.
        SignedIn.waitFor(() -> counter(a).equals(a.getString(R.string.hp_contact_counter, 1)));
        assertEquals(Arrays.asList("王丽"), names(a));
        ((EditText) a.findViewById(R.id.searchEt)).setText("1390000002");
        SignedIn.waitFor(() -> counter(a).equals(a.getString(R.string.hp_contact_counter, 3)));
        assertEquals(Arrays.asList("Anna", "黄阿姨", "张师傅"), names(a));
    }

    @Test
    public void aSearchWithoutMatchesShowsTheEmptyText() {
        ContactActivity a = contacts();
        ((EditText) a.findViewById(R.id.searchEt)).setText("不在通讯录");
        // A keyword with no match shows the empty view with the no-contact text and a count of 0.
        SignedIn.waitFor(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.no_contact), ((TextView) a.findViewById(R.id.emptyTv)).getText().toString());
        assertEquals(a.getString(R.string.hp_contact_counter, 0), counter(a));
    }

    private PopupWindow openRow(ContactActivity a, int position) {
        row(a, position).performClick();
        // The popup belongs to no view the test holds, so Robolectric's record of the latest popup
        // is used.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    @Test
    public void rowPopupCallsTextsOrChatsWithTheContact() {
        // Both permissions are granted before the screen opens, since the call and SMS taps below
        // are expected to start intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        ContactActivity a = contacts();
        PopupWindow pop = openRow(a, 4);
        // Row 4's number appears without dashes in the popup and goes as it is into the tel: and
        // smsto: URIs.
        assertEquals("13900000011", text(pop.getContentView(), R.id.callTv));
        pop.getContentView().findViewById(R.id.callLayout).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000011", call.getDataString());

        // The popup is opened again for each action, and each tap is checked against the next
        // started intent.
        openRow(a, 4).getContentView().findViewById(R.id.smsLayout).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000011", sms.getDataString());

        openRow(a, 4).getContentView().findViewById(R.id.msgLayout).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Contact> to = (ArrayList<Contact>) chat.getSerializableExtra("send_to_ids");
        // The chat goes to a Contact whose user id is the letter t before the phone number, and
        // is_new is set true.
        assertEquals("t13900000011", to.get(0).getUserId());
        assertTrue(chat.getBooleanExtra("is_new", false));
    }
}
