/*
 * Part of the stand-in school server (see SchoolServer): growth — the teachers' weekly remarks on a
 * child (six star ratings, the teacher's comment, the parent's answer, read state), the child's
 * growth file (records by a teacher, uid "0", or by the parent: tags, time, height, weight, notes,
 * description, pictures), the school's record tags, and the child's own height and weight.
 * COMMON_IMAGE_MSG (teacher_common/imgs) is answered here: type 4 = the pictures of growth records;
 * an area with another type adds its case in images().
 * Data keys: growth_remarks (per child; "weeks_ago" N gives the Monday-Friday week N weeks before
 * the server's start as bdate/edate unless they are written; ids of hp_updates type "3" records
 * are remark ids, and reading a remark marks that record read too), growth_records (per child;
 * "days_ago" instead of "time" as in HomeApi; imgs = picture names), growth_tags (per school yid).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static schoolserver.SchoolServer.P;
import static schoolserver.SchoolServer.T;

class GrowthApi implements SchoolServer.Api {

    private static final long DAY = 24 * 3600;
    private static final String[] REMARK_FIELDS = {"id", "week", "bdate", "edate", "isread",
            "sm", "hd", "lm", "ws", "jc", "dl", "comment_t", "comment_p"};
    private static final String[] RECORD_FIELDS = {"id", "hid", "uid", "tid", "height", "weight",
            "time", "notes", "ki_describe", "tags"};

    @Override
    public void register(SchoolServer s) {
        s.on(P + "pingyu/show", this::remarks);
        s.on(P + "pingyu/detail", this::remark);
        s.on(P + "pingyu/comment", this::answer);
        s.on(P + "growup/showlist", this::records);
        s.on(P + "growup/del", this::deleteRecord);
        s.on(P + "growup/tags", this::tags);
        s.on(P + "growup/gaihw", this::saveRecordOrSize);
        s.on(P + "growup/delimg", this::deletePictures);
        s.on(T + "common/imgs", this::images);
    }

    /** hid: the child's remarks, newest week first ([] for none). */
    Reply remarks(Req req) {
        req.parent();
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        List<JsonObject> list = childRemarks(req, Store.str(child, "hid"));
        list.sort((a, b) -> Store.str(b, "bdate").compareTo(Store.str(a, "bdate")));
        JsonArray out = new JsonArray();
        for (JsonObject r : list) out.add(remarkView(r));
        return Reply.ok(out);
    }

    /** id, hid: one remark as it was before this reading; it (and its home record) is read now. */
    Reply remark(Req req) {
        req.parent();
        JsonObject r = ownRemark(req);
        if (r == null) return Reply.fail("201", "评语不存在");
        JsonObject view = remarkView(r);
        r.addProperty("isread", "1");
        for (JsonObject u : Store.where(req.store().array("hp_updates"), "id", Store.str(r, "id"))) {
            if ("3".equals(Store.str(u, "type"))) u.addProperty("isread", "1");
        }
        return Reply.ok(view);
    }

    /** id, hid, content: the parent's answer to the remark (replaces an earlier one). */
    Reply answer(Req req) {
        req.parent();
        JsonObject r = ownRemark(req);
        if (r == null) return Reply.fail("201", "评语不存在");
        String content = req.param("content", "").trim();
        if (content.isEmpty()) return Reply.fail("201", "回复内容不能为空");
        r.addProperty("comment_p", content);
        return Reply.okMessage("回复成功");
    }

    /** hid: the child's growth records, newest first. */
    Reply records(Req req) {
        req.parent();
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        List<JsonObject> list = timed(Store.where(req.store().array("growth_records"), "hid", Store.str(child, "hid")));
        list.sort((a, b) -> Long.compare(Long.parseLong(Store.str(b, "time")), Long.parseLong(Store.str(a, "time"))));
        JsonArray out = new JsonArray();
        for (JsonObject r : list) {
            JsonObject o = new JsonObject();
            for (String f : RECORD_FIELDS) o.addProperty(f, Store.str(r, f));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /** yid, kiid: deletes one of the parent's own records. */
    Reply deleteRecord(Req req) {
        JsonObject parent = req.parent();
        JsonObject r = req.store().find("growth_records", "id", req.param("kiid"));
        if (r == null || req.child(Store.str(r, "hid")) == null) return Reply.fail("201", "档案不存在");
        if (!Store.str(parent, "uid").equals(Store.str(r, "uid"))) return Reply.fail("201", "只能删除自己添加的档案");
        req.store().remove("growth_records", "id", Store.str(r, "id"));
        return Reply.okMessage("删除成功");
    }

    /** yid: the school's record tags ({type}). */
    Reply tags(Req req) {
        req.parent();
        JsonArray out = new JsonArray();
        for (JsonObject t : Store.where(req.store().array("growth_tags"), "yid", req.param("yid"))) {
            JsonObject o = new JsonObject();
            o.addProperty("type", Store.str(t, "type"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    /**
     * With yid (the growth file's edit screen): [id], hid, height, weight, notes, [tags], kidescribe,
     * imgarr {"1":b64..}, typearr {"1":"jpeg"..}: adds a record of the parent, or edits an own one
     * (new pictures are added). Without (the height and weight screen): hid, height, weight: the
     * child's height and weight.
     */
    Reply saveRecordOrSize(Req req) {
        JsonObject parent = req.parent();
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        if (!req.has("yid")) {
            child.addProperty("height", req.param("height", ""));
            child.addProperty("weight", req.param("weight", ""));
            return Reply.okMessage("保存成功");
        }
        JsonObject r;
        if (req.has("id")) {
            r = req.store().find("growth_records", "id", req.param("id"));
            if (r == null || !Store.str(r, "hid").equals(Store.str(child, "hid"))) return Reply.fail("201", "档案不存在");
            if (!Store.str(parent, "uid").equals(Store.str(r, "uid"))) return Reply.fail("201", "只能修改自己添加的档案");
        } else {
            r = new JsonObject();
            r.addProperty("id", req.store().nextId("growth_records", "id"));
            r.addProperty("hid", Store.str(child, "hid"));
            r.addProperty("uid", Store.str(parent, "uid"));
            r.addProperty("tid", "");
            r.addProperty("time", String.valueOf(Store.now()));
            r.add("imgs", new JsonArray());
            req.store().array("growth_records").add(r);
        }
        r.addProperty("height", req.param("height", ""));
        r.addProperty("weight", req.param("weight", ""));
        r.addProperty("notes", req.param("notes", ""));
        r.addProperty("tags", req.param("tags", ""));
        r.addProperty("ki_describe", req.param("kidescribe", ""));
        String imgarr = req.param("imgarr");
        if (imgarr != null && !imgarr.isEmpty()) {
            JsonObject pics = new JsonParser().parse(imgarr).getAsJsonObject();
            String typearr = req.param("typearr");
            JsonObject types = typearr == null ? new JsonObject() : new JsonParser().parse(typearr).getAsJsonObject();
            JsonArray imgs = pictures(r);
            for (Map.Entry<String, JsonElement> e : pics.entrySet()) {
                imgs.add(req.store().saveBase64Image(e.getValue().getAsString(), Store.str(types, e.getKey())));
            }
        }
        return Reply.okMessage("保存成功");
    }

    /** kiid, imgstr "a,b": removes these pictures from one of the parent's own records. */
    Reply deletePictures(Req req) {
        JsonObject parent = req.parent();
        JsonObject r = req.store().find("growth_records", "id", req.param("kiid"));
        if (r == null || req.child(Store.str(r, "hid")) == null) return Reply.fail("201", "档案不存在");
        if (!Store.str(parent, "uid").equals(Store.str(r, "uid"))) return Reply.fail("201", "只能修改自己添加的档案");
        JsonArray imgs = pictures(r);
        for (String name : SchoolServer.splitComma(req.param("imgstr"))) {
            for (int i = imgs.size() - 1; i >= 0; i--) {
                if (imgs.get(i).getAsString().equals(name)) imgs.remove(i);
            }
        }
        return Reply.okMessage("删除成功");
    }

    /** type, idstr "a,b": the pictures of these items ({img_guid, img_str, type_guid}), in order. */
    Reply images(Req req) {
        String type = req.param("type", "");
        JsonArray out = new JsonArray();
        for (String id : SchoolServer.splitComma(req.param("idstr"))) {
            if ("4".equals(type)) {
                JsonObject r = req.store().find("growth_records", "id", id);
                if (r == null) continue;
                JsonArray imgs = pictures(r);
                for (int i = 0; i < imgs.size(); i++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("img_guid", id + "_" + (i + 1));
                    o.addProperty("img_str", imgs.get(i).getAsString());
                    o.addProperty("type_guid", type);
                    out.add(o);
                }
            } else if ("2".equals(type)) {
                HomeApi.cookbookImages(req, id, out);
            }
        }
        return Reply.ok(out);
    }

    private static JsonArray pictures(JsonObject record) {
        if (!record.has("imgs") || !record.get("imgs").isJsonArray()) record.add("imgs", new JsonArray());
        return record.getAsJsonArray("imgs");
    }

    private static JsonObject ownRemark(Req req) {
        JsonObject child = req.child(req.param("hid"));
        JsonObject r = req.store().find("growth_remarks", "id", req.param("id"));
        if (child == null || r == null || !Store.str(r, "hid").equals(Store.str(child, "hid"))) return null;
        return r;
    }

    /** The child's remarks, their weeks dated. */
    private static List<JsonObject> childRemarks(Req req, String hid) {
        for (JsonObject r : Store.all(req.store().array("growth_remarks"))) dated(r);
        return Store.where(req.store().array("growth_remarks"), "hid", hid);
    }

    /** Gives a remark with "weeks_ago" its bdate (Monday), edate (Friday) and week number, once. */
    private static void dated(JsonObject r) {
        if (r.has("bdate") || !r.has("weeks_ago")) return;
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.add(Calendar.WEEK_OF_YEAR, -r.get("weeks_ago").getAsInt());
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        r.addProperty("bdate", f.format(c.getTime()));
        r.addProperty("week", String.valueOf(c.get(Calendar.WEEK_OF_YEAR)));
        c.add(Calendar.DAY_OF_MONTH, 4);
        r.addProperty("edate", f.format(c.getTime()));
    }

    private static JsonObject remarkView(JsonObject r) {
        JsonObject o = new JsonObject();
        for (String f : REMARK_FIELDS) o.addProperty(f, Store.str(r, f));
        return o;
    }

    /** Gives records with "days_ago" their "time" (Unix seconds), once. */
    private static List<JsonObject> timed(List<JsonObject> list) {
        for (JsonObject o : list) {
            if (!o.has("time") && o.has("days_ago")) {
                o.addProperty("time", String.valueOf(Store.now() - o.get("days_ago").getAsLong() * DAY));
            }
        }
        return new ArrayList<>(list);
    }
}
