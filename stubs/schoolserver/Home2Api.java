/*
 * Part of the stand-in school server (see SchoolServer): the home tab, part two — the school's
 * weekly menu (per day with the dishes' pictures, and the older whole-week table), the class's
 * weekly courses, the child's pick-up/drop-off check-ins (also as the older sign-in records and
 * their count), the school-bus card swipes with the buses, the child's buses, the morning health
 * checks and the children's name/class/head by hid.
 * The pictures of menu entries are COMMON_IMAGE_MSG type 2 (answered in GrowthApi.images, which
 * hands that type to cookbookImages here).
 * Data keys: hp2_cookbook (per school yid; "week" 0 = the current Monday-Friday week, 1 the next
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

class Home2Api implements SchoolServer.Api {

    private static final int PAGE_SIZE = 10;
    private static final long DAY = 24 * 3600;
    private static final String[] DAY_FIELDS = {"mon", "tue", "wed", "thu", "fri"};

    @Override
    public void register(SchoolServer s) {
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
        out.sort(Comparator.comparingLong(Home2Api::time).reversed());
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

    private static long time(JsonObject r) {
        try {
            return Long.parseLong(Store.str(r, "time"));
        } catch (NumberFormatException e) {
            return 0;
        }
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
