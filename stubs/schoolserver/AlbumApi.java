/*
 * Part of the stand-in school server (see SchoolServer): the class album — the class feed and the
 * parent's own posts (10 a page, newest first), likes, one post with its comments and reply
 * threads, comments and replies, deleting own comments and posts, publishing (text plus Base64
 * pictures), the video review status, and the album messages (likes and comments on the parent's
 * posts; reading them marks them read).
 * Data keys: albums (a post of a class: uid + isteacher "1" teacher tid / "0" parent uid, hid of
 * the child a parent posted for, content, time, imgs, isvideo/vid/status, likes [{uid,isteacher}]),
 * album_comments (xid; top-level ones have pl_id and pl_id_parent "0", a reply names its thread's
 * comment in pl_id and, as the app links replies, in pl_id_parent), album_msgs (to_uid, hid, t_uid +
 * isteacher of who acted, type "1" comment / "2" like, content, time, open_xid, img, isread) and
 * album_parents (the other families of the classes, as authors).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.P;
import static schoolserver.SchoolServer.T;

class AlbumApi implements SchoolServer.Api {

    private static final int PAGE_SIZE = 10;
    /** The duty shown under every parent's name. */
    private static final String PARENT_DUTY = "家长";

    @Override
    public void register(SchoolServer s) {
        s.on(P + "xiangce/show", this::list);
        s.on(P + "xiangce/getxc", this::detail);
        s.on(P + "xiangce/getplnew", this::comments);
        s.on(P + "xiangce/getplinfo", this::thread);
        s.on(P + "xiangce/zan", this::like);
        s.on(P + "xiangce/delzan", this::unlike);
        s.on(P + "xiangce/pl", this::comment);
        s.on(P + "xiangce/plnew", this::reply);
        s.on(P + "xiangce/delplnew", this::deleteComment);
        s.on(P + "xiangce/delxc", this::deletePost);
        s.on(P + "xiangce/fabu", this::publish);
        s.on(P + "xiangce/xiaoxi", this::messages);
        s.on(T + "xiangce/getvidstatus", this::videoStatus);
    }

    /** page, hid, type (1 the child's class, 2 the parent's own posts for this child). */
    Reply list(Req req) {
        JsonObject parent = req.parent();
        String uid = Store.str(parent, "uid");
        String hid = req.param("hid");
        JsonObject child = req.child(hid);
        if (child == null) {
            return Reply.fail("201", "没有找到这个孩子");
        }
        List<JsonObject> posts = new ArrayList<>();
        for (JsonObject a : Store.all(req.store().array("albums"))) {
            boolean mine = "0".equals(Store.str(a, "isteacher")) && uid.equals(Store.str(a, "uid"))
                    && hid.equals(Store.str(a, "hid"));
            boolean ofClass = Store.str(child, "ybid").equals(Store.str(a, "ybid"));
            if ("2".equals(req.param("type")) ? mine : ofClass) {
                posts.add(a);
            }
        }
        sortNewestFirst(posts);
        List<JsonObject> page = Store.page(posts, req.intParam("page", 1), PAGE_SIZE);
        Users users = new Users(req.store());
        JsonArray zans = new JsonArray();
        JsonArray info = new JsonArray();
        JsonObject imgs = new JsonObject();
        for (JsonObject a : page) {
            users.add(Store.str(a, "uid"), Store.str(a, "isteacher"));
            info.add(albumInfo(req.store(), a));
            if (likedBy(a, uid)) {
                zans.add(Store.str(a, "id"));
            }
            JsonArray pics = a.getAsJsonArray("imgs");
            if (pics != null && pics.size() > 0) {
                imgs.add(Store.str(a, "id"), pics);
            }
        }
        JsonObject extra = new JsonObject();
        extra.add("zans", zans);
        extra.add("users", users.parents);
        extra.add("tusers", users.teachers);
        extra.add("info", info);
        extra.add("imgs", imgs.size() == 0 ? new JsonArray() : imgs);
        extra.addProperty("xiaoxi", String.valueOf(unread(req.store(), uid, hid)));
        extra.addProperty("userszw", PARENT_DUTY);
        return Reply.ok(extra);
    }

    /** xid: {user, info, img, iszan}; a post that is gone answers info [] (and user [], img []). */
    Reply detail(Req req) {
        String uid = Store.str(req.parent(), "uid");
        JsonObject a = req.store().find("albums", "id", req.param("xid"));
        JsonObject extra = new JsonObject();
        if (a == null) {
            extra.add("user", new JsonArray());
            extra.add("info", new JsonArray());
            extra.add("img", new JsonArray());
            extra.addProperty("iszan", "0");
            return Reply.ok(extra);
        }
        Users users = new Users(req.store());
        users.add(Store.str(a, "uid"), Store.str(a, "isteacher"));
        JsonArray author = "0".equals(Store.str(a, "isteacher")) ? users.parents : users.teachers;
        JsonObject user = author.size() > 0 ? author.get(0).getAsJsonObject() : new JsonObject();
        if ("0".equals(Store.str(a, "isteacher"))) {
            user.addProperty("zhiwei", PARENT_DUTY);
        }
        extra.add("user", user);
        extra.add("info", albumInfo(req.store(), a));
        JsonArray pics = a.getAsJsonArray("imgs");
        extra.add("img", pics == null ? new JsonArray() : pics);
        extra.addProperty("iszan", likedBy(a, uid) ? "1" : "0");
        return Reply.ok(extra);
    }

    /** xid, page: the post's top-level comments (newest first), each with its whole reply thread. */
    Reply comments(Req req) {
        req.parent();
        String xid = req.param("xid");
        List<JsonObject> top = new ArrayList<>();
        for (JsonObject c : Store.where(req.store().array("album_comments"), "xid", xid)) {
            if ("0".equals(Store.str(c, "pl_id"))) {
                top.add(c);
            }
        }
        sortNewestFirst(top);
        Users users = new Users(req.store());
        JsonArray info = new JsonArray();
        for (JsonObject c : Store.page(top, req.intParam("page", 1), PAGE_SIZE)) {
            info.add(commentWithReplies(req.store(), c, users));
        }
        JsonObject extra = new JsonObject();
        extra.add("users", users.parents);
        extra.add("tusers", users.teachers);
        extra.add("info", info);
        extra.addProperty("userszw", PARENT_DUTY);
        return Reply.ok(extra);
    }

    /** id: one top-level comment and all the replies of its thread (oldest first). */
    Reply thread(Req req) {
        req.parent();
        JsonObject c = req.store().find("album_comments", "id", req.param("id"));
        if (c == null) {
            return Reply.fail("201", "评论已被删除");
        }
        Users users = new Users(req.store());
        JsonObject info = commentWithReplies(req.store(), c, users);
        JsonObject extra = new JsonObject();
        extra.add("users", users.parents);
        extra.add("tusers", users.teachers);
        extra.add("info", info);
        extra.add("replylist", info.get("replylist"));
        extra.addProperty("userszw", PARENT_DUTY);
        return Reply.ok(extra);
    }

    /** xid: the signed-in parent likes the post. */
    Reply like(Req req) {
        String uid = Store.str(req.parent(), "uid");
        JsonObject a = req.store().find("albums", "id", req.param("xid"));
        if (a == null) {
            return Reply.fail("201", "该动态已被删除");
        }
        if (likedBy(a, uid)) {
            return Reply.fail("202", "已经赞过了");
        }
        JsonObject like = new JsonObject();
        like.addProperty("uid", uid);
        like.addProperty("isteacher", "0");
        likes(a).add(like);
        notifyAuthor(req.store(), a, uid, "2", "");
        return Reply.okMessage("点赞成功");
    }

    /** xid: the signed-in parent takes the like back. */
    Reply unlike(Req req) {
        String uid = Store.str(req.parent(), "uid");
        JsonObject a = req.store().find("albums", "id", req.param("xid"));
        if (a == null) {
            return Reply.fail("201", "该动态已被删除");
        }
        JsonArray likes = likes(a);
        for (int i = 0; i < likes.size(); i++) {
            JsonObject l = likes.get(i).getAsJsonObject();
            if ("0".equals(Store.str(l, "isteacher")) && uid.equals(Store.str(l, "uid"))) {
                likes.remove(i);
                return Reply.okMessage("已取消");
            }
        }
        return Reply.fail("202", "还没有赞过");
    }

    /** xid, content: a new top-level comment. */
    Reply comment(Req req) {
        return addComment(req, "0", "0");
    }

    /** xid, content, pl_id (the thread's comment), pl_id_parent (the comment the app links it to). */
    Reply reply(Req req) {
        String plId = req.param("pl_id", "");
        String plIdParent = req.param("pl_id_parent", "");
        JsonObject top = req.store().find("album_comments", "id", plId);
        if (top == null || req.store().find("album_comments", "id", plIdParent) == null) {
            return Reply.fail("203", "该评论已被删除");
        }
        return addComment(req, plId, plIdParent);
    }

    private Reply addComment(Req req, String plId, String plIdParent) {
        String uid = Store.str(req.parent(), "uid");
        JsonObject a = req.store().find("albums", "id", req.param("xid"));
        if (a == null) {
            return Reply.fail("201", "该动态已被删除");
        }
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail("202", "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", req.store().nextId("album_comments", "id"));
        c.addProperty("xid", Store.str(a, "id"));
        c.addProperty("uid", uid);
        c.addProperty("isteacher", "0");
        c.addProperty("reply", content);
        c.addProperty("time", String.valueOf(Store.now()));
        c.addProperty("pl_id", plId);
        c.addProperty("pl_id_parent", plIdParent);
        req.store().array("album_comments").add(c);
        notifyAuthor(req.store(), a, uid, "1", content);
        return Reply.okMessage("评论成功");
    }

    /** xid, id (pl_id, pl_id_parent): deletes the parent's own comment, and a top-level one's thread. */
    Reply deleteComment(Req req) {
        String uid = Store.str(req.parent(), "uid");
        JsonObject c = req.store().find("album_comments", "id", req.param("id"));
        if (c == null) {
            return Reply.fail("201", "该评论已被删除");
        }
        if (!"0".equals(Store.str(c, "isteacher")) || !uid.equals(Store.str(c, "uid"))) {
            return Reply.fail("202", "只能删除自己的评论");
        }
        JsonArray all = req.store().array("album_comments");
        String id = Store.str(c, "id");
        boolean top = "0".equals(Store.str(c, "pl_id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (id.equals(Store.str(o, "id")) || (top && id.equals(Store.str(o, "pl_id")))) {
                all.remove(i);
            }
        }
        return Reply.okMessage("删除成功");
    }

    /** xid: deletes the parent's own post with its comments. */
    Reply deletePost(Req req) {
        String uid = Store.str(req.parent(), "uid");
        JsonObject a = req.store().find("albums", "id", req.param("xid"));
        if (a == null) {
            return Reply.fail("201", "该动态已被删除");
        }
        if (!"0".equals(Store.str(a, "isteacher")) || !uid.equals(Store.str(a, "uid"))) {
            return Reply.fail("202", "只能删除自己发布的动态");
        }
        String xid = Store.str(a, "id");
        req.store().remove("albums", "id", xid);
        JsonArray all = req.store().array("album_comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (xid.equals(Store.str(all.get(i).getAsJsonObject(), "xid"))) {
                all.remove(i);
            }
        }
        return Reply.okMessage("删除成功");
    }

    /** hid, content, imgarr {"1":base64,..}, typearr {"1":"jpeg",..}: a new post of the child's class. */
    Reply publish(Req req) {
        String uid = Store.str(req.parent(), "uid");
        String hid = req.param("hid");
        JsonObject child = req.child(hid);
        if (child == null) {
            return Reply.fail("201", "没有找到这个孩子");
        }
        String content = req.param("content", "").trim();
        if (content.isEmpty()) {
            return Reply.fail("202", "请输入要发布的内容");
        }
        JsonObject imgarr = jsonObject(req.param("imgarr"));
        JsonObject typearr = jsonObject(req.param("typearr"));
        JsonArray imgs = new JsonArray();
        for (Map.Entry<String, JsonElement> e : imgarr.entrySet()) {
            String type = Store.str(typearr, e.getKey());
            imgs.add(req.store().saveBase64Image(e.getValue().getAsString(), type));
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", req.store().nextId("albums", "id"));
        a.addProperty("ybid", Store.str(child, "ybid"));
        a.addProperty("hid", hid);
        a.addProperty("uid", uid);
        a.addProperty("isteacher", "0");
        a.addProperty("content", content);
        a.addProperty("time", String.valueOf(Store.now()));
        a.add("imgs", imgs);
        a.addProperty("isvideo", "0");
        a.addProperty("vid", "");
        a.add("likes", new JsonArray());
        req.store().array("albums").add(a);
        return Reply.okMessage("发布成功");
    }

    /** page, hid: likes and comments on the parent's posts for this child, newest first; marks them read. */
    Reply messages(Req req) {
        String uid = Store.str(req.parent(), "uid");
        String hid = req.param("hid");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject m : Store.where(req.store().array("album_msgs"), "to_uid", uid)) {
            if (Store.str(m, "hid").equals(hid)) {
                mine.add(m);
            }
        }
        sortNewestFirst(mine);
        Users users = new Users(req.store());
        JsonArray info = new JsonArray();
        for (JsonObject m : Store.page(mine, req.intParam("page", 1), PAGE_SIZE)) {
            users.add(Store.str(m, "t_uid"), Store.str(m, "isteacher"));
            JsonObject o = new JsonObject();
            for (String f : new String[]{"open_xid", "t_uid", "content", "type", "time", "isteacher", "img"}) {
                o.addProperty(f, Store.str(m, f));
            }
            info.add(o);
            m.addProperty("isread", "1");
        }
        JsonObject extra = new JsonObject();
        extra.add("users", users.parents);
        extra.add("tusers", users.teachers);
        extra.add("info", info);
        return Reply.ok(extra);
    }

    /** idstr=vid1,vid2: {vid: status} ("1" may play, "0" still under review). */
    Reply videoStatus(Req req) {
        req.parent();
        JsonObject extra = new JsonObject();
        for (String vid : SchoolServer.splitComma(req.param("idstr"))) {
            JsonObject a = req.store().find("albums", "vid", vid);
            if (a != null) {
                extra.addProperty(vid, Store.str(a, "status"));
            }
        }
        return Reply.ok(extra);
    }

    /** A post as the app's Album reads it: counts of comments (with replies) and likes as text. */
    private static JsonObject albumInfo(Store store, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "uid", "isteacher", "content", "time", "isvideo", "vid"}) {
            o.addProperty(f, Store.str(a, f));
        }
        o.addProperty("pc", String.valueOf(Store.where(store.array("album_comments"), "xid", Store.str(a, "id")).size()));
        o.addProperty("zc", String.valueOf(likes(a).size()));
        return o;
    }

    /** A comment as the app's Comment reads it, with replylist = its thread's replies, oldest first. */
    private static JsonObject commentWithReplies(Store store, JsonObject c, Users users) {
        users.add(Store.str(c, "uid"), Store.str(c, "isteacher"));
        JsonObject o = comment(c);
        List<JsonObject> replies = Store.where(store.array("album_comments"), "pl_id", Store.str(c, "id"));
        sortNewestFirst(replies);
        Collections.reverse(replies);
        JsonArray list = new JsonArray();
        for (JsonObject r : replies) {
            users.add(Store.str(r, "uid"), Store.str(r, "isteacher"));
            list.add(comment(r));
        }
        o.add("replylist", list);
        return o;
    }

    private static JsonObject comment(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "uid", "isteacher", "reply", "time", "pl_id", "pl_id_parent"}) {
            o.addProperty(f, Store.str(c, f));
        }
        return o;
    }

    private static JsonArray likes(JsonObject a) {
        JsonArray likes = a.getAsJsonArray("likes");
        if (likes == null) {
            likes = new JsonArray();
            a.add("likes", likes);
        }
        return likes;
    }

    private static boolean likedBy(JsonObject a, String uid) {
        for (JsonObject l : Store.all(likes(a))) {
            if ("0".equals(Store.str(l, "isteacher")) && uid.equals(Store.str(l, "uid"))) {
                return true;
            }
        }
        return false;
    }

    /** A message to the post's parent author about a like ("2") or comment ("1") by someone else. */
    private static void notifyAuthor(Store store, JsonObject a, String uid, String type, String content) {
        if (!"0".equals(Store.str(a, "isteacher")) || uid.equals(Store.str(a, "uid"))) {
            return;
        }
        JsonArray pics = a.getAsJsonArray("imgs");
        JsonObject m = new JsonObject();
        m.addProperty("id", store.nextId("album_msgs", "id"));
        m.addProperty("to_uid", Store.str(a, "uid"));
        m.addProperty("hid", Store.str(a, "hid"));
        m.addProperty("t_uid", uid);
        m.addProperty("isteacher", "0");
        m.addProperty("type", type);
        m.addProperty("content", "1".equals(type) ? content : Store.str(a, "content"));
        m.addProperty("time", String.valueOf(Store.now()));
        m.addProperty("open_xid", Store.str(a, "id"));
        m.addProperty("img", pics != null && pics.size() > 0 ? pics.get(0).getAsString() : "");
        m.addProperty("isread", "0");
        store.array("album_msgs").add(m);
    }

    /** The parent's (uid) unread album messages about the child (hid), as the tabs count them. */
    static int unread(Store store, String uid, String hid) {
        int n = 0;
        for (JsonObject m : Store.where(store.array("album_msgs"), "to_uid", uid)) {
            if (hid.equals(Store.str(m, "hid")) && "0".equals(Store.str(m, "isread"))) {
                n++;
            }
        }
        return n;
    }

    private static void sortNewestFirst(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject o) -> number(Store.str(o, "time")))
                .thenComparingLong(o -> number(Store.str(o, "id"))).reversed());
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject jsonObject(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        JsonElement e = new JsonParser().parse(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The authors met while building a reply: parents (users) and teachers (tusers), each once. */
    private static class Users {
        private final Store store;
        private final Map<String, JsonObject> seen = new LinkedHashMap<>();
        final JsonArray parents = new JsonArray();
        final JsonArray teachers = new JsonArray();

        Users(Store store) {
            this.store = store;
        }

        void add(String uid, String isteacher) {
            boolean teacher = !"0".equals(isteacher);
            if (seen.containsKey(isteacher + ":" + uid)) {
                return;
            }
            JsonObject src = teacher ? store.find("teachers", "tid", uid) : store.find("parents", "uid", uid);
            if (src == null && !teacher) {
                src = store.find("album_parents", "uid", uid);
            }
            if (src == null) {
                return;
            }
            JsonObject u = new JsonObject();
            u.addProperty("memberId", uid);
            u.addProperty("id", uid);
            u.addProperty("head", Store.str(src, "head"));
            u.addProperty("nickname", Store.str(src, teacher ? "name" : "nickname"));
            u.addProperty("name", Store.str(src, teacher ? "name" : "nickname"));
            if (teacher) {
                u.addProperty("zhiwei", Store.str(src, "zhiwei"));
            }
            seen.put(isteacher + ":" + uid, u);
            (teacher ? teachers : parents).add(u);
        }
    }
}
