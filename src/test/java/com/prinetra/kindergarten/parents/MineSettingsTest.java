package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.ToDo;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.mine.ChangeNameActivity;
import com.prinetra.kindergarten.parents.mine.ChangePwdActivity;
import com.prinetra.kindergarten.parents.mine.SettingActivity;
import com.prinetra.kindergarten.parents.user.LoginActivity;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.UpdateManager;
import com.prinetra.kindergarten.parents.view.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings of the mine tab: avatar, nickname, password, clear cache, the update row,
 * the birthday row and logout, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsTest {

    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedIn.startServer();
        // hasNewVersion is static and survives from one test to the next. Without this reset, a
        // test that found a newer version would leave the update row marked for the following
        // test.
        Constants.hasNewVersion = false;
    }

    @After
    public void tearDown() {
        SignedIn.stop(server);
    }

    /**
     * The signed-in parent's record, uid 5001, is looked up again on every call, so a waitFor
     * lambda that calls it sees later updates.
     */
    private JsonObject parent() {
        return record("parents", "uid", "5001");
    }

    /**
     * Returns the first element of the named array whose field, read as a string, equals value. A
     * miss fails the test with the array key and the value.
     */
    private JsonObject record(String key, String field, String value) {
        for (JsonElement e : server.data().getAsJsonArray(key)) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(key + " " + value);
    }

    /** Signs in and opens the settings the way the mine tab's settings icon does. */
    private SettingActivity settings(MainActivity main) {
        // The updated extra copies hasNewVersion at the moment of opening. A version check
        // therefore has to finish before this call for its result to reach the screen.
        Intent intent = new Intent(main, SettingActivity.class).putExtra("updated", Constants.hasNewVersion);
        // 4000 is the request code that MineTabTest expects from the settings icon.
        main.startActivityForResult(intent, 4000);
        return SignedIn.next(main);
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    static ToDo row(Activity a, int listId, int position) {
        return (ToDo) list(a, listId).getAdapter().getItem(position);
    }

    static void click(Activity a, int listId, int position) {
        ListView l = list(a, listId);
        // Builds the row view through the adapter and passes position as both the position and the
        // id. This fires the list's item-click listener as a tap would, without a layout pass.
        l.performItemClick(l.getAdapter().getView(position, null, l), position, position);
    }

    @Test
    public void settingsListTheAccountAndChangeTheAvatar() throws Exception {
        SettingActivity s = settings(SignedIn.main());
        assertEquals(s.getString(R.string.setting), ((TextView) s.findViewById(R.id.tvTitle)).getText().toString());
        // Order of the first list: photo, nickname, child name, birthday, change password. The
        // click positions in every test depend on this order.
        assertEquals(s.getString(R.string.photo), row(s, R.id.firstMenuList, 0).getTitle());
        assertEquals("小明妈妈", row(s, R.id.firstMenuList, 1).getTip());
        assertEquals("李小明", row(s, R.id.firstMenuList, 2).getTip());
        assertEquals(s.getString(R.string.birthday), row(s, R.id.firstMenuList, 3).getTitle());
        assertEquals(s.getString(R.string.change_pwd), row(s, R.id.firstMenuList, 4).getTitle());

        // the photo row: popup -> gallery -> a picture -> uploaded as the parent's head
        click(s, R.id.firstMenuList, 0);
        // The photo row opens a popup, and galleryTv then asks for a picture with
        // ACTION_GET_CONTENT, for a result.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.galleryTv).performClick();
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 200 by 200 PNG in the cache directory gives the app a decodable image at the file
        // URI returned below.
        File png = new File(s.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file comes back as the result's data URI. The row's head is set straight
        // away, while the upload and its toast complete later, so those two checks wait.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertNotNull(row(s, R.id.firstMenuList, 0).getHead());
        SignedIn.waitFor(() -> parent().get("head").getAsString().startsWith("up/"));
        SignedIn.waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // RESULT_OK is set for the caller once the head has been changed.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
    }

    @Test
    public void nicknameChangeShowsOnSettingsAndIsRefusedWhenEmpty() {
        SettingActivity s = settings(SignedIn.main());
        click(s, R.id.firstMenuList, 1);
        Intent open = shadowOf(s).peekNextStartedActivityForResult().intent;
        // The intent was peeked, not taken, so SignedIn.next can still resolve it and it remains
        // available for receiveResult further down.
        ChangeNameActivity c = SignedIn.next(s);
        EditText name = (EditText) c.findViewById(R.id.nameEt);
        assertEquals("小明妈妈", name.getText().toString());

        name.setText("");
        c.findViewById(R.id.saveTv).performClick();
        // An empty name is refused on the device with the hint toast. idle lets any pending work
        // run, so the unchanged server nickname proves that nothing was sent.
        assertEquals(c.getString(R.string.user_name_hint), ShadowToast.getTextOfLatestToast());
        SignedIn.idle();
        assertEquals("小明妈妈", parent().get("nickname").getAsString());

        name.setText("小明爸爸");
        c.findViewById(R.id.saveTv).performClick();
        SignedIn.waitFor(c::isFinishing);
        assertEquals("小明爸爸", parent().get("nickname").getAsString());
        // Delivers the name screen's result to settings by hand. That result is what updates the
        // nickname row and LoginBean.
        shadowOf(s).receiveResult(open, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("小明爸爸", row(s, R.id.firstMenuList, 1).getTip());
        assertEquals("小明爸爸", LoginBean.getAllData().getNickname());
    }

    @Test
    public void passwordChangeNeedsTheOldOneAndThenTheNewOneSignsIn() {
        SettingActivity s = settings(SignedIn.main());
        click(s, R.id.firstMenuList, 4);
        ChangePwdActivity c = SignedIn.next(s);
        ((EditText) c.findViewById(R.id.originalEt)).setText("000000");
        ((EditText) c.findViewById(R.id.newEt)).setText("654321");
        ((EditText) c.findViewById(R.id.confirmEt)).setText("654321");
        c.findViewById(R.id.saveTv).performClick();
        // With a wrong old password the server refuses and a toast appears. The screen stays open
        // and the stored password is untouched.
        SignedIn.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());
        assertEquals(SignedIn.PASSWORD, parent().get("password").getAsString());

        ((EditText) c.findViewById(R.id.originalEt)).setText(SignedIn.PASSWORD);
        c.findViewById(R.id.saveTv).performClick();
        SignedIn.waitFor(c::isFinishing);
        assertEquals("654321", parent().get("password").getAsString());

        // the old password no longer signs in; the new one does
        SignedIn.store(SignedIn.PHONE, SignedIn.PASSWORD);
        assertTrue(SignedIn.start(new Intent()) instanceof LoginActivity);
        SignedIn.store(SignedIn.PHONE, "654321");
        assertTrue(SignedIn.start(new Intent()) instanceof MainActivity);
    }

    @Test
    public void differentNewPasswordsAreRefusedBeforeTheServer() {
        SettingActivity s = settings(SignedIn.main());
        click(s, R.id.firstMenuList, 4);
        ChangePwdActivity c = SignedIn.next(s);
        ((EditText) c.findViewById(R.id.originalEt)).setText(SignedIn.PASSWORD);
        ((EditText) c.findViewById(R.id.newEt)).setText("654321");
        ((EditText) c.findViewById(R.id.confirmEt)).setText("654322");
        c.findViewById(R.id.saveTv).performClick();
        // A mismatched confirmation is caught before any request: the toast is already there right
        // after the click, and the server password is unchanged after idle.
        assertEquals(c.getString(R.string.user_diff_pwd_tip), ShadowToast.getTextOfLatestToast());
        SignedIn.idle();
        assertEquals(SignedIn.PASSWORD, parent().get("password").getAsString());
    }

    @Test
    public void clearCacheAndTheUpdateRow() throws Exception {
        SettingActivity s = settings(SignedIn.main());
        // A file placed in the cache directory shows that confirming with okBtn deletes the
        // cache's contents.
        File cached = new File(s.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        click(s, R.id.secondMenuList, 0);
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tip.getContentView().findViewById(R.id.okBtn).performClick();
        assertEquals(s.getString(R.string.clear_cache_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        // the update row shows the version name; the server has nothing newer than this one
        assertEquals("1.0", row(s, R.id.secondMenuList, 1).getTip());
        assertEquals(UpdateManager.getVersionName(s), row(s, R.id.secondMenuList, 1).getTip());
        // idle lets any pending version check finish. The server has nothing newer, so
        // hasNewVersion stays false and the row click only shows the up-to-date toast.
        SignedIn.idle();
        assertFalse(Constants.hasNewVersion);
        click(s, R.id.secondMenuList, 1);
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionOnTheServerMarksTheRowAndOffersTheUpdate() {
        // Raising the server's version_code to 2 makes it newer than this build. The check the
        // main screen makes then sets both hasNewVersion and showSettingVersion.
        server.data().getAsJsonObject("app_versions").getAsJsonObject("xtl").addProperty("version_code", 2);
        MainActivity main = SignedIn.main(); // which asks the server for the latest version
        SignedIn.waitFor(() -> Constants.hasNewVersion);
        assertTrue(Constants.showSettingVersion);
        // Settings opens only after hasNewVersion is true, so the updated extra carries it and the
        // row comes up marked as new.
        SettingActivity s = settings(main);
        assertTrue(row(s, R.id.secondMenuList, 1).isHas_new());
        click(s, R.id.secondMenuList, 1);
        // Tapping the marked row shows an update dialog instead of the up-to-date toast.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void birthdayRowSendsTheChildsNewBirthday() {
        SettingActivity s = settings(SignedIn.main());
        // The tip is the first child's birthday exactly as stored, dash-separated.
        assertEquals("2020-03-12", row(s, R.id.firstMenuList, 3).getTip());
        click(s, R.id.firstMenuList, 3);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        WheelView month = (WheelView) pop.getContentView().findViewById(R.id.monthWheel);
        // Wheel items are zero-based, so index 4 is month 05. The year and day wheels keep their
        // positions, so only the month of the stored birthday changes.
        month.setCurrentItem(4);
        pop.getContentView().findViewById(R.id.birthdayFinishTv).performClick();
        // Confirming sends the new birthday for child 4001. The server record changes first, and
        // the row tip follows once the reply arrives.
        SignedIn.waitFor(() -> "2020-05-12".equals(record("children", "hid", "4001").get("birthday").getAsString()));
        SignedIn.waitFor(() -> "2020-05-12".equals(row(s, R.id.firstMenuList, 3).getTip()));
        assertEquals(s.getString(R.string.change_pwd), row(s, R.id.firstMenuList, 4).getTitle());
    }

    @Test
    public void aBirthdayOnThe31stKeepsItsDayAfterFebruaryWasPicked() {
        // Gives the second child a birthday on day 31 before signing in. The first part of the
        // test still edits the signed-in first child, where month index 1 gives February with the
        // day 12 kept.
        record("children", "hid", "4002").addProperty("birthday", "2019-01-31");
        SettingActivity s = settings(SignedIn.main());
        click(s, R.id.firstMenuList, 3);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.monthWheel)).setCurrentItem(1);
        pop.findViewById(R.id.birthdayFinishTv).performClick();
        SignedIn.waitFor(() -> "2020-02-12".equals(row(s, R.id.firstMenuList, 3).getTip()));

        // the other child, opened as its notification does
        SignedIn.store(SignedIn.PHONE, SignedIn.PASSWORD);
        // Signs in again with a hid extra, which makes the second child current, as opening its
        // notification would.
        SettingActivity other = settings((MainActivity) SignedIn.start(new Intent().putExtra("hid", "4002")));
        click(other, R.id.firstMenuList, 3);
        // Confirms without touching the wheels. Day 31 must survive even though the previous popup
        // showed February, a month with fewer days.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.birthdayFinishTv).performClick();
        // LoginBean holds the current child's birthday, and it still equals the value seeded
        // above.
        assertEquals("2019-01-31", LoginBean.getChildBirthday());
    }

    @Test
    public void logoutClearsThePasswordClosesEveryScreenAndShowsLogin() {
        MainActivity main = SignedIn.main();
        SettingActivity s = settings(main);
        s.findViewById(R.id.logoutTv).performClick();
        // The start of LoginActivity may come after asynchronous work, so the test waits until an
        // intent is queued.
        SignedIn.waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // The default "x" would come back for a missing key, so an empty string proves that pwd
        // was overwritten with an empty value. tel keeps the phone number.
        assertEquals("", MyShared.getInstance(s).getString("pwd", "x"));
        assertEquals(SignedIn.PHONE, MyShared.getInstance(s).getString("tel", ""));
        assertNull(LoginBean.getAllData());
        assertTrue(main.isFinishing());
        assertTrue(s.isFinishing());
    }
}
