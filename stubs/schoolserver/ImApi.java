/*
 * Part of the stand-in school server (see SchoolServer): it also plays the IM service's own server
 * (the outside chat SDK's cloud, com.alibaba.mobileim), which the IM stand-in in
 * stubs/com/alibaba/mobileim asks under /im/ on its own host. Accounts and profiles are the
 * school's: parents, teachers and hp_staff with an im_userid log in with im_userid/im_password
 * (a parent's is the config call's ali_info) and send as themselves; teachers and hp_staff are the
 * people a parent can chat with (name, head, class as "banji").
 * Data keys: im_tribes (groups: id, name, type "0" tribe / "1" chatting group, master, members:
 * [im_userid]) and im_messages (id, from, to (one-to-one) or tribe, type "0" text / "1" image
 * URL, content, time or minutes_ago, read_by: [im_userid]). The IM session is the PHPSESSID
 * session (attrs "im_uid").
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class ImApi implements SchoolServer.Api {

    static final String IM = "/im/";
    private static final String TRIBE = "0";
    private static final String GROUP = "1";

    @Override
    public void register(SchoolServer s) {
        s.on(IM + "login", this::login);
        s.on(IM + "messages", this::messages);
        s.on(IM + "profiles", this::profiles);
        s.on(IM + "send", this::send);
        s.on(IM + "read", this::read);
        s.on(IM + "tribe/create", this::createTribe);
        s.on(IM + "tribe/members", this::members);
        s.on(IM + "tribe/exit", this::exit);
        s.on(IM + "tribe/modify", this::modify);
        s.on(IM + "tribe/invite", this::invite);
        s.on(IM + "tribe/expel", this::expel);
    }

    private static Reply notLoggedIn() {
        return Reply.fail("401", "聊天服务未登录");
    }

    private static String me(Req req) {
        return (String) req.session().attrs.get("im_uid");
    }

    /** The profile of an IM account of the school's data, or null. */
    static JsonObject profile(Store store, String uid) {
        if (uid == null || uid.isEmpty()) return null;
        JsonObject o = new JsonObject();
        List<String> classes = new ArrayList<>();
        JsonObject p = store.find("parents", "im_userid", uid);
        if (p != null) {
            o.addProperty("nick", Store.str(p, "nickname"));
            for (JsonElement hid : p.getAsJsonArray("children")) {
                classes.add(Store.str(store.find("children", "hid", hid.getAsString()), "ybid"));
            }
        } else {
            p = store.find("teachers", "im_userid", uid);
            if (p != null) {
                for (JsonElement ybid : p.getAsJsonArray("ybids")) {
                    classes.add(ybid.getAsString());
                }
            } else {
                p = store.find("hp_staff", "im_userid", uid);
            }
            if (p == null) return null;
            o.addProperty("nick", Store.str(p, "name"));
        }
        StringBuilder banji = new StringBuilder();
        for (String ybid : classes) {
            String name = Store.str(store.find("classes", "ybid", ybid), "name");
            if (!name.isEmpty() && banji.indexOf(name) < 0) banji.append(banji.length() == 0 ? "" : "、").append(name);
        }
        JsonObject extra = new JsonObject();
        if (banji.length() > 0) extra.addProperty("banji", banji.toString());
        o.addProperty("userId", uid);
        o.addProperty("icon", Store.str(p, "head"));
        o.addProperty("extra", extra.toString());
        o.addProperty("email", "");
        o.addProperty("mobile", Store.str(p, "phone"));
        return o;
    }

    private static long time(JsonObject m) {
        if (!m.has("time")) {
            long ago = m.has("minutes_ago") ? m.get("minutes_ago").getAsLong() : 0;
            m.addProperty("time", String.valueOf(Store.now() - ago * 60));
        }
        return Long.parseLong(Store.str(m, "time"));
    }

    /** A message as the IM stand-in reads it, seen by uid. */
    private static JsonObject message(JsonObject m, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(m, "id"));
        o.addProperty("from", Store.str(m, "from"));
        o.addProperty("to", Store.str(m, "to"));
        o.addProperty("tribe", Store.str(m, "tribe"));
        o.addProperty("time", time(m));
        o.addProperty("type", Store.str(m, "type"));
        o.addProperty("content", Store.str(m, "content"));
        o.addProperty("read", uid.equals(Store.str(m, "from")) || Store.contains(m.getAsJsonArray("read_by"), uid));
        return o;
    }

    private static JsonObject tribeInfo(JsonObject t) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "name", "type", "master"}) {
            o.addProperty(f, Store.str(t, f));
        }
        return o;
    }

    /** The group if uid is in it, else null. */
    private static JsonObject tribeOf(Req req, String uid) {
        JsonObject t = req.store().find("im_tribes", "id", req.param("tribe"));
        return t != null && Store.contains(t.getAsJsonArray("members"), uid) ? t : null;
    }

    private static void removeValue(JsonArray arr, String value) {
        for (int i = arr.size() - 1; i >= 0; i--) {
            if (arr.get(i).getAsString().equals(value)) arr.remove(i);
        }
    }

    /** The parent, teacher or staff member with this IM account, or null. */
    private static JsonObject account(Store store, String uid) {
        for (String key : new String[]{"parents", "teachers", "hp_staff"}) {
            JsonObject a = store.find(key, "im_userid", uid);
            if (a != null) return a;
        }
        return null;
    }

    /** userid, password: signs the IM in; {tribes: [...], messages: [...] oldest first}. */
    Reply login(Req req) {
        String uid = req.param("userid", "");
        JsonObject account = uid.isEmpty() ? null : account(req.store(), uid);
        String password = Store.str(account, "im_password");
        if (account == null || password.isEmpty() || !password.equals(req.param("password"))) {
            return Reply.fail("201", "聊天账号或密码错误");
        }
        req.session().attrs.put("im_uid", uid);
        JsonArray tribes = new JsonArray();
        for (JsonObject t : Store.all(req.store().array("im_tribes"))) {
            if (Store.contains(t.getAsJsonArray("members"), uid)) {
                tribes.add(tribeInfo(t));
            }
        }
        JsonObject extra = new JsonObject();
        extra.add("tribes", tribes);
        extra.add("messages", messagesOf(req.store(), uid, 0));
        return Reply.ok(extra);
    }

    /** after (a message id): this user's newer messages, oldest first. */
    Reply messages(Req req) {
        String uid = me(req);
        if (uid == null) return notLoggedIn();
        return Reply.ok(messagesOf(req.store(), uid, Long.parseLong(req.param("after", "0"))));
    }

    /** The messages of uid's chats and groups with an id above after, oldest first. */
    private static JsonArray messagesOf(Store store, String uid, long after) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : Store.all(store.array("im_messages"))) {
            String tribe = Store.str(m, "tribe");
            JsonObject t = tribe.isEmpty() ? null : store.find("im_tribes", "id", tribe);
            boolean inIt = tribe.isEmpty() ? uid.equals(Store.str(m, "from")) || uid.equals(Store.str(m, "to"))
                    : t != null && Store.contains(t.getAsJsonArray("members"), uid);
            if (inIt && Long.parseLong(Store.str(m, "id")) > after) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> Long.compare(time(a), time(b)));
        JsonArray messages = new JsonArray();
        for (JsonObject m : mine) {
            messages.add(message(m, uid));
        }
        return messages;
    }

    /** uids (comma-separated): the profiles of those that are accounts. */
    Reply profiles(Req req) {
        if (me(req) == null) return notLoggedIn();
        JsonArray out = new JsonArray();
        for (String uid : SchoolServer.splitComma(req.param("uids"))) {
            JsonObject p = profile(req.store(), uid);
            if (p != null) out.add(p);
        }
        return Reply.ok(out);
    }

    /** to (a user) or tribe, type, content or img (Base64) + ext: stores it; {id, time, content}. */
    Reply send(Req req) {
        String uid = me(req);
        if (uid == null) return notLoggedIn();
        JsonObject m = new JsonObject();
        if (req.has("tribe")) {
            if (tribeOf(req, uid) == null) return Reply.fail("201", "你已不在该群");
            m.addProperty("tribe", req.param("tribe"));
        } else {
            if (profile(req.store(), req.param("to")) == null) return Reply.fail("201", "对方未开通聊天");
            m.addProperty("to", req.param("to"));
        }
        String type = req.param("type", "0");
        String content = req.param("content", "");
        if ("1".equals(type)) {
            if (req.param("img", "").isEmpty()) return Reply.fail("201", "图片为空");
            content = Store.str(req.store().obj("config"), "imgurl") + req.store().saveBase64Image(req.param("img"), req.param("ext", "jpg"));
        } else if (content.isEmpty()) {
            return Reply.fail("201", "消息为空");
        }
        m.addProperty("id", req.store().nextId("im_messages", "id"));
        m.addProperty("from", uid);
        m.addProperty("time", String.valueOf(Store.now()));
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.add("read_by", new JsonArray());
        req.store().array("im_messages").add(m);
        JsonObject extra = new JsonObject();
        extra.addProperty("id", Store.str(m, "id"));
        extra.addProperty("time", time(m));
        extra.addProperty("content", content);
        return Reply.ok(extra);
    }

    /** to (a user) or tribe: marks the conversation's messages read for this user. */
    Reply read(Req req) {
        String uid = me(req);
        if (uid == null) return notLoggedIn();
        for (JsonObject m : Store.all(req.store().array("im_messages"))) {
            boolean inIt = req.has("tribe") ? req.param("tribe").equals(Store.str(m, "tribe"))
                    : Store.str(m, "tribe").isEmpty() && req.param("to", "").equals(Store.str(m, "from")) && uid.equals(Store.str(m, "to"));
            if (inIt && !Store.contains(m.getAsJsonArray("read_by"), uid)) m.getAsJsonArray("read_by").add(uid);
        }
        return Reply.ok();
    }

    /** name, type, users (comma-separated): a new group of this user (its master) and those users. */
    Reply createTribe(Req req) {
        String uid = me(req);
        if (uid == null) return notLoggedIn();
        JsonArray members = new JsonArray();
        members.add(uid);
        for (String u : SchoolServer.splitComma(req.param("users"))) {
            if (profile(req.store(), u) != null && !Store.contains(members, u)) members.add(u);
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", req.store().nextId("im_tribes", "id"));
        t.addProperty("name", req.param("name", ""));
        t.addProperty("type", GROUP.equals(req.param("type")) ? GROUP : TRIBE);
        t.addProperty("master", uid);
        t.add("members", members);
        req.store().array("im_tribes").add(t);
        return Reply.ok(tribeInfo(t));
    }

    /** tribe: [{userId, nick, icon, role (1 master)}]. */
    Reply members(Req req) {
        String uid = me(req);
        if (uid == null) return notLoggedIn();
        JsonObject t = tribeOf(req, uid);
        if (t == null) return Reply.fail("201", "你已不在该群");
        JsonArray out = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("members")) {
            String u = e.getAsString();
            JsonObject p = profile(req.store(), u);
            JsonObject o = new JsonObject();
            o.addProperty("userId", u);
            o.addProperty("nick", p == null ? u : Store.str(p, "nick"));
            o.addProperty("icon", p == null ? "" : Store.str(p, "icon"));
            o.addProperty("role", u.equals(Store.str(t, "master")) ? 1 : 0);
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** tribe: this user leaves the group (its master can't). */
    Reply exit(Req req) {
        String uid = me(req);
        if (uid == null) return notLoggedIn();
        JsonObject t = tribeOf(req, uid);
        if (t == null) return Reply.fail("201", "你已不在该群");
        if (uid.equals(Store.str(t, "master"))) return Reply.fail("201", "群主不能退出群");
        removeValue(t.getAsJsonArray("members"), uid);
        return Reply.ok();
    }

    /** tribe, name, notice: renames the group (a tribe only by its master); the group's info. */
    Reply modify(Req req) {
        String uid = me(req);
        if (uid == null) return notLoggedIn();
        JsonObject t = tribeOf(req, uid);
        if (t == null) return Reply.fail("201", "你已不在该群");
        if (TRIBE.equals(Store.str(t, "type")) && !uid.equals(Store.str(t, "master"))) {
            return Reply.fail("201", "只有群主可以修改群名称");
        }
        String name = req.param("name", "").trim();
        if (name.isEmpty()) return Reply.fail("201", "群名称不能为空");
        t.addProperty("name", name);
        t.addProperty("notice", req.param("notice", ""));
        return Reply.ok(tribeInfo(t));
    }

    /** tribe, users: adds those (accounts, not yet in it) to a chatting group; the ones added. */
    Reply invite(Req req) {
        String uid = me(req);
        if (uid == null) return notLoggedIn();
        JsonObject t = tribeOf(req, uid);
        if (t == null) return Reply.fail("201", "你已不在该群");
        if (!GROUP.equals(Store.str(t, "type"))) return Reply.fail("201", "该群不能邀请成员");
        JsonArray added = new JsonArray();
        JsonArray members = t.getAsJsonArray("members");
        for (String u : SchoolServer.splitComma(req.param("users"))) {
            if (profile(req.store(), u) != null && !Store.contains(members, u)) {
                members.add(u);
                added.add(u);
            }
        }
        return Reply.ok(added);
    }

    /** tribe, user: the group's master removes a member. */
    Reply expel(Req req) {
        String uid = me(req);
        if (uid == null) return notLoggedIn();
        JsonObject t = tribeOf(req, uid);
        if (t == null) return Reply.fail("201", "你已不在该群");
        if (!uid.equals(Store.str(t, "master"))) return Reply.fail("201", "只有群主可以移除成员");
        String user = req.param("user", "");
        if (user.equals(uid) || !Store.contains(t.getAsJsonArray("members"), user)) return Reply.fail("201", "该用户不在群中");
        removeValue(t.getAsJsonArray("members"), user);
        return Reply.ok();
    }
}
