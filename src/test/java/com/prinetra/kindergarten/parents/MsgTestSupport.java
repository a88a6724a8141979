package com.prinetra.kindergarten.parents;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.google.gson.JsonObject;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.msg.MsgFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import schoolserver.SchoolServer;
import schoolserver.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the messages tests. */
final class MsgTestSupport {
    /** The seeded parent's IM account (stubs/server/school.json). */
    static final String ME = "p13800000001";

    private MsgTestSupport() {
    }

    static boolean imSignedIn() {
        return Constants.imCore != null && Constants.imCore.getLoginState().getValue() == 3;
    }

    /** Waits for the IM sign-in that the app's sign-in starts, then taps the messages tab. */
    static MsgFragment msgTab(MainActivity main) {
        SignedIn.waitFor(MsgTestSupport::imSignedIn);
        AlbumTestSupport.tap(main.findViewById(R.id.tab_msg));
        MsgFragment f = (MsgFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_MSG);
        assertNotNull(f);
        SignedIn.idle();
        return f;
    }

    static RecyclerView list(MsgFragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.chatRv);
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Row i, laid out. */
    static View row(RecyclerView rv, int i) {
        return AlbumTestSupport.row(rv, 0, i);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row named name (its profile fetched), or null. */
    static View rowNamed(RecyclerView rv, String name) {
        for (int i = 0; i < count(rv); i++) {
            if (name.equals(text(row(rv, i), R.id.chatNameTv))) {
                return row(rv, i);
            }
        }
        return null;
    }

    /** Long-presses the row and taps a button of the popup it opens. */
    static void longPressAndChoose(View row, int buttonId) {
        row.performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(buttonId).performClick();
        SignedIn.idle();
    }

    static YWConversation conversation(String id) {
        for (YWConversation c : Constants.imCore.getConversationService().getConversationList()) {
            if (c.getConversationId().endsWith(id)) {
                return c;
            }
        }
        return null;
    }

    /** Sends a text to the seeded parent as the teacher 王丽, from her own phone's IM (signed in for it). */
    static void teacherSends(String text) {
        YWIMCore teacher = YWAPI.createIMCore("t13900000011", "");
        teacher.getLoginService().login(YWLoginParam.createLoginParam("t13900000011", "im13900000011"), null);
        SignedIn.waitFor(teacher::isLoggedIn);
        teacher.getConversationService().getConversationCreater().createConversationIfNotExist(
                YWContactFactory.createAPPContactImpl(ME, "")).getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 10000, null);
    }

    /** The server's message with this content, or null. */
    static JsonObject message(SchoolServer server, String content) {
        for (JsonObject m : Store.all(server.store().array("im_messages"))) {
            if (content.equals(Store.str(m, "content"))) {
                return m;
            }
        }
        return null;
    }

    static JsonObject tribe(SchoolServer server, String id) {
        return server.store().find("im_tribes", "id", id);
    }

    /** Like SignedIn.next, but keeps the controller (to destroy the activity once it finished). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> nextController(Activity from) {
        SignedIn.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
