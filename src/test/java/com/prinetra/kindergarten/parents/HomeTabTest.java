/*
 * Checks the home tab of MainActivity against SchoolServer's data: the selected child's card, the
 * ad banner, the recent updates and entry badges, the stored video setting, switching children
 * through the popup, and the chat-message badge. Tests that need other data edit server.data()
 * before home() signs in, so the app's first requests see the change. home() then waits until the
 * updates reply has either filled the list or shown the empty view. Badges are read from the
 * BadgeView child each entry layout holds, and null means hidden.
 */
package com.prinetra.kindergarten.parents;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.growth.RemarkDetailActivity;
import com.prinetra.kindergarten.parents.hp.HpFragment;
import com.prinetra.kindergarten.parents.hp.WebBrowserActivity;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.ShuttleSchoolbusCheckActivity;
import com.prinetra.kindergarten.parents.pay.view.VipOpenHintDialog;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.view.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: child card, banner, recent updates and badges, video permission, child
 * switch and the message badge, from the start against the stand-in school server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private SchoolServer server;
    /**
     * Set by home(); used for the intents the activity starts and for its MyShared store.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /** Signs in and waits until the home tab has shown the server's updates. */
    private HpFragment home() {
        main = SignedIn.main();
        HpFragment hp = (HpFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HP);
        // The home fragment's tag is "tab" plus the tab constant.
        assertNotNull(hp);
        // the recent updates' reply fills the list (and the badges) or shows the empty text
        SignedIn.waitFor(() -> shown(hp, R.id.emptyView)
                || ((RecyclerView) hp.getView().findViewById(R.id.childUpdateRv)).getAdapter().getItemCount() > 0);
        return hp;
    }

    private static boolean shown(HpFragment hp, int id) {
        return hp.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(HpFragment hp, int id) {
        return ((TextView) hp.getView().findViewById(id)).getText().toString();
    }

    /** The badge HpFragment put on an entry, or null when it is hidden. */
    private static String badge(HpFragment hp, int entryId) {
        ViewGroup entry = (ViewGroup) hp.getView().findViewById(entryId);
        // Takes the first BadgeView among the entry's direct children; an entry without one fails
        // the test rather than reading as hidden.
        for (int i = 0; i < entry.getChildCount(); i++) {
            if (entry.getChildAt(i) instanceof BadgeView) {
                BadgeView b = (BadgeView) entry.getChildAt(i);
                return b.getVisibility() == View.VISIBLE ? b.getText().toString() : null;
            }
        }
        throw new AssertionError("no badge");
    }

    private JsonObject child(String hid) {
        // Finds a child by hid in the server's children array and fails on an unknown one; the
        // object returned is the array's own element, so edits to it change server.data().
        for (JsonElement e : server.data().getAsJsonArray("children")) {
            if (hid.equals(e.getAsJsonObject().get("hid").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(hid);
    }

    @Test
    public void childCardShowsTheSelectedChild() {
        HpFragment hp = home();
        assertEquals("阳光幼儿园", text(hp, R.id.title_tv));
        assertEquals("李小明", text(hp, R.id.nameTv));
        assertEquals("小一班", text(hp, R.id.classTv));
        // Height and weight come with their units appended.
        assertEquals("102cm", text(hp, R.id.heightTv));
        assertEquals("16.5kg", text(hp, R.id.weightTv));
        // Only the years marker is checked, since the exact age depends on today's date.
        assertTrue(text(hp, R.id.ageTv).contains("岁"));
        // The child's head picture path is stored under head in MyShared.
        assertTrue(MyShared.getInstance(main).getString("head", "").endsWith("head/c4001.png"));
    }

    @Test
    public void bannerShowsTheSchoolsAdsAndOpensAnInAppAddress() {
        HpFragment hp = home();
        BGABanner banner = (BGABanner) hp.getView().findViewById(R.id.homeBanner);
        // the banner shows (empty) before the ads come
        SignedIn.waitFor(() -> shown(hp, R.id.homeBanner) && banner.getItemCount() > 0);
        assertEquals(3, banner.getItemCount());
        assertFalse(shown(hp, R.id.emptyBannerTv));
        SignedIn.idle();
        // The first ad's address opens in WebBrowserActivity, passed as homeUrl.
        banner.getItemView(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.kindergarten.example/ad/open_day.html", web.getStringExtra("homeUrl"));
    }

    @Test
    public void updatesListTheRecordsAndCountTheUnread() {
        HpFragment hp = home();
        RecyclerView rv = (RecyclerView) hp.getView().findViewById(R.id.childUpdateRv);
        // There are five update rows. Each entry's badge shows its unread count, and the notice
        // entry only has to show one.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals("2", badge(hp, R.id.checkLayout));
        assertEquals("1", badge(hp, R.id.remarkLayout));
        assertEquals("3", badge(hp, R.id.albumLayout));
        assertEquals("1", badge(hp, R.id.morningCheckLayout));
        assertNotNull(badge(hp, R.id.noticeLayout));
        // newest first: 9001 arrived today, then 9003 (a remark, 18:00) and 9002 (left, 17:00) yesterday
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The newest row, a check-in, opens the shuttle check screen.
        assertEquals(ShuttleSchoolbusCheckActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent remark = shadowOf(main).getNextStartedActivity();
        assertEquals(RemarkDetailActivity.class.getName(), remark.getComponent().getClassName());
        // The remark row opens RemarkDetailActivity with the record's id.
        assertEquals("9003", remark.getStringExtra("id"));
    }

    @Test
    public void videoStatusIsStoredAndAClosedVideoOnlyToasts() {
        // Every video entry is marked closed before sign-in.
        for (JsonElement e : server.data().getAsJsonArray("hp_video")) {
            e.getAsJsonObject().addProperty("video_open", "0");
        }
        HpFragment hp = home();
        // Waits until the reply has stored video_open as 0 before tapping, so the tap meets the
        // closed state and only a toast appears.
        SignedIn.waitFor(() -> "0".equals(MyShared.getInstance(main).getString("video_open", "")));
        hp.getView().findViewById(R.id.videoLayout).performClick();
        SignedIn.idle();
        assertEquals(main.getString(R.string.baby_online_not_open), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the child popup and picks the child at position. */
    private void pickChild(HpFragment hp, int position) {
        // back_iv opens the child popup, which must list both children with the second at position
        // 1.
        hp.getView().findViewById(R.id.back_iv).performClick();
        SignedIn.idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        RecyclerView rv = (RecyclerView) pop.getContentView().findViewById(R.id.rvPop);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("李小红", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Picking a child closes the popup.
        assertFalse(pop.isShowing());
    }

    @Test
    public void switchingToAnUnsubscribedChildAsksForTheVipService() {
        HpFragment hp = home();
        pickChild(hp, 1);
        // Without a subscription for the picked child, the VIP dialog shows while the selected hid
        // and the card stay on the first child.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VipOpenHintDialog);
        assertTrue(dialog.isShowing());
        assertEquals("4001", LoginBean.getChildHid());
        assertEquals("李小明", text(hp, R.id.nameTv));
    }

    @Test
    public void switchingToASubscribedChildRefreshesTheHomeTab() {
        // Gives both children an active kt entry: status and type 1 and an end time 30 days ahead
        // in seconds, at 86400 s a day.
        for (String hid : new String[]{"4001", "4002"}) {
            JsonObject kt = child(hid).getAsJsonObject("kt");
            kt.addProperty("status", "1");
            kt.addProperty("type", "1");
            kt.addProperty("endtime", String.valueOf(System.currentTimeMillis() / 1000 + 86400 * 30));
        }
        HpFragment hp = home();
        // back_tv names the current child before and after the switch.
        assertEquals("李小明", text(hp, R.id.back_tv));
        pickChild(hp, 1);
        assertEquals("4002", LoginBean.getChildHid());
        // 李小红 has no records and no unread check-ins: 李小明's rows and badge give way
        SignedIn.waitFor(() -> "李小红".equals(text(hp, R.id.nameTv)) && shown(hp, R.id.emptyView));
        // The first child's check-in badge is hidden after switching to the second.
        assertEquals(null, badge(hp, R.id.checkLayout));
        assertEquals("李小红", text(hp, R.id.back_tv));
        assertEquals("中二班", text(hp, R.id.classTv));
        assertEquals(main.getString(R.string.no_update), text(hp, R.id.emptyTv));
    }

    @Test
    public void messageBadgeCountsTheUnreadChatMessagesAndDropsWhenAChatIsRead() {
        HpFragment hp = home();
        // 王丽 1, 刘园长 1, 小一班家长群 2
        SignedIn.waitFor(() -> "4".equals(badge(hp, R.id.msgLayout)));
        assertEquals(4, MyShared.getInstance(main).getInt("read_count", 0));
        RecyclerView chats = MsgTestSupport.list(MsgTestSupport.msgTab(main));
        SignedIn.waitFor(() -> "王丽".equals(MsgTestSupport.text(MsgTestSupport.row(chats, 0), R.id.chatNameTv)));
        // Marking the top chat read from its long-press menu drops the badge to 3 at once, with no
        // wait.
        MsgTestSupport.longPressAndChoose(MsgTestSupport.row(chats, 0), R.id.readBtn);
        assertEquals("3", badge(hp, R.id.msgLayout));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void zeroCountsHideTheirBadgesAndNoRecordsShowTheEmptyText() {
        // Empties every source of a badge or row. There are no updates, all album messages are
        // read and the chenjian count is 0. Every notice has 5001 in read_by, and every chat
        // message has the signed-in user in read_by.
        server.data().add("hp_updates", new JsonArray());
        JsonObject unread = server.data().getAsJsonObject("hp_unread").getAsJsonObject("4001");
        for (JsonElement e : server.data().getAsJsonArray("album_msgs")) e.getAsJsonObject().addProperty("isread", "1");
        unread.addProperty("chenjian", "0");
        for (JsonElement e : server.data().getAsJsonArray("hp_notices")) {
            JsonArray readBy = new JsonArray();
            readBy.add("5001");
            e.getAsJsonObject().add("read_by", readBy);
        }
        for (JsonElement e : server.data().getAsJsonArray("im_messages")) {
            e.getAsJsonObject().getAsJsonArray("read_by").add(MsgTestSupport.ME);
        }
        HpFragment hp = home();
        // The chat badge rests on the IM sign-in, so the test waits for it before checking that
        // all six badges are hidden.
        SignedIn.waitFor(MsgTestSupport::imSignedIn);
        SignedIn.idle();
        assertTrue(shown(hp, R.id.emptyView));
        assertFalse(shown(hp, R.id.childUpdateRv));
        assertEquals(main.getString(R.string.no_update), text(hp, R.id.emptyTv));
        for (int id : new int[]{R.id.checkLayout, R.id.noticeLayout, R.id.albumLayout, R.id.remarkLayout, R.id.morningCheckLayout, R.id.msgLayout}) {
            assertEquals(null, badge(hp, id));
        }
    }

    @Test
    public void withoutAdsTheBannerGivesWayToItsEmptyText() {
        // With no ads, the banner is hidden and its empty text shows instead.
        server.data().add("hp_ads", new JsonArray());
        HpFragment hp = home();
        SignedIn.waitFor(() -> shown(hp, R.id.emptyBannerTv));
        assertFalse(shown(hp, R.id.homeBanner));
    }
}
