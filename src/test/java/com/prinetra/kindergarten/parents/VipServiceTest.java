/*
 * Drives the VIP purchase screens for the signed-in parent against the school server's data. Tests
 * first edit that data (a child's kt record, schools, parents or vip_orders). They then go through
 * the children list's hint dialog, VipOpenIntroActivity, the pay dialog and
 * VipOpenMobileIntroActivity, and check texts, started activities and what the app wrote back.
 * Payment results are handed to WXPayEntryActivity.onResp. Orders stay unpaid unless a test sets
 * the order's paid flag itself before that call. The pay field exists only so tearDown can
 * unregister the dialog from the static event bus.
 */
package com.prinetra.kindergarten.parents;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.changebaby.ui.ChangeBabyActivity;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.pay.activity.SimpleVipPayChooseConditionDialog;
import com.prinetra.kindergarten.parents.pay.activity.VipOpenIntroActivity;
import com.prinetra.kindergarten.parents.pay.activity.VipOpenMobileIntroActivity;
import com.prinetra.kindergarten.parents.pay.view.VipOpenHintDialog;
import com.prinetra.kindergarten.parents.user.LoginActivity;
import com.prinetra.kindergarten.parents.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP service, a purchase: the hint, the intro page, the pay dialog and the mobile
 * education page, each up to the check that no payment passes; one payment made paid by this test
 * alone, through the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class VipServiceTest {

    private SchoolServer server;
    /** The pay dialog of the test: it stays registered on the (static) event bus until unregistered. */
    private SimpleVipPayChooseConditionDialog pay;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
    }

    @After
    public void tearDown() {
        // pay is null in tests that never call payDialog, and then there is nothing to unregister.
        if (pay != null) EventBus.getDefault().unregister(pay);
        SignedIn.stop(server);
    }

    /**
     * Returns the kt object of the child with this id from the server's data. Tests change it
     * before opening screens, and read it afterwards to see what the app made the server write.
     */
    private JsonObject kt(String hid) {
        return MineChildrenTest.child(server, hid).getAsJsonObject("kt");
    }

    private JsonArray orders() {
        // This can be null before any order has been made, which is why the order waits check for
        // null first.
        return server.data().getAsJsonArray("vip_orders");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The intro page of the second child, opened as the child list's pay button does. */
    private VipOpenIntroActivity intro(MainActivity main) {
        // Position 1 is the second child in the list, child 4002 in the assertions below.
        VipOpenIntroActivity.goHere(main, 1);
        return SignedIn.next(main);
    }

    /** The pay dialog of the intro page, once its price has arrived. */
    private SimpleVipPayChooseConditionDialog payDialog(VipOpenIntroActivity intro) {
        // Clicks the open button on every poll. A start without VIP_PRICE_INFO means the price has
        // not arrived yet, so that intent is consumed and discarded and the next poll clicks
        // again. The wait ends once an intent carrying the price is pending.
        SignedIn.waitFor(() -> {
            intro.findViewById(R.id.tv_open_now).performClick();
            Intent next = shadowOf(intro).peekNextStartedActivity();
            if (next != null && next.getSerializableExtra("VIP_PRICE_INFO") == null) {
                shadowOf(intro).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        // Assigned to the field, not a local variable, so tearDown can unregister this dialog.
        pay = SignedIn.next(intro);
        SignedIn.idle(); // ButterKnife drops a click that follows another at once
        return pay;
    }

    /** WeChat hands its result to the app's wxapi entry activity. */
    private static void wechatAnswers(int errCode) {
        // Builds the app's pay entry activity and calls onResp directly with a response carrying
        // only errCode.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
    }

    @Test
    public void hintLeadsToTheIntroPageAndCancelKeepsTheChild() {
        ChangeBabyActivity c = MineChildrenTest.children(SignedIn.main());
        MineChildrenTest.row(c, 1).performClick();
        VipOpenHintDialog hint = (VipOpenHintDialog) ShadowDialog.getLatestDialog();
        // The hint text is vip_hint_open filled in with the second child's name.
        assertEquals(c.getString(R.string.vip_hint_open, "李小红"), ((TextView) hint.findViewById(R.id.tv_vip_hint_content)).getText().toString());
        hint.findViewById(R.id.tv_vip_hint_sure).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(VipOpenIntroActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(hint.isShowing());
    }

    @Test
    public void anExpiredServiceShowsTheRenewalWithItsEndDateAndCancelKeepsThatChild() {
        JsonObject kt = kt("4002");
        // Status 1 with type 2 and an end time given in epoch seconds describes the expired
        // service the test name refers to.
        kt.addProperty("status", "1");
        kt.addProperty("type", "2");
        kt.addProperty("endtime", "1577808000"); // 2019-12-31 16:00 UTC
        ChangeBabyActivity c = MineChildrenTest.children(SignedIn.main());
        MineChildrenTest.row(c, 1).performClick();
        VipOpenHintDialog hint = (VipOpenHintDialog) ShadowDialog.getLatestDialog();
        String content = ((TextView) hint.findViewById(R.id.tv_vip_hint_content)).getText().toString();
        // Either date is accepted because the day shown depends on the time zone the end time is
        // formatted in.
        assertTrue(content, content.contains("2019-12-3") || content.contains("2020-01-01"));
        assertEquals(c.getString(R.string.vip_hint_renew_now), ((TextView) hint.findViewById(R.id.tv_vip_hint_sure)).getText().toString());
        hint.findViewById(R.id.tv_vip_hint_cancel).performClick();
        assertFalse(hint.isShowing());
        // Cancelling leaves the selected child at position 1.
        assertEquals(1, LoginBean.getChildPosition());
    }

    @Test
    public void mobileSchoolsLeadToTheMobileEducationPage() {
        // With every school at sch_type 1 and every parent at phonetype 1, the hint's confirm
        // button leads to the mobile page instead of the intro page.
        for (JsonElement s : server.data().getAsJsonArray("schools")) s.getAsJsonObject().addProperty("sch_type", "1");
        for (JsonElement p : server.data().getAsJsonArray("parents")) p.getAsJsonObject().addProperty("phonetype", "1");
        ChangeBabyActivity c = MineChildrenTest.children(SignedIn.main());
        MineChildrenTest.row(c, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_vip_hint_sure).performClick();
        assertEquals(VipOpenMobileIntroActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introShowsTheChildAndThePayDialogThePriceAndPeriod() {
        VipOpenIntroActivity intro = intro(SignedIn.main());
        assertEquals("李小红", text(intro, R.id.tv_name));
        assertEquals("中二班", text(intro, R.id.tv_class));
        SimpleVipPayChooseConditionDialog pay = payDialog(intro);
        // The price, old price and period are read from the dialog only after payDialog has waited
        // for the price info.
        assertEquals("¥168", text(pay, R.id.tv_price));
        assertEquals("原价:198元", text(pay, R.id.tv_old_price));
        assertEquals("365天", text(pay, R.id.tv_time));
    }

    @Test
    public void alipayOrderIsCreatedAndTheStandInAnswersUnpaid() {
        SimpleVipPayChooseConditionDialog pay = payDialog(intro(SignedIn.main()));
        // Selects the other payment method, then idles so the following click is not dropped by
        // the debounce.
        pay.findViewById(R.id.alipayBtn).performClick();
        SignedIn.idle();
        pay.findViewById(R.id.tv_open_now).performClick();
        SignedIn.waitFor(() -> pay.getString(R.string.mine_pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The app writes exactly one order, type 1 for this method, for child 4002 and still
        // unpaid. The child's service stays off and the dialog stays open.
        assertEquals(1, orders().size());
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("1", order.get("type").getAsString());
        assertEquals("4002", order.get("stuid").getAsString());
        assertEquals("0", order.get("paid").getAsString());
        assertEquals("0", kt("4002").get("status").getAsString());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatOrderIsCreatedAndItsResultIsCheckedWithTheServerWhichSaysUnpaid() {
        SimpleVipPayChooseConditionDialog pay = payDialog(intro(SignedIn.main()));
        // Without a method click, the default method's order is type 2.
        pay.findViewById(R.id.tv_open_now).performClick();
        SignedIn.waitFor(() -> orders() != null && orders().size() == 1);
        assertEquals("2", orders().get(0).getAsJsonObject().get("type").getAsString());
        SignedIn.idle();
        // no WeChat app here; a result that WeChat might still hand back is checked with the server
        wechatAnswers(-2);
        SignedIn.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", orders().get(0).getAsJsonObject().get("paid").getAsString());
        assertEquals("0", kt("4002").get("status").getAsString());
        // The child list kept by the app is unchanged as well as the server's record.
        assertEquals("0", LoginBean.getChildBeanList().get(1).getKtStatus());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aPaymentMarkedPaidByThisTestSubscribesTheChildAndEndsOnMain() {
        SimpleVipPayChooseConditionDialog pay = payDialog(intro(SignedIn.main()));
        pay.findViewById(R.id.tv_open_now).performClick();
        SignedIn.waitFor(() -> orders() != null && orders().size() == 1);
        SignedIn.idle();
        orders().get(0).getAsJsonObject().addProperty("paid", "1"); // test code only
        // errCode 0 together with the paid order makes the app switch the service on, reload the
        // children and start MainActivity.
        wechatAnswers(0);
        SignedIn.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The status changes on the server and in the app's child list, with the selection still
        // on the second child.
        assertEquals("1", kt("4002").get("status").getAsString());
        assertEquals("1", LoginBean.getChildBeanList().get(1).getKtStatus());
        assertEquals(1, LoginBean.getChildPosition());
        assertEquals(1, Constants.VIP_STATUS);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void introChangesTheChildAndLogsOut() {
        MainActivity main = SignedIn.main();
        VipOpenIntroActivity intro = intro(main);
        // The change-child button starts ChangeBabyActivity marked with FROM_VIP_OPEN and finishes
        // the intro page.
        intro.findViewById(R.id.tv_change_baby).performClick();
        Intent change = shadowOf(intro).getNextStartedActivity();
        assertEquals(ChangeBabyActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("FROM_VIP_OPEN", false));
        assertTrue(intro.isFinishing());

        VipOpenIntroActivity again = intro(main);
        // Logging out is asynchronous, so the test waits for the login screen to be started.
        again.findViewById(R.id.tvMore).performClick();
        SignedIn.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mobileEducationPageShowsTheIntroAndRecordsAnApplication() {
        // Only the schools are changed here, because goHere opens the mobile page directly without
        // going through the hint.
        for (JsonElement s : server.data().getAsJsonArray("schools")) s.getAsJsonObject().addProperty("sch_type", "1");
        MainActivity main = SignedIn.main();
        VipOpenMobileIntroActivity.goHere(main, 0);
        VipOpenMobileIntroActivity m = SignedIn.next(main);
        // The page fills its texts after a request, so the test waits for the title to arrive.
        SignedIn.waitFor(() -> !text(m, R.id.iv_open_title).isEmpty());
        assertEquals("和教育·家校服务", text(m, R.id.iv_open_title));
        assertEquals("每月10元（由手机话费支付）", text(m, R.id.tv_price));
        assertEquals(SignedIn.PHONE, text(m, R.id.tv_phone));
        assertEquals("开通服务", text(m, R.id.tv_open_now));

        // Applying records child 4001 with progress 1, relabels the button and makes it
        // unclickable. The service itself stays off.
        m.findViewById(R.id.tv_open_now).performClick();
        SignedIn.waitFor(() -> "正在申请中".equals(text(m, R.id.tv_open_now)));
        assertFalse(m.findViewById(R.id.tv_open_now).isClickable());
        JsonObject apply = server.data().getAsJsonArray("he_education_applies").get(0).getAsJsonObject();
        assertEquals("4001", apply.get("stu_id").getAsString());
        assertEquals("1", apply.get("progress").getAsString());
        assertEquals("0", kt("4001").get("status").getAsString());

        // the school turns it down: the page offers to apply again
        apply.addProperty("progress", "3");
        // Reopening the page makes it read the application's new progress.
        VipOpenMobileIntroActivity.goHere(main, 0);
        VipOpenMobileIntroActivity again = SignedIn.next(main);
        SignedIn.waitFor(() -> "申请失败，重新申请".equals(text(again, R.id.tv_open_now)));
        assertTrue(again.findViewById(R.id.tv_open_now).isClickable());
    }
}
