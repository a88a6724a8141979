/*
 * Part of the stand-in school server (see SchoolServer): the home tab — the school's banner ads,
 * the child's recent updates with the unread counts on the home entries, the class's video
 * switch, syncing the child's head, the school notices (range, paging, pictures, read state per
 * parent) and the school's address book with the teachers' chat accounts; also the school's
 * weekly menu (per day with the dishes' pictures, and the older whole-week table), the class's
 * weekly courses, the child's pick-up/drop-off check-ins (also as the older sign-in records and
 * their count), the school-bus card swipes with the buses, the child's buses, the morning health
 * checks and the children's name/class/head by hid.
 * The pictures of menu entries are COMMON_IMAGE_MSG type 2 (answered in GrowthApi.images, which
 * hands that type to cookbookImages here).
 * Data keys: hp_ads (per school), hp_updates (per child: type "1" arrived, "2" left, "3" remark),
 * hp_unread (per child: unread morning checks; the album count is the parent's unread album
 * messages, AlbumApi.unread), hp_video (per class: video_open),
 * hp_notices (per school; ybids empty = the whole school; uid = the posting teacher; read_by =
 * parent uids), hp_staff (address-book entries besides the teachers), hp_im_opened (ids whose
 * chat account is open). Records may give "days_ago" instead of "time": their time is then set
 * that many days before the server's start (at "hour" o'clock, not later than now), so ranges
 * like "last week" keep working.
 * Data keys of the menu, courses and checks: hp2_cookbook (per school yid; "week" 0 = the current Monday-Friday week, 1 the next
 * one, -1 the one before, "day" 1-5 = Monday-Friday; type_name, type_food, imgs = picture names), hp2_courses (per
 * class ybid; week/day as in hp2_cookbook; name, content, btime, etime "HH:mm", kept unsorted),
 * hp2_shuttle_checks (per child: type "1" arrived, "2" left, img), hp2_buses (per school; hids =
 * the children riding it), hp2_bus_checks (per child: bus_id, bustype "1" on, "2" off,
 * station_name, img), hp2_morning_checks (per child: tid = the checking teacher, temperature,
 * health "1" = healthy, tags, notes). Check records give "days_ago" plus "hour" and "minute"
 * instead of "time", so ranges relative to now keep working: timetype 1 = the last 7 days,
 * 2 = the last 30 days, 3 = the last 90 days, anything else = all; lists are newest first, 10 a
 * page, and a page past the end is empty.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static schoolserver.SchoolServer.P;
import static schoolserver.SchoolServer.T;

class HomeApi implements SchoolServer.Api {

    private static final int NOTICE_PAGE_SIZE = 10;
    private static final long DAY = 24 * 3600;
    private static final int PAGE_SIZE = 10;
    private static final String[] DAY_FIELDS = {"mon", "tue", "wed", "thu", "fri"};

    @Override
    public void register(SchoolServer s) {
        s.on(P + "shouye/banner", this::banner);
        s.on(P + "shouye/xxdt", this::updates);
        s.on(T + "config/getstatus", this::videoStatus);
        s.on(P + "wode/tbhead", this::syncHead);
        s.on(P + "xiaoyuan/tongzhi", this::notices);
        s.on(P + "xiaoyuan/informimg", this::noticeImages);
        s.on(P + "xiaoyuan/readxy", this::readNotice);
        s.on(P + "xiaoyuan/tongxunlu_2", this::contacts);
        s.on(P + "tongxunlu/bcusers", this::openChat);
        s.on(P + "shipu/show", this::cookbook);
        s.on(P + "xiaoyuan/shipu", this::weekCookbook);
        s.on(P + "kecheng/show", this::courses);
        s.on(P + "qiandao/jiesong", this::shuttleChecks);
        s.on(P + "qiandao/bybus", this::busChecks);
        s.on(P + "qiandao/businfo", this::buses);
        s.on(P + "morningcheck/show", this::morningChecks);
        s.on(T + "common/students", this::students);
        s.on(P + "xiaoyuan/qiandaosum", this::checkSum);
        s.on(P + "xiaoyuan/qiandao", this::checkRecords);
    }

    /** Gives records with "days_ago" their "time" (Unix seconds), once. */
    private static List<JsonObject> timed(JsonArray arr) {
        List<JsonObject> list = Store.all(arr);
        for (JsonObject o : list) {
            if (!o.has("time") && o.has("days_ago")) {
                long t = Store.now() - o.get("days_ago").getAsLong() * DAY;
                if (o.has("hour")) {
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(t * 1000);
                    c.set(Calendar.HOUR_OF_DAY, o.get("hour").getAsInt());
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    t = Math.min(c.getTimeInMillis() / 1000, Store.now());
                }
                o.addProperty("time", String.valueOf(t));
            }
        }
        return list;
    }


    private static long time(JsonObject o) {
        try {
            return Long.parseLong(Store.str(o, "time"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static final Comparator<JsonObject> NEWEST_FIRST = (a, b) -> Long.compare(time(b), time(a));

    /** hid: the ads of the child's school, [{img, addr, inapp}]. */
    Reply banner(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        JsonArray out = new JsonArray();
        for (JsonObject ad : Store.where(req.store().array("hp_ads"), "yid", Store.str(child, "yid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("img", Store.str(ad, "img"));
            o.addProperty("addr", Store.str(ad, "addr"));
            o.addProperty("inapp", Store.str(ad, "inapp"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /**
     * hid: the unread counts (check-ins, notices, album, remarks, morning checks, as text) and the
     * child's recent records, newest first (dongtai; false when there are none).
     */
    Reply updates(Req req) {
        JsonObject parent = req.parent();
        String hid = req.param("hid");
        JsonObject child = req.child(hid);
        if (child == null) return Reply.fail("201", "没有这个孩子");
        List<JsonObject> records = Store.where(req.store().array("hp_updates"), "hid", hid);
        timed(req.store().array("hp_updates"));
        records.sort(NEWEST_FIRST);
        int checks = 0, remarks = 0;
        JsonArray dongtai = new JsonArray();
        for (JsonObject r : records) {
            boolean unread = "0".equals(Store.str(r, "isread"));
            if ("3".equals(Store.str(r, "type"))) {
                if (unread) remarks++;
            } else if (unread) {
                checks++;
            }
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "isread", "time", "type", "img"}) {
                o.addProperty(f, Store.str(r, f));
            }
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time(r) * 1000);
            int dow = c.get(Calendar.DAY_OF_WEEK);
            o.addProperty("week", String.valueOf(dow == Calendar.SUNDAY ? 7 : dow - 1));
            dongtai.add(o);
        }
        int notices = 0;
        for (JsonObject n : noticesOf(req, child)) {
            if (!Store.contains(n.getAsJsonArray("read_by"), Store.str(parent, "uid"))) notices++;
        }
        JsonObject unread = req.store().obj("hp_unread").getAsJsonObject(hid);
        JsonObject extra = new JsonObject();
        extra.addProperty("qiandao", String.valueOf(checks));
        extra.addProperty("tongzhi", String.valueOf(notices));
        extra.addProperty("xiangce", String.valueOf(AlbumApi.unread(req.store(), Store.str(parent, "uid"), hid)));
        extra.addProperty("pingyu", String.valueOf(remarks));
        extra.addProperty("chenjian", unread == null ? "0" : Store.str(unread, "chenjian"));
        if (dongtai.size() == 0) {
            extra.addProperty("dongtai", false);
        } else {
            extra.add("dongtai", dongtai);
        }
        return Reply.ok(extra);
    }

    /** hid, yid, type=1: whether the child's class may watch the live video ({video_open "1"/"0"}). */
    Reply videoStatus(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        JsonObject cls = req.store().find("hp_video", "ybid", Store.str(child, "ybid"));
        JsonObject extra = new JsonObject();
        extra.addProperty("video_open", cls == null ? "0" : Store.str(cls, "video_open"));
        return Reply.ok(extra);
    }

    /** hid: the child's head as the school keeps it. */
    Reply syncHead(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        JsonObject extra = new JsonObject();
        extra.addProperty("head", Store.str(child, "head"));
        return Reply.ok(extra);
    }

    /** The notices of the child's school addressed to the whole school or to the child's class. */
    private List<JsonObject> noticesOf(Req req, JsonObject child) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : timed(req.store().array("hp_notices"))) {
            JsonArray ybids = n.getAsJsonArray("ybids");
            if (Store.str(n, "yid").equals(Store.str(child, "yid"))
                    && (ybids == null || ybids.size() == 0 || Store.contains(ybids, Store.str(child, "ybid")))) {
                out.add(n);
            }
        }
        out.sort(NEWEST_FIRST);
        return out;
    }

    /**
     * page, timetype (1 last week, 2 last month, 3 last three months), hid: one page of the
     * child's notices, newest first, with their posters (users), the parent's read state
     * (tzstatus) and the number in the range (list_total); info is [] past the end.
     */
    Reply notices(Req req) {
        JsonObject parent = req.parent();
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        int timetype = req.intParam("timetype", 2);
        long days = timetype == 1 ? 7 : timetype == 3 ? 90 : 30;
        long since = Store.now() - days * DAY;
        List<JsonObject> inRange = new ArrayList<>();
        for (JsonObject n : noticesOf(req, child)) {
            if (time(n) >= since) inRange.add(n);
        }
        JsonArray info = new JsonArray();
        JsonArray users = new JsonArray();
        JsonArray status = new JsonArray();
        List<String> uids = new ArrayList<>();
        for (JsonObject n : Store.page(inRange, req.intParam("page", 1), NOTICE_PAGE_SIZE)) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "uid", "time", "title", "content"}) {
                o.addProperty(f, Store.str(n, f));
            }
            info.add(o);
            JsonObject s = new JsonObject();
            s.addProperty("tzid", Store.str(n, "id"));
            s.addProperty("isread", Store.contains(n.getAsJsonArray("read_by"), Store.str(parent, "uid")) ? "1" : "0");
            status.add(s);
            String uid = Store.str(n, "uid");
            JsonObject poster = staff(req, uid);
            if (poster != null && !uids.contains(uid)) {
                uids.add(uid);
                JsonObject u = new JsonObject();
                u.addProperty("id", uid);
                u.addProperty("memberId", uid);
                u.addProperty("name", Store.str(poster, "name"));
                u.addProperty("nickname", Store.str(poster, "name"));
                u.addProperty("head", Store.str(poster, "head"));
                u.addProperty("zhiwei", Store.str(poster, "zhiwei"));
                users.add(u);
            }
        }
        JsonObject extra = new JsonObject();
        extra.add("users", users);
        extra.add("tzstatus", status);
        extra.add("info", info);
        extra.addProperty("list_total", inRange.size());
        return Reply.ok(extra);
    }

    /** idstr (notice ids, comma-separated): [{id, img: [paths]}] for those with pictures. */
    Reply noticeImages(Req req) {
        JsonArray out = new JsonArray();
        for (String id : SchoolServer.splitComma(req.param("idstr"))) {
            JsonObject n = req.store().find("hp_notices", "id", id);
            JsonArray imgs = n == null ? null : n.getAsJsonArray("imgs");
            if (imgs != null && imgs.size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id);
                o.add("img", imgs.deepCopy());
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** id (notice), type "2" (a notice): marks it read for the signed-in parent. */
    Reply readNotice(Req req) {
        JsonObject parent = req.parent();
        JsonObject n = req.store().find("hp_notices", "id", req.param("id"));
        if (n == null || !"2".equals(req.param("type"))) return Reply.fail("201", "通知不存在");
        JsonArray readBy = n.getAsJsonArray("read_by");
        if (readBy == null) {
            readBy = new JsonArray();
            n.add("read_by", readBy);
        }
        String uid = Store.str(parent, "uid");
        if (!Store.contains(readBy, uid)) readBy.add(uid);
        return Reply.okMessage("已读");
    }

    /** A teacher (by tid) or another address-book entry (by id) of the school. */
    private JsonObject staff(Req req, String id) {
        JsonObject t = req.store().find("teachers", "tid", id);
        return t != null ? t : req.store().find("hp_staff", "id", id);
    }

    /** The school's address book: its teachers, then its other staff. */
    private List<JsonObject[]> addressBook(Req req, String yid) {
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject t : Store.where(req.store().array("teachers"), "yid", yid)) {
            out.add(new JsonObject[]{t, null});
        }
        for (JsonObject s : Store.where(req.store().array("hp_staff"), "yid", yid)) {
            out.add(new JsonObject[]{s, s});
        }
        return out;
    }

    private static String idOf(JsonObject[] entry) {
        return entry[1] == null ? Store.str(entry[0], "tid") : Store.str(entry[0], "id");
    }

    /**
     * kw, hid: the address book of the child's school whose name or phone contains kw
     * ({info: [contacts] or [], userid: {id: chat account} of those whose account is open}).
     */
    Reply contacts(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        String kw = req.param("kw", "").trim();
        JsonArray opened = req.store().array("hp_im_opened");
        JsonArray info = new JsonArray();
        JsonObject userid = new JsonObject();
        for (JsonObject[] entry : addressBook(req, Store.str(child, "yid"))) {
            JsonObject p = entry[0];
            String name = Store.str(p, "name");
            String phone = Store.str(p, "phone");
            if (!kw.isEmpty() && !name.contains(kw) && !phone.contains(kw)) continue;
            String id = idOf(entry);
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("name", name);
            c.addProperty("phone", phone);
            c.addProperty("head", Store.str(p, "head"));
            c.addProperty("zhiwei", Store.str(p, "zhiwei"));
            info.add(c);
            if (Store.contains(opened, id)) userid.addProperty(id, Store.str(p, "im_userid"));
        }
        JsonObject extra = new JsonObject();
        extra.add("info", info);
        extra.add("userid", userid);
        return Reply.ok(extra);
    }

    /** yid, type "2", idstr: opens the chat accounts of these address-book entries, {id: account}. */
    Reply openChat(Req req) {
        req.parent();
        String yid = req.param("yid");
        List<String> ids = SchoolServer.splitComma(req.param("idstr"));
        JsonArray opened = req.store().array("hp_im_opened");
        JsonObject out = new JsonObject();
        for (JsonObject[] entry : addressBook(req, yid)) {
            String id = idOf(entry);
            if (!ids.contains(id) || Store.str(entry[0], "im_userid").isEmpty()) continue;
            if (!Store.contains(opened, id)) opened.add(id);
            out.addProperty(id, Store.str(entry[0], "im_userid"));
        }
        if (out.size() == 0) return Reply.ok(new JsonArray());
        return Reply.ok(out);
    }

    /** yid, cday (yyyy-MM-dd): the school's menu of that day, [{id, type_name, type_food}]. */
    Reply cookbook(Req req) {
        req.parent();
        JsonArray out = new JsonArray();
        for (JsonObject r : Store.where(req.store().array("hp2_cookbook"), "yid", req.param("yid"))) {
            if (date(r).equals(req.param("cday"))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "type_name", "type_food"}) {
                    o.addProperty(f, Store.str(r, f));
                }
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** COMMON_IMAGE_MSG type 2: the pictures of menu entry id, {img_guid, img_str, type_guid = id}. */
    static void cookbookImages(Req req, String id, JsonArray out) {
        JsonObject r = req.store().find("hp2_cookbook", "id", id);
        if (r == null || !r.has("imgs")) return;
        JsonArray imgs = r.getAsJsonArray("imgs");
        for (int i = 0; i < imgs.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("img_guid", id + "_" + (i + 1));
            o.addProperty("img_str", imgs.get(i).getAsString());
            o.addProperty("type_guid", id);
            out.add(o);
        }
    }

    /**
     * hid: the current week's menu of the child's school as one table: types [{id, type}] (the meal
     * types in order) and info [{typeid, mon, tue, wed, thu, fri}], or info [] without a menu.
     */
    Reply weekCookbook(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        JsonArray types = new JsonArray();
        for (JsonObject r : Store.where(req.store().array("hp2_cookbook"), "yid", Store.str(child, "yid"))) {
            if (!"0".equals(Store.str(r, "week"))) continue;
            String name = Store.str(r, "type_name");
            JsonObject row = rows.get(name);
            if (row == null) {
                String typeid = String.valueOf(rows.size() + 1);
                JsonObject type = new JsonObject();
                type.addProperty("id", typeid);
                type.addProperty("type", name);
                types.add(type);
                row = new JsonObject();
                row.addProperty("typeid", typeid);
                rows.put(name, row);
            }
            row.addProperty(DAY_FIELDS[Integer.parseInt(Store.str(r, "day")) - 1], Store.str(r, "type_food"));
        }
        JsonArray info = new JsonArray();
        for (JsonObject row : rows.values()) info.add(row);
        JsonObject extra = new JsonObject();
        extra.add("types", types);
        extra.add("info", info);
        return Reply.ok(extra);
    }

    /** ybid, cdate (yyyy-MM-dd): the class's courses of that day, [{id, name, content, btime, etime}]. */
    Reply courses(Req req) {
        req.parent();
        JsonArray out = new JsonArray();
        for (JsonObject r : Store.where(req.store().array("hp2_courses"), "ybid", req.param("ybid"))) {
            if (date(r).equals(req.param("cdate"))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "name", "content", "btime", "etime"}) {
                    o.addProperty(f, Store.str(r, f));
                }
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** hid, timetype, page: {info: [{type, time, img}], info_count (as text)}. */
    Reply shuttleChecks(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        List<JsonObject> all = inRange(req, "hp2_shuttle_checks", Store.str(child, "hid"));
        JsonArray info = new JsonArray();
        for (JsonObject r : Store.page(all, req.intParam("page", 1), PAGE_SIZE)) {
            info.add(copy(r, "type", "time", "img"));
        }
        JsonObject extra = new JsonObject();
        extra.add("info", info);
        extra.addProperty("info_count", String.valueOf(all.size()));
        return Reply.ok(extra);
    }

    /**
     * yid, hid, timetype, page: {info: [{hid, time, img, bustype, station_name, bus_id}], bus:
     * {bus_id: bus} for the buses of this page, info_count (as text)}.
     */
    Reply busChecks(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        List<JsonObject> all = inRange(req, "hp2_bus_checks", Store.str(child, "hid"));
        JsonArray info = new JsonArray();
        JsonObject bus = new JsonObject();
        for (JsonObject r : Store.page(all, req.intParam("page", 1), PAGE_SIZE)) {
            info.add(copy(r, "hid", "time", "img", "bustype", "station_name", "bus_id"));
            JsonObject b = req.store().find("hp2_buses", "bus_id", Store.str(r, "bus_id"));
            if (b != null) bus.add(Store.str(b, "bus_id"), busInfo(b));
        }
        JsonObject extra = new JsonObject();
        extra.add("info", info);
        extra.add("bus", bus);
        extra.addProperty("info_count", String.valueOf(all.size()));
        return Reply.ok(extra);
    }

    /** yid, hid: the buses the child rides. */
    Reply buses(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        JsonArray out = new JsonArray();
        for (JsonObject b : Store.all(req.store().array("hp2_buses"))) {
            if (Store.contains(b.getAsJsonArray("hids"), Store.str(child, "hid"))) out.add(busInfo(b));
        }
        return Reply.ok(out);
    }

    /**
     * hid, timetype, page: {info_count (a number), info: [{hid, tname, time, temperature, health,
     * tags, notes}]}.
     */
    Reply morningChecks(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        List<JsonObject> all = inRange(req, "hp2_morning_checks", Store.str(child, "hid"));
        JsonArray info = new JsonArray();
        for (JsonObject r : Store.page(all, req.intParam("page", 1), PAGE_SIZE)) {
            JsonObject o = copy(r, "hid", "time", "temperature", "health", "tags", "notes");
            o.addProperty("tname", Store.str(req.store().find("teachers", "tid", Store.str(r, "tid")), "name"));
            info.add(o);
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("info_count", all.size());
        extra.add("info", info);
        return Reply.ok(extra);
    }

    /** idstr (hids, comma-separated): [{hid, name, bjname, head}] of those that are the parent's. */
    Reply students(Req req) {
        JsonArray out = new JsonArray();
        for (String hid : SchoolServer.splitComma(req.param("idstr"))) {
            JsonObject child = req.child(hid);
            if (child == null) continue;
            JsonObject o = copy(child, "hid", "name", "head");
            o.addProperty("bjname", Store.str(req.store().find("classes", "ybid", Store.str(child, "ybid")), "name"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** timetype, hid: the number of the child's check-ins in the range (as text). */
    Reply checkSum(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        return Reply.ok(String.valueOf(inRange(req, "hp2_shuttle_checks", Store.str(child, "hid")).size()));
    }

    /** timetype, hid, page: the child's check-ins as [{id, isread, week, time, type, img}], [] past the end. */
    Reply checkRecords(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        JsonArray out = new JsonArray();
        for (JsonObject r : Store.page(inRange(req, "hp2_shuttle_checks", Store.str(child, "hid")),
                req.intParam("page", 1), PAGE_SIZE)) {
            JsonObject o = copy(r, "id", "time", "type", "img");
            o.addProperty("isread", "1");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time(r) * 1000);
            int dow = c.get(Calendar.DAY_OF_WEEK);
            o.addProperty("week", String.valueOf(dow == Calendar.SUNDAY ? 7 : dow - 1));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private static JsonObject busInfo(JsonObject b) {
        return copy(b, "bus_id", "bus_num", "bus_code", "first_person", "second_person", "second_phone",
                "renshu", "run_time");
    }

    private static JsonObject copy(JsonObject r, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) o.addProperty(f, Store.str(r, f));
        return o;
    }

    /** The child's records of the key within the request's timetype range, newest first. */
    private static List<JsonObject> inRange(Req req, String key, String hid) {
        int timetype = req.intParam("timetype", 2);
        long days = timetype == 1 ? 7 : timetype == 2 ? 30 : timetype == 3 ? 90 : -1;
        long since = Store.now() - days * DAY;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : Store.where(req.store().array(key), "hid", hid)) {
            if (days < 0 || time(timed(r)) >= since) out.add(timed(r));
        }
        out.sort(Comparator.comparingLong(HomeApi::time).reversed());
        return out;
    }

    /** Gives a record with "days_ago" its "time": that day at hour:minute, not later than now; once. */
    private static JsonObject timed(JsonObject r) {
        if (!r.has("time") && r.has("days_ago")) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis((Store.now() - r.get("days_ago").getAsLong() * DAY) * 1000);
            c.set(Calendar.HOUR_OF_DAY, r.has("hour") ? r.get("hour").getAsInt() : 8);
            c.set(Calendar.MINUTE, r.has("minute") ? r.get("minute").getAsInt() : 0);
            c.set(Calendar.SECOND, 0);
            r.addProperty("time", String.valueOf(Math.min(c.getTimeInMillis() / 1000, Store.now())));
        }
        return r;
    }

    /** yyyy-MM-dd of a record's "week" (weeks from the current one) and "day" (1 Monday - 5 Friday). */
    private static String date(JsonObject r) {
        JsonElement week = r.get("week");
        JsonElement day = r.get("day");
        if (week == null || day == null) return "";
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        c.add(Calendar.DAY_OF_MONTH, week.getAsInt() * 7 + day.getAsInt() - 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }
}
