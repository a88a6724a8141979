/*
 * Stand-in for the IM SDK's (com.alibaba.mobileim) core of one user, written from the app's
 * callers: login, conversations, contacts' profiles and groups. The IM service's own server is
 * played by the stand-in school server (its /im/ endpoints, schoolserver.ImApi), reached at the
 * IM host below through the JVM's proxy setting like every host of the app. Login checks the
 * account there and fetches the user's groups and messages; while signed in, the core asks it
 * every few seconds for newer messages, which join their conversations (unread); a session the
 * server no longer knows signs the core out. Sends, read marks and group changes go there too.
 * Pins and deletes are kept here. Every callback and listener is called on the main thread,
 * after the call has returned.
 */
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.YWAppContactImpl;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.gingko.presenter.tribe.IYWTribeChangeListener;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class YWIMCore {
    /** The 8 characters that conversation and author ids carry before the user id. */
    public static final String ID_PREFIX = "im_user_";
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_NOT_LOGGED_IN = -2;
    /** The IM server's code for a session it does not know. */
    private static final int SESSION_LOST = 401;
    private static final long POLL_MS = 3000;
    private static final String SERVER = "http://im.kindergarten.example/im/";
    private static final int TIMEOUT = 10000;

    private final String userId;
    private YWLoginState loginState = YWLoginState.NOT_LOGGED_IN;
    /** The IM server's session cookie (used on the network thread only). */
    private String cookie;
    private final ExecutorService network = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-network");
        t.setDaemon(true);
        return t;
    });
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Everything below is used on the main thread only. */
    private final Map<String, YWConversation> conversations = new LinkedHashMap<>();
    private final Map<Long, YWTribe> tribes = new HashMap<>();
    private final Map<String, YWProfileInfo> profiles = new HashMap<>();
    private final List<IYWConversationListener> conversationListeners = new ArrayList<>();
    private final List<IYWTribeChangeListener> tribeListeners = new ArrayList<>();

    private final IYWLoginService loginService = new LoginService();
    private final IYWConversationService conversationService = new ConversationService();
    private final IYWContactService contactService = new ContactService();
    private final IYWTribeService tribeService = new TribeService();
    private final YWConversationCreater creater = new Creater();
    /** The newest message id the IM server has sent (ids rise). */
    private long lastMessageId;
    private final Runnable poll = this::poll;

    YWIMCore(String userId) {
        this.userId = userId;
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public YWLoginState getLoginState() {
        return loginState;
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    // ---- used by the stand-in's conversations

    public String getUserId() {
        return userId;
    }

    public boolean isLoggedIn() {
        return loginState == YWLoginState.LOGGED_IN;
    }

    /** The user's profile name, or the user id until the profile is known. */
    public String nameOf(String uid) {
        YWProfileInfo p = profiles.get(uid);
        return p == null || p.nick == null || p.nick.isEmpty() ? uid : p.nick;
    }

    public void post(Runnable r) {
        main.post(r);
    }

    public void fail(final IWxCallback callback, final int code, final String info) {
        if (callback != null) {
            post(() -> callback.onError(code, info));
        }
    }

    public void conversationsChanged() {
        post(() -> {
            for (IYWConversationListener l : new ArrayList<>(conversationListeners)) {
                l.onItemUpdated();
            }
        });
    }

    /**
     * POSTs the form to the IM server on the network thread; on the main thread, code "200" gives
     * answer.onSuccess(extraData), anything else answer.onError(code, message).
     */
    public void request(final String path, final Map<String, String> params, final int timeout, final IWxCallback answer) {
        network.execute(() -> {
            JsonObject reply;
            try {
                reply = httpPost(path, params, timeout);
            } catch (Exception e) {
                post(() -> answer.onError(ERROR_NETWORK, "网络连接失败"));
                return;
            }
            final JsonObject r = reply;
            post(() -> {
                String code = r.has("code") ? r.get("code").getAsString() : "";
                if ("200".equals(code)) {
                    answer.onSuccess(r.get("extraData"));
                } else {
                    int c;
                    try {
                        c = Integer.parseInt(code);
                    } catch (NumberFormatException e) {
                        c = ERROR_NETWORK;
                    }
                    if (c == SESSION_LOST) {
                        loginState = YWLoginState.NOT_LOGGED_IN;
                    }
                    answer.onError(c, r.has("message") ? r.get("message").getAsString() : "");
                }
            });
        });
    }

    private JsonObject httpPost(String path, Map<String, String> params, int timeout) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                continue;
            }
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        String setCookie = c.getHeaderField("Set-Cookie");
        if (setCookie != null) {
            cookie = setCookie.split(";")[0];
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        return new JsonParser().parse(bytes.toString("UTF-8")).getAsJsonObject();
    }

    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(sb.length() == 0 ? "" : ",").append(id);
        }
        return sb.toString();
    }

    /** An answer whose success goes to work (which may throw: a reply the stand-in can't read). */
    private IWxCallback answer(final IWxCallback callback, final Work work) {
        return new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                Object out;
                try {
                    out = work.apply((JsonElement) result[0]);
                } catch (RuntimeException e) {
                    onError(ERROR_NETWORK, "数据错误");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(out);
                }
            }

            @Override
            public void onError(int code, String info) {
                if (callback != null) {
                    callback.onError(code, info);
                }
            }

            @Override
            public void onProgress(int progress) {
            }
        };
    }

    private interface Work {
        Object apply(JsonElement extra);
    }

    // ---- state from the IM server

    private YWTribe tribe(JsonObject o) {
        long id = o.get("id").getAsLong();
        YWTribe t = tribes.get(id);
        if (t == null) {
            t = new YWTribe(id);
            tribes.put(id, t);
        }
        t.update(o.get("name").getAsString(), YWTribeType.getEnumType(o.get("type").getAsInt()), o.get("master").getAsString());
        return t;
    }

    private P2PConversation p2p(String peerId) {
        YWConversation c = conversations.get(ID_PREFIX + peerId);
        if (c == null) {
            c = new P2PConversation(this, peerId);
            conversations.put(c.getConversationId(), c);
        }
        return (P2PConversation) c;
    }

    private TribeConversation tribeConversation(long tribeId) {
        YWConversation c = conversations.get(TribeConversation.ID_PREFIX + tribeId);
        if (c == null && tribes.containsKey(tribeId)) {
            c = new TribeConversation(this, tribes.get(tribeId));
            conversations.put(c.getConversationId(), c);
        }
        return (TribeConversation) c;
    }

    /** The conversation a message of the IM server belongs to (null for a group the user is not in). */
    private YWConversation conversationOf(JsonObject m) {
        String tribe = m.has("tribe") ? m.get("tribe").getAsString() : "";
        if (!tribe.isEmpty()) {
            return tribeConversation(Long.parseLong(tribe));
        }
        String from = m.get("from").getAsString();
        return p2p(userId.equals(from) ? m.get("to").getAsString() : from);
    }

    /** Asks the IM server for newer messages, again POLL_MS later while signed in. */
    private void poll() {
        if (!isLoggedIn()) {
            return;
        }
        request("messages", params("after", String.valueOf(lastMessageId)), TIMEOUT, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                boolean came = false;
                for (JsonElement e : ((JsonElement) result[0]).getAsJsonArray()) {
                    JsonObject m = e.getAsJsonObject();
                    lastMessageId = Math.max(lastMessageId, m.get("id").getAsLong());
                    YWConversation c = conversationOf(m);
                    came |= c != null && c.receive(m);
                }
                if (came) {
                    conversationsChanged();
                }
                pollLater();
            }

            @Override
            public void onError(int code, String info) {
                pollLater();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    private void pollLater() {
        main.removeCallbacks(poll);
        if (isLoggedIn()) {
            main.postDelayed(poll, POLL_MS);
        }
    }

    /** Login's extraData: {tribes: [...], messages: [{id, from, to, tribe, time, type, content, read}]}. */
    private void load(JsonObject extra) {
        Map<Long, YWTribe> mine = new HashMap<>();
        for (JsonElement e : extra.getAsJsonArray("tribes")) {
            YWTribe t = tribe(e.getAsJsonObject());
            mine.put(t.getTribeId(), t);
        }
        tribes.keySet().retainAll(mine.keySet());
        Map<YWConversation, List<JsonObject>> byConversation = new LinkedHashMap<>();
        for (JsonElement e : extra.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            lastMessageId = Math.max(lastMessageId, m.get("id").getAsLong());
            YWConversation c = conversationOf(m);
            if (c != null) {
                if (!byConversation.containsKey(c)) {
                    byConversation.put(c, new ArrayList<>());
                }
                byConversation.get(c).add(m);
            }
        }
        for (Long id : mine.keySet()) {
            tribeConversation(id);
        }
        for (YWConversation c : new ArrayList<>(conversations.values())) {
            if (c instanceof TribeConversation
                    && !tribes.containsKey(Long.parseLong(c.getConversationId().substring(TribeConversation.ID_PREFIX.length())))) {
                conversations.remove(c.getConversationId());
            } else if (byConversation.containsKey(c)) {
                c.load(byConversation.get(c));
            }
        }
    }

    private List<YWProfileInfo> profilesOf(List<String> uids) {
        List<YWProfileInfo> out = new ArrayList<>();
        for (String uid : uids) {
            YWProfileInfo p = profiles.get(uid);
            if (p == null) {
                p = new YWProfileInfo();
                p.userId = uid;
                p.nick = uid;
                p.icon = "";
                p.extra = "{}";
                p.email = "";
                p.mobile = "";
            }
            out.add(p);
        }
        return out;
    }

    private YWTribeMember me() {
        return new YWTribeMember(userId, nameOf(userId), "", YWTribeMember.ROLE_MEMBER);
    }

    private void tellTribeListeners(TribeEvent event) {
        for (IYWTribeChangeListener l : new ArrayList<>(tribeListeners)) {
            event.tell(l);
        }
    }

    private interface TribeEvent {
        void tell(IYWTribeChangeListener l);
    }

    private class LoginService implements IYWLoginService {
        @Override
        public void login(YWLoginParam param, final IWxCallback callback) {
            loginState = YWLoginState.LOGGING_IN;
            request("login", params("userid", param.userId, "password", param.password), TIMEOUT, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    try {
                        load(((JsonElement) result[0]).getAsJsonObject());
                    } catch (RuntimeException e) {
                        onError(ERROR_NETWORK, "数据错误");
                        return;
                    }
                    loginState = YWLoginState.LOGGED_IN;
                    pollLater();
                    conversationsChanged();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int code, String info) {
                    loginState = YWLoginState.FAILED;
                    if (callback != null) {
                        callback.onError(code, info);
                    }
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }

    private class ConversationService implements IYWConversationService {
        @Override
        public List<YWConversation> getConversationList() {
            List<YWConversation> list = new ArrayList<>(conversations.values());
            Collections.sort(list, (a, b) -> {
                if (a.getTopTime() != b.getTopTime()) {
                    return Long.compare(b.getTopTime(), a.getTopTime());
                }
                return Long.compare(b.getLatestTimeInMillisecond(), a.getLatestTimeInMillisecond());
            });
            return list;
        }

        @Override
        public void markReaded(YWConversation conversation) {
            if (conversation.markRead()) {
                Map<String, String> p = new HashMap<>();
                if (conversation instanceof TribeConversation) {
                    p.put("tribe", conversation.getConversationId().substring(TribeConversation.ID_PREFIX.length()));
                } else {
                    p.put("to", conversation.getConversationId().substring(ID_PREFIX.length()));
                }
                request("read", p, TIMEOUT, answer(null, extra -> null));
                conversationsChanged();
            }
        }

        @Override
        public void addConversationListener(IYWConversationListener listener) {
            conversationListeners.add(listener);
        }

        @Override
        public void removeConversationListener(IYWConversationListener listener) {
            conversationListeners.remove(listener);
        }

        @Override
        public void setTopConversation(YWConversation conversation) {
            conversation.setTopTime(System.currentTimeMillis());
            conversationsChanged();
        }

        @Override
        public void removeTopConversation(YWConversation conversation) {
            conversation.setTopTime(0);
            conversationsChanged();
        }

        @Override
        public void deleteConversation(YWConversation conversation) {
            conversations.remove(conversation.getConversationId());
            conversationsChanged();
        }

        @Override
        public YWConversationCreater getConversationCreater() {
            return creater;
        }

        @Override
        public YWConversation getTribeConversation(long tribeId) {
            return tribeConversation(tribeId);
        }

        @Override
        public YWConversation getConversationByUserId(String uid) {
            return conversations.get(ID_PREFIX + uid);
        }
    }

    private class Creater extends YWConversationCreater {
        @Override
        public YWConversation createConversationIfNotExist(YWAppContactImpl contact) {
            YWConversation c = p2p(contact.getUserId());
            conversationsChanged();
            return c;
        }

        @Override
        public YWConversation createTribeConversation(long tribeId) {
            return tribeConversation(tribeId);
        }
    }

    private class ContactService implements IYWContactService {
        /** Profiles come from the IM server once, then from memory. */
        @Override
        public void fetchUserProfiles(List<String> userIds, final IWxCallback callback) {
            final List<String> uids = new ArrayList<>(userIds);
            List<String> unknown = new ArrayList<>();
            for (String uid : uids) {
                if (!profiles.containsKey(uid)) {
                    unknown.add(uid);
                }
            }
            if (unknown.isEmpty()) {
                post(() -> callback.onSuccess(profilesOf(uids)));
                return;
            }
            request("profiles", params("uids", join(unknown)), TIMEOUT, answer(callback, extra -> {
                for (JsonElement e : extra.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    YWProfileInfo p = new YWProfileInfo();
                    p.userId = o.get("userId").getAsString();
                    p.nick = o.get("nick").getAsString();
                    p.icon = o.get("icon").getAsString();
                    p.extra = o.get("extra").getAsString();
                    p.email = o.get("email").getAsString();
                    p.mobile = o.get("mobile").getAsString();
                    profiles.put(p.userId, p);
                }
                return profilesOf(uids);
            }));
        }
    }

    private class TribeService implements IYWTribeService {
        @Override
        public void createTribe(IWxCallback callback, YWTribeCreationParam param) {
            request("tribe/create", params("name", param.getTribeName(), "type", String.valueOf(param.getTribeType().type),
                    "users", join(param.getUsers())), TIMEOUT, answer(callback, extra -> tribe(extra.getAsJsonObject())));
        }

        @Override
        public YWTribe getTribe(long tribeId) {
            return tribes.get(tribeId);
        }

        @Override
        public void getMembersFromServer(IWxCallback callback, long tribeId) {
            request("tribe/members", params("tribe", String.valueOf(tribeId)), TIMEOUT, answer(callback, extra -> {
                List<YWTribeMember> members = new ArrayList<>();
                for (JsonElement e : extra.getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    members.add(new YWTribeMember(o.get("userId").getAsString(), o.get("nick").getAsString(),
                            o.get("icon").getAsString(), o.get("role").getAsInt()));
                }
                return members;
            }));
        }

        @Override
        public void addTribeListener(IYWTribeChangeListener listener) {
            tribeListeners.add(listener);
        }

        @Override
        public void removeTribeListener(IYWTribeChangeListener listener) {
            tribeListeners.remove(listener);
        }

        @Override
        public void exitFromTribe(IWxCallback callback, final long tribeId) {
            request("tribe/exit", params("tribe", String.valueOf(tribeId)), TIMEOUT, answer(callback, extra -> {
                final YWTribe t = tribes.remove(tribeId);
                conversations.remove(TribeConversation.ID_PREFIX + tribeId);
                if (t != null) {
                    tellTribeListeners(l -> l.onUserQuit(t, me()));
                }
                conversationsChanged();
                return t;
            }));
        }

        @Override
        public void modifyTribeInfo(IWxCallback callback, long tribeId, String name, String notice) {
            request("tribe/modify", params("tribe", String.valueOf(tribeId), "name", name, "notice", notice), TIMEOUT,
                    answer(callback, extra -> {
                        final YWTribe t = tribe(extra.getAsJsonObject());
                        tellTribeListeners(l -> l.onTribeInfoUpdated(t));
                        conversationsChanged();
                        return t;
                    }));
        }

        @Override
        public void inviteMembers(final long tribeId, List<IYWContact> contacts, IWxCallback callback) {
            List<String> uids = new ArrayList<>();
            for (IYWContact c : contacts) {
                uids.add(c.getUserId());
            }
            request("tribe/invite", params("tribe", String.valueOf(tribeId), "users", join(uids)), TIMEOUT, answer(callback, extra -> {
                final YWTribe t = tribes.get(tribeId);
                for (JsonElement e : extra.getAsJsonArray()) {
                    final YWTribeMember m = new YWTribeMember(e.getAsString(), nameOf(e.getAsString()), "", YWTribeMember.ROLE_MEMBER);
                    tellTribeListeners(l -> l.onUserJoin(t, m));
                }
                return t;
            }));
        }

        @Override
        public void expelMember(final long tribeId, final IYWContact contact, IWxCallback callback) {
            request("tribe/expel", params("tribe", String.valueOf(tribeId), "user", contact.getUserId()), TIMEOUT, answer(callback, extra -> {
                final YWTribe t = tribes.get(tribeId);
                final YWTribeMember m = new YWTribeMember(contact.getUserId(), nameOf(contact.getUserId()), "", YWTribeMember.ROLE_MEMBER);
                tellTribeListeners(l -> l.onUserRemoved(t, m));
                return t;
            }));
        }
    }
}
