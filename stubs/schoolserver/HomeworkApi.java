/*
 * Part of the stand-in school server (see SchoolServer): the child's homework — the list set by the
 * teachers of the child's class (filter all / not done / done, 10 a page), one homework with the
 * child's state, the child's submissions with the teachers' comments, confirm-at-home (type "2"),
 * submit and edit (text plus Base64 pictures) and removing submitted pictures.
 * Data keys: homework (set by a teacher for a class: type "1" = hand in work, "2" = confirm at
 * home) and child_homework (one per child and homework, "chw": ispost, wan, isread, content, time,
 * chw_imgs, chw_comment).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.P;

class HomeworkApi implements SchoolServer.Api {

    private static final int PAGE_SIZE = 10;

    @Override
    public void register(SchoolServer s) {
        s.on(P + "homework/show", this::show);
        s.on(P + "homework/detail", this::detail);
        s.on(P + "homework/chwlist", this::records);
        s.on(P + "homework/getchildhw", this::childWork);
        s.on(P + "homework/confirm", this::confirm);
        s.on(P + "homework/submitchildhw", req -> save(req, "提交成功"));
        s.on(P + "homework/editchildhw", req -> save(req, "修改成功"));
        s.on(P + "homework/delpic", this::deletePictures);
    }

    /** hid, type (1 all, 2 not done, 3 done), page: {totalsize, list}, newest first. */
    Reply show(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        String type = req.param("type", "1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject hw : classHomework(req, child)) {
            JsonObject chw = chwOf(req, hw, child);
            String wan = Store.str(chw, "wan");
            if ("2".equals(type) && "1".equals(wan) || "3".equals(type) && !"1".equals(wan)) continue;
            JsonObject row = teacherPart(req, hw);
            row.addProperty("id", Store.str(hw, "id"));
            row.addProperty("type", Store.str(hw, "type"));
            row.addProperty("wan", wan);
            row.addProperty("isread", Store.str(chw, "isread"));
            rows.add(row);
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("totalsize", String.valueOf(rows.size()));
        extra.add("list", toArray(Store.page(rows, req.intParam("page", 1), PAGE_SIZE)));
        return Reply.ok(extra);
    }

    /** hid, id: the homework as set, with the child's chw_id, wan and ispost; marks it read. */
    Reply detail(Req req) {
        JsonObject child = req.child(req.param("hid"));
        JsonObject hw = req.store().find("homework", "id", req.param("id"));
        if (child == null || hw == null || !Store.str(hw, "ybid").equals(Store.str(child, "ybid"))) {
            return Reply.fail("201", "作业不存在");
        }
        JsonObject chw = chwOf(req, hw, child);
        chw.addProperty("isread", "1");
        JsonObject extra = teacherPart(req, hw);
        extra.addProperty("chw_id", Store.str(chw, "id"));
        extra.addProperty("wan", Store.str(chw, "wan"));
        extra.addProperty("ispost", Store.str(chw, "ispost"));
        return Reply.ok(extra);
    }

    /** hid, page: the child's handed-in and confirmed homework, latest first, with comments. */
    Reply records(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject chw : Store.where(req.store().array("child_homework"), "hid", Store.str(child, "hid"))) {
            if ("1".equals(Store.str(chw, "ispost")) || "1".equals(Store.str(chw, "wan"))) done.add(chw);
        }
        done.sort(Comparator.comparingLong((JsonObject o) -> num(Store.str(o, "time"))).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject chw : Store.page(done, req.intParam("page", 1), PAGE_SIZE)) {
            JsonObject hw = req.store().find("homework", "id", Store.str(chw, "hw_id"));
            JsonObject row = childPart(chw);
            row.addProperty("id", Store.str(chw, "id"));
            row.addProperty("type", Store.str(hw, "type"));
            row.addProperty("wan", Store.str(chw, "wan"));
            row.addProperty("title", Store.str(hw, "title"));
            list.add(row);
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("totalsize", String.valueOf(done.size()));
        extra.add("list", list);
        return Reply.ok(extra);
    }

    /** id, chw_id: the child's work on this homework (empty until handed in). */
    Reply childWork(Req req) {
        JsonObject chw = ownChw(req);
        if (chw == null) return Reply.fail("201", "作业不存在");
        JsonObject extra = childPart(chw);
        if (Store.str(chw, "time").isEmpty()) {
            JsonObject hw = req.store().find("homework", "id", Store.str(chw, "hw_id"));
            extra.addProperty("time", Store.str(hw, "time"));
        }
        return Reply.ok(extra);
    }

    /** id, chw_id: confirms a confirm-at-home homework (type "2" only). */
    Reply confirm(Req req) {
        JsonObject chw = ownChw(req);
        if (chw == null) return Reply.fail("201", "作业不存在");
        JsonObject hw = req.store().find("homework", "id", Store.str(chw, "hw_id"));
        if (!"2".equals(Store.str(hw, "type"))) return Reply.fail("201", "该作业需要提交作业内容");
        if (!"1".equals(Store.str(chw, "wan"))) {
            chw.addProperty("wan", "1");
            chw.addProperty("time", String.valueOf(Store.now()));
        }
        return Reply.ok();
    }

    /** id, chw_id, content, [imgarr {"1":b64..}, typearr {"1":"png"..}]: hands in or edits the work. */
    Reply save(Req req, String message) {
        JsonObject chw = ownChw(req);
        if (chw == null) return Reply.fail("201", "作业不存在");
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) return Reply.fail("201", "作业内容不能为空");
        JsonArray imgs = chw.getAsJsonArray("chw_imgs");
        if (imgs == null) {
            imgs = new JsonArray();
            chw.add("chw_imgs", imgs);
        }
        String imgarr = req.param("imgarr");
        if (imgarr != null && !imgarr.isEmpty()) {
            JsonObject pics = new JsonParser().parse(imgarr).getAsJsonObject();
            String typearr = req.param("typearr");
            JsonObject types = typearr == null ? new JsonObject() : new JsonParser().parse(typearr).getAsJsonObject();
            if (imgs.size() + pics.size() > 9) return Reply.fail("201", "最多上传9张图片");
            for (Map.Entry<String, JsonElement> e : pics.entrySet()) {
                imgs.add(req.store().saveBase64Image(e.getValue().getAsString(), Store.str(types, e.getKey())));
            }
        }
        chw.addProperty("content", content);
        chw.addProperty("ispost", "1");
        chw.addProperty("wan", "1");
        chw.addProperty("time", String.valueOf(Store.now()));
        return Reply.okMessage(message);
    }

    /** chw_id, id, img (a JSON array of picture names): removes them from the child's work. */
    Reply deletePictures(Req req) {
        JsonObject chw = ownChw(req);
        if (chw == null) return Reply.fail("201", "作业不存在");
        JsonArray gone = new JsonParser().parse(req.param("img", "[]")).getAsJsonArray();
        JsonArray imgs = chw.getAsJsonArray("chw_imgs");
        for (JsonElement g : gone) {
            for (int i = imgs == null ? -1 : imgs.size() - 1; i >= 0; i--) {
                if (imgs.get(i).getAsString().equals(g.getAsString())) imgs.remove(i);
            }
        }
        return Reply.okMessage("删除成功");
    }

    /** The homework of the child's class, newest first. */
    private List<JsonObject> classHomework(Req req, JsonObject child) {
        List<JsonObject> list = Store.where(req.store().array("homework"), "ybid", Store.str(child, "ybid"));
        list.sort(Comparator.comparingLong((JsonObject o) -> num(Store.str(o, "time"))).reversed());
        return list;
    }

    /** The child's record for a homework, made (not done, unread) when the child has none yet. */
    private JsonObject chwOf(Req req, JsonObject hw, JsonObject child) {
        String hid = Store.str(child, "hid");
        for (JsonObject chw : Store.where(req.store().array("child_homework"), "hw_id", Store.str(hw, "id"))) {
            if (hid.equals(Store.str(chw, "hid"))) return chw;
        }
        JsonObject chw = new JsonObject();
        chw.addProperty("id", req.store().nextId("child_homework", "id"));
        chw.addProperty("hw_id", Store.str(hw, "id"));
        chw.addProperty("hid", hid);
        chw.addProperty("ispost", "0");
        chw.addProperty("wan", "0");
        chw.addProperty("isread", "0");
        chw.addProperty("content", "");
        chw.addProperty("time", "");
        chw.add("chw_imgs", new JsonArray());
        chw.add("chw_comment", new JsonArray());
        req.store().array("child_homework").add(chw);
        return chw;
    }

    /** The record chw_id of homework id, if it is one of the signed-in parent's children's. */
    private JsonObject ownChw(Req req) {
        JsonObject chw = req.store().find("child_homework", "id", req.param("chw_id"));
        if (chw == null || req.child(Store.str(chw, "hid")) == null) return null;
        String id = req.param("id");
        if (id != null && !id.isEmpty() && !id.equals(Store.str(chw, "hw_id"))) return null;
        return chw;
    }

    /** Title, content, time, pictures and the teacher (name, head) of a homework. */
    private JsonObject teacherPart(Req req, JsonObject hw) {
        JsonObject teacher = req.store().find("teachers", "tid", Store.str(hw, "tid"));
        JsonObject o = new JsonObject();
        o.addProperty("head", Store.str(teacher, "head"));
        o.addProperty("name", Store.str(teacher, "name"));
        o.addProperty("time", Store.str(hw, "time"));
        o.addProperty("title", Store.str(hw, "title"));
        o.addProperty("content", Store.str(hw, "content"));
        o.add("hw_imgs", hw.has("hw_imgs") ? hw.get("hw_imgs").deepCopy() : new JsonArray());
        return o;
    }

    /** Content, time, hw_id, pictures and comments of the child's work. */
    private JsonObject childPart(JsonObject chw) {
        JsonObject o = new JsonObject();
        o.addProperty("hw_id", Store.str(chw, "hw_id"));
        o.addProperty("content", Store.str(chw, "content"));
        o.addProperty("time", Store.str(chw, "time"));
        o.add("chw_imgs", chw.has("chw_imgs") ? chw.get("chw_imgs").deepCopy() : new JsonArray());
        o.add("chw_comment", chw.has("chw_comment") ? chw.get("chw_comment").deepCopy() : new JsonArray());
        return o;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
