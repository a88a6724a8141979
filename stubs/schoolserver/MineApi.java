/*
 * Part of the stand-in school server (see SchoolServer): the "mine" tab — the unread counts on its
 * menu rows, the parent's head and nickname, a child's birthday, editing a child (name, birthday,
 * sex, head) and the app's latest version for the update check.
 * The counts are read from the other areas' records: check-ins and remarks (hp_updates, unread;
 * pingyu_week = remarks of the last 7 days), notices (hp_notices not read_by the parent), morning
 * checks and bus checks (hp_unread), album messages (album_msgs unread) and homework
 * (child_homework unread).
 * Data keys: app_versions ("xtl" = UPDATE_URL, "ddb" = MJ_UPDATE_URL: version_code, version_name,
 * content, url).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import static schoolserver.SchoolServer.P;

class MineApi implements SchoolServer.Api {

    private static final long WEEK = 7 * 24 * 3600;

    @Override
    public void register(SchoolServer s) {
        s.on(P + "wode/show", this::counts);
        s.on(P + "wode/gaitx", this::head);
        s.on(P + "wode/gainc", this::nickname);
        s.on(P + "wode/gaibday", this::birthday);
        s.on(P + "wode/gaihz", this::editChild);
        s.on("/common/xtl/update", req -> version(req, "xtl"));
        s.on("/common/ddb/update", req -> version(req, "ddb"));
    }

    /** hid: the unread counts of the mine tab's rows, as text. */
    Reply counts(Req req) {
        JsonObject parent = req.parent();
        String uid = Store.str(parent, "uid");
        String hid = req.param("hid");
        JsonObject child = req.child(hid);
        if (child == null) return Reply.fail("201", "没有这个孩子");
        Store store = req.store();
        int checks = 0, remarks = 0, remarksWeek = 0;
        for (JsonObject r : Store.where(store.array("hp_updates"), "hid", hid)) {
            boolean remark = "3".equals(Store.str(r, "type"));
            boolean unread = "0".equals(Store.str(r, "isread"));
            if (remark && unread) remarks++;
            if (!remark && unread) checks++;
            if (remark && Store.now() - time(r) < WEEK) remarksWeek++;
        }
        int notices = 0;
        for (JsonObject n : Store.where(store.array("hp_notices"), "yid", Store.str(child, "yid"))) {
            JsonArray ybids = n.getAsJsonArray("ybids");
            boolean forChild = ybids == null || ybids.size() == 0 || Store.contains(ybids, Store.str(child, "ybid"));
            if (forChild && !Store.contains(n.getAsJsonArray("read_by"), uid)) notices++;
        }
        int albumMsgs = AlbumApi.unread(store, uid, hid);
        int homework = 0;
        for (JsonObject chw : Store.where(store.array("child_homework"), "hid", hid)) {
            if ("0".equals(Store.str(chw, "isread"))) homework++;
        }
        JsonObject unread = store.obj("hp_unread").getAsJsonObject(hid);
        JsonObject extra = new JsonObject();
        extra.addProperty("qiandao", String.valueOf(checks));
        extra.addProperty("xiaoche", unread == null || !unread.has("xiaoche") ? "0" : Store.str(unread, "xiaoche"));
        extra.addProperty("chenjian", unread == null || !unread.has("chenjian") ? "0" : Store.str(unread, "chenjian"));
        extra.addProperty("tongzhi", String.valueOf(notices));
        extra.addProperty("xiangce", String.valueOf(albumMsgs));
        extra.addProperty("pingyu", String.valueOf(remarks));
        extra.addProperty("pingyu_week", String.valueOf(remarksWeek));
        extra.addProperty("homework", String.valueOf(homework));
        return Reply.ok(extra);
    }

    /** A record's time in Unix seconds: "time", else "days_ago" days before now. */
    private static long time(JsonObject o) {
        try {
            if (o.has("time")) return Long.parseLong(Store.str(o, "time"));
            if (o.has("days_ago")) return Store.now() - o.get("days_ago").getAsLong() * 24 * 3600;
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }

    /** head (Base64), type: the signed-in parent's new head picture. */
    Reply head(Req req) {
        JsonObject parent = req.parent();
        String head = req.param("head", "");
        if (head.trim().isEmpty()) return Reply.fail("201", "请选择头像");
        parent.addProperty("head", req.store().saveBase64Image(head, req.param("type", "png")));
        return Reply.okMessage("头像修改成功");
    }

    /** nickname: the signed-in parent's new nickname. */
    Reply nickname(Req req) {
        JsonObject parent = req.parent();
        String nickname = req.param("nickname", "").trim();
        if (nickname.isEmpty()) return Reply.fail("201", "昵称不能为空");
        parent.addProperty("nickname", nickname);
        return Reply.okMessage("昵称修改成功");
    }

    /** hid, birthday (yyyy-MM-dd): the child's new birthday. */
    Reply birthday(Req req) {
        req.parent();
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        String birthday = req.param("birthday", "");
        if (!isDate(birthday)) return Reply.fail("202", "生日格式不对");
        child.addProperty("birthday", birthday);
        return Reply.okMessage("生日修改成功");
    }

    /** hid, name, birthday (yyyy-MM-dd), sex ("1"/"2"), head (Base64, optional), type (image type). */
    Reply editChild(Req req) {
        req.parent();
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        String name = req.param("name", "").trim();
        if (name.isEmpty()) return Reply.fail("202", "宝宝姓名不能为空");
        String birthday = req.param("birthday", "");
        if (!birthday.isEmpty() && !isDate(birthday)) return Reply.fail("203", "生日格式不对");
        child.addProperty("name", name);
        if (!birthday.isEmpty()) child.addProperty("birthday", birthday);
        String sex = req.param("sex", "");
        if ("1".equals(sex) || "2".equals(sex)) child.addProperty("sex", sex);
        String head = req.param("head", "");
        if (!head.trim().isEmpty()) {
            child.addProperty("head", req.store().saveBase64Image(head, req.param("type", "png")));
        }
        return Reply.okMessage("保存成功");
    }

    private static boolean isDate(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return s.matches("\\d{4}-\\d{2}-\\d{2}") && f.parse(s) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    /** The latest version of the app ("xtl" the ordinary build, "ddb" the MJ build). */
    Reply version(Req req, String app) {
        JsonObject v = req.store().obj("app_versions").getAsJsonObject(app);
        if (v == null) return Reply.fail("201", "没有版本信息");
        return Reply.ok(v);
    }
}
