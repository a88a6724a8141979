package com.prinetra.kindergarten.parents;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.bean.ToDo;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.mine.MineFragment;
import com.prinetra.kindergarten.parents.mine.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.simple.eventbus.EventBus;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab: the parent and child header, the unread counts on the menu rows, each
 * row's screen, the settings dot, and the child row's tip by subscription state.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    private SchoolServer server;
    /**
     * The MineFragment from the latest sign-in. It is unregistered from EventBus before being
     * replaced and again in tearDown, so earlier fragments stop receiving events.
     */
    private MineFragment mine;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
        // showSettingVersion is static. Resetting it keeps the settings dot hidden unless a test
        // sets the flag.
        Constants.showSettingVersion = false;
    }

    @After
    public void tearDown() {
        if (mine != null) EventBus.getDefault().unregister(mine);
        SignedIn.stop(server);
    }

    /** Signs in and taps the mine tab; returns it once its menus are loaded. */
    private MineFragment mineTab(MainActivity main) {
        main.findViewById(R.id.tab_mine).performClick();
        // Each sign-in creates a MainActivity with its own MineFragment. The loop keeps the one
        // that is not already held.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment && f != mine) {
                if (mine != null) EventBus.getDefault().unregister(mine); // the last sign-in's tab
                mine = (MineFragment) f;
            }
        }
        // The menus load asynchronously, and three rows in the second list mark the point where
        // loading has finished.
        SignedIn.waitFor(() -> list(R.id.secondMenuList).getAdapter().getCount() == 3);
        return mine;
    }

    private ListView list(int id) {
        return (ListView) mine.getView().findViewById(id);
    }

    private ToDo row(int listId, int position) {
        return (ToDo) list(listId).getAdapter().getItem(position);
    }

    private void click(int listId, int position) {
        ListView l = list(listId);
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
    }

    private String text(int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    /**
     * Counts records in the array whose field matches value and whose isread is the string "0".
     * The tab's counts are compared against this number.
     */
    private int unread(String key, String field, String value) {
        int n = 0;
        for (JsonElement e : server.data().getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(o.get(field).getAsString()) && "0".equals(o.get("isread").getAsString())) n++;
        }
        return n;
    }

    /** The activity the row starts (for a result, as the tab does), taken off the queue. */
    private Intent started(MainActivity main) {
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // The support library puts the fragment's index in the upper 16 bits of the request code.
        // Masking with 0xffff leaves the 2010 the fragment passed.
        assertEquals(2010, next.requestCode & 0xffff); // the fragment's own request code
        return next.intent;
    }

    @Test
    public void mineTabShowsTheChildAndTheCountsAndEachRowOpensItsScreen() {
        MainActivity main = SignedIn.main();
        mineTab(main);
        assertEquals("小明妈妈", text(R.id.nameTv));
        assertEquals("李小明 - 小一班 -", text(R.id.classTv));
        assertFalse(text(R.id.ageTv).isEmpty());
        assertEquals(5, list(R.id.firstMenuList).getAdapter().getCount());
        assertEquals(main.getString(R.string.mine_notice), row(R.id.firstMenuList, 0).getTitle());
        int albumMsgs = unread("album_msgs", "hid", "4001");
        // The album row's tip is the unread count formatted with msg_num. The row is flagged as
        // new because the seed data has unread album messages.
        assertEquals(main.getString(R.string.msg_num, String.valueOf(albumMsgs)), row(R.id.firstMenuList, 4).getTip());
        assertTrue(row(R.id.firstMenuList, 4).isHas_new());
        assertEquals(main.getString(R.string.mine_child), row(R.id.secondMenuList, 0).getTitle());
        int homework = unread("child_homework", "hid", "4001");
        assertEquals(main.getString(R.string.msg_num, String.valueOf(homework)), row(R.id.secondMenuList, 1).getTip());

        // Expected targets of the five first-list rows, relative to the app package. Rows 1 and 2
        // open the same shuttle screen.
        String[] screens = {"hp.NoticeActivity", "hp.shuttlecheck.ui.ShuttleSchoolbusCheckActivity",
                "hp.shuttlecheck.ui.ShuttleSchoolbusCheckActivity", "morningcheck.ui.MorningCheckListActivity",
                "album.AlbumMsgActivity"};
        for (int i = 0; i < screens.length; i++) {
            click(R.id.firstMenuList, i);
            Intent intent = started(main);
            assertEquals("com.prinetra.kindergarten.parents." + screens[i], intent.getComponent().getClassName());
            // Those two rows differ only in the tab extra: row 1 passes 0 and row 2 passes 1, so
            // the expected value is i - 1.
            if (i == 1 || i == 2) assertEquals(i - 1, intent.getIntExtra("tab", -1));
        }
        click(R.id.secondMenuList, 0);
        assertEquals("com.prinetra.kindergarten.parents.changebaby.ui.ChangeBabyActivity", started(main).getComponent().getClassName());
        click(R.id.secondMenuList, 1);
        assertEquals("com.prinetra.kindergarten.parents.childHomework.HwkActivity", started(main).getComponent().getClassName());

        mine.getView().findViewById(R.id.settingIv).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The same 16-bit masking applies; 4000 is the settings request code.
        assertEquals(4000, settings.requestCode & 0xffff);

        // the remark row has no screen of its own: it shows the growth tab's remarks
        click(R.id.secondMenuList, 2);
        // This row switches fragments instead of starting an activity. The mine fragment becomes
        // hidden and the growth tab becomes checked.
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_growth)).isChecked());
        assertTrue(mine.isHidden());
    }

    @Test
    public void noNewAlbumMessagesOpenTheParentsOwnAlbumAndTheSettingsDotFollowsTheNewVersion() {
        // Marks every album message as read before signing in.
        for (JsonElement e : server.data().getAsJsonArray("album_msgs")) e.getAsJsonObject().addProperty("isread", "1");
        MainActivity main = SignedIn.main();
        mineTab(main);
        // With nothing unread, the album row has no activity class. Clicking it switches to the
        // album tab with currentAlbumFirst false instead of starting a screen.
        assertNull(row(R.id.firstMenuList, 4).getCls());
        assertFalse(row(R.id.firstMenuList, 4).isHas_new());
        assertEquals(View.GONE, mine.getView().findViewById(R.id.settingNewIv).getVisibility());
        click(R.id.firstMenuList, 4);
        assertFalse(main.currentAlbumFirst);
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.tab_album)).isChecked());

        // Sets the flag and posts a RefreshEvent, which the registered fragment handles by showing
        // the settings dot. mineTab is called again here only to get hold of the fragment.
        Constants.showSettingVersion = true;
        mineTab(main);
        EventBus.getDefault().post(new RefreshEvent());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.settingNewIv).getVisibility());
    }

    @Test
    public void theChildRowTipFollowsTheSubscription() {
        MainActivity main = SignedIn.main();
        mineTab(main);
        ToDo child = row(R.id.secondMenuList, 0);
        assertEquals("未开通", child.getTip());
        // The unsubscribed tip is drawn in the bg_ff4e4e colour.
        assertEquals(ContextCompat.getColor(main, R.color.bg_ff4e4e), child.getTip_color());

        JsonObject kt = MineChildrenTest.child(server, "4001").getAsJsonObject("kt");
        kt.addProperty("status", "1");
        kt.addProperty("type", "1");
        kt.addProperty("endtime", "1893427200"); // 2029-12-31 16:00 UTC
        // A new sign-in is needed for the tab to load the changed subscription record.
        main = SignedIn.main();
        mineTab(main);
        child = row(R.id.secondMenuList, 0);
        String tip = child.getTip();
        // The end date is formatted from the timestamp, and the day it lands on depends on the
        // time zone, so either calendar day around that instant is accepted.
        assertTrue(tip, tip.equals(main.getString(R.string.service_time, "2029-12-31"))
                || tip.equals(main.getString(R.string.service_time, "2030-01-01")));
        assertEquals(ContextCompat.getColor(main, R.color.tc_3cb264), child.getTip_color());

        // a mobile school's service bought with the phone bill shows no end date
        for (JsonElement s : server.data().getAsJsonArray("schools")) s.getAsJsonObject().addProperty("sch_type", "1");
        for (JsonElement p : server.data().getAsJsonArray("parents")) p.getAsJsonObject().addProperty("phonetype", "1");
        // Signs in again so the tab loads the changed school and parent records.
        main = SignedIn.main();
        mineTab(main);
        assertEquals("已订购业务", row(R.id.secondMenuList, 0).getTip());
    }
}
