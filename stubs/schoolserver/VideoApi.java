/*
 * Part of the stand-in school server (see SchoolServer): the live class video — the cameras of the
 * child's class with the class's viewing window, and the viewer count of a camera.
 * Data keys: video_cameras (per class ybid: id, sn = the device's serial number on the video
 * platform, see stubs/seegle/devices.json, name, img), video_hours (per class: btime, etime
 * "HH:mm"), video_views (a parent watching a camera: id, uid, time; seeds may give "mins_ago"
 * instead of "time", counted back from the first read).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import static schoolserver.SchoolServer.P;

class VideoApi implements SchoolServer.Api {

    /** A viewer counts as watching for this long after his last report (the app reports every 5 minutes). */
    private static final long WATCHING_SECONDS = 6 * 60;

    @Override
    public void register(SchoolServer s) {
        s.on(P + "xiaoyuan/video", this::cameras);
        s.on(P + "xiaoyuan/kan", this::watch);
    }

    /** hid: the cameras of the child's class and the class's viewing window. */
    Reply cameras(Req req) {
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        String ybid = Store.str(child, "ybid");
        JsonObject hours = req.store().find("video_hours", "ybid", ybid);
        if (hours == null) return Reply.fail("201", "本班没有开通视频");
        JsonArray info = new JsonArray();
        for (JsonObject cam : Store.where(req.store().array("video_cameras"), "ybid", ybid)) {
            JsonObject c = new JsonObject();
            for (String f : new String[]{"id", "sn", "name", "img"}) {
                c.addProperty(f, Store.str(cam, f));
            }
            info.add(c);
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("btime", Store.str(hours, "btime"));
        extra.addProperty("etime", Store.str(hours, "etime"));
        extra.add("info", info);
        return Reply.ok(extra);
    }

    /** hid, id: the parent now watches camera id of the child's class; extraData = how many parents watch it. */
    Reply watch(Req req) {
        String uid = Store.str(req.parent(), "uid");
        JsonObject child = req.child(req.param("hid"));
        if (child == null) return Reply.fail("201", "没有这个孩子");
        String id = req.param("id");
        JsonObject cam = req.store().find("video_cameras", "id", id);
        if (cam == null || !Store.str(cam, "ybid").equals(Store.str(child, "ybid"))) {
            return Reply.fail("201", "没有这个摄像头");
        }
        JsonArray views = req.store().array("video_views");
        JsonObject mine = null;
        for (JsonObject v : Store.where(views, "id", id)) {
            if (Store.str(v, "uid").equals(uid)) mine = v;
        }
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("id", id);
            mine.addProperty("uid", uid);
            views.add(mine);
        }
        mine.addProperty("time", String.valueOf(Store.now()));
        Set<String> watching = new HashSet<>();
        for (JsonObject v : Store.where(views, "id", id)) {
            if (time(v) >= Store.now() - WATCHING_SECONDS) watching.add(Store.str(v, "uid"));
        }
        return Reply.ok(String.valueOf(watching.size()));
    }

    /** The record's time, set once from "mins_ago" for seeds. */
    private static long time(JsonObject v) {
        if (!v.has("time") && v.has("mins_ago")) {
            v.addProperty("time", String.valueOf(Store.now() - v.get("mins_ago").getAsLong() * 60));
        }
        return Long.parseLong(Store.str(v, "time"));
    }
}
