/*
 * Stands in for the kindergarten's school server (the hosts the app names: HttpConstants.DOMAIN
 * www.kindergarten.example, the passport hosts, the image hosts), which can't be had here.
 * A plain JDK HTTP server on 127.0.0.1; the JVM's http.proxyHost/http.proxyPort point every host
 * at it (useAsProxy), so no URL in the app changes and nothing leaves this machine. It receives
 * proxy-style requests with absolute URIs and routes on the path only (any host).
 *
 * Use (tests, README start):
 *     SchoolServer server = SchoolServer.start();   // free port; start(port) for a given one
 *     server.useAsProxy();                          // http.proxyHost/Port -> this server
 *     ...
 *     server.stop();                                // also restores the proxy settings
 *     SchoolServer.lastSmsCode("13800000001")       // the last SMS code "sent" to a phone
 *     SchoolServer.lastCaptchaCode()                // the code of the last captcha image
 *     server.data()                                 // the live data (Gson JsonObject)
 * main() starts it on a port (arg 0, default 8089), sets nothing and blocks.
 *
 * Data: stubs/server/school.json (one file; each area adds its records under its own top-level
 * keys), read fresh at each start (from the working dir or a parent of it, or -Dschool.data=path),
 * then kept in memory: writes change what the next read returns, nothing is written back.
 *
 * HOW AN AREA ADDS ITS ENDPOINTS
 * 1. Write stubs/schoolserver/<Area>Api.java (package schoolserver; top comment: what it stands in
 *    for) implementing SchoolServer.Api; SignInApi.java is a worked example:
 *
 *        import static schoolserver.SchoolServer.P;      // "/ydxtl/parent_"; T = "/ydxtl/teacher_"
 *
 *        class AlbumApi implements SchoolServer.Api {
 *            public void register(SchoolServer s) {
 *                s.on(P + "xiangce/show", this::show);    // exact path, any method, any host
 *                s.on(P + "xiangce/zan", this::like);
 *            }
 *            Reply show(Req req) {
 *                JsonObject parent = req.parent();        // not signed in -> the "9001" reply
 *                String hid = req.param("hid");
 *                JsonObject child = req.child(hid);       // the parent's child, or null
 *                JsonArray albums = req.store().array("albums");   // top-level key, made if absent
 *                List<JsonObject> page = Store.page(Store.where(albums, "hid", hid), req.intParam("page", 1), 10);
 *                JsonObject extra = new JsonObject(); ...
 *                return Reply.ok(extra);                  // {"code":"200","message":"成功","extraData":extra}
 *            }
 *            Reply like(Req req) {
 *                if (...) return Reply.fail("201", "已经赞过了");   // {"code":"201","message":..}
 *                ...; return Reply.okMessage("点赞成功");          // extraData ""
 *            }
 *        }
 *
 *    Req: param(name) / param(name, def) / intParam(name, def) / has(name) (query and form fields
 *    of url-encoded or multipart POST bodies alike), session() (PHPSESSID cookie, made and set on
 *    first contact; .uid = signed-in parent, .attrs = free map), parent() (data "parents" record;
 *    throws -> "9001"), parentOrNull(), child(hid) (data "children" record if it is the parent's),
 *    host(), store().
 *    Reply: ok(extraData) / ok() / okMessage(msg) / fail(code, msg) / json(anything: a bare body,
 *    e.g. a JsonArray) / bytes(bytes, mime). Gson values or any object (serialized by Gson) may be
 *    passed; codes are strings.
 *    Store: array(key) / obj(key) / find(key, field, value) / remove(key, field, value) /
 *    nextId(key, field); static where(arr, field, value), all(arr), page(list, page, size),
 *    str(obj, field) (any value as text, "" if absent), contains(arr, value), now() (Unix seconds).
 *    Images: store.saveBase64Image(b64, "png") / saveImage(bytes, ext) keeps an upload and returns
 *    its name relative to PIC_PREFIX/HEAD_PREFIX (config imgurl, user_imgurl = /upload/ on the
 *    server); unknown names under /upload/ get a generated placeholder PNG, so image names in the
 *    data file just work.
 *    The server runs one request at a time, so handlers need no locking. Records keep ids as text.
 * 2. Add ONE line for it to the AREAS list below.
 * 3. Add its records to stubs/server/school.json under its own top-level keys (small edits; the
 *    seed: config, schools, classes, teachers, parents (uid 5001, phone 13800000001, password
 *    123456, children 4001/4002), children (hid 4001 in class 2001, 4002 in 2002; kt status "0").
 */
package schoolserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class SchoolServer {

    /** Path prefixes of the parent's and the teacher's API. */
    public static final String P = "/ydxtl/parent_";
    public static final String T = "/ydxtl/teacher_";

    // ============ AREAS: one line per area class ============
    private static Api[] areas() {
        return new Api[]{
                new SignInApi(),
                new MineApi(),
                new VipApi(),
                new ImageApi(),
                new HomeworkApi(),
                new AlbumApi(),
                new HomeApi(),
                new GrowthApi(),
                new ImApi(),
                new VideoApi(),
        };
    }
    // ==========================================================================

    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static volatile String lastCaptcha;
    private static volatile SchoolServer current;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    private final Store store;
    private HttpServer http;
    private final Map<String, String> savedProps = new HashMap<>();
    private boolean proxySet;

    private SchoolServer(Store store) {
        this.store = store;
        for (Api api : areas()) {
            api.register(this);
        }
    }

    public static SchoolServer start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1:port (0 = a free port), with the data read fresh from school.json. */
    public static SchoolServer start(int port) throws IOException {
        SchoolServer s = new SchoolServer(Store.load());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        current = s;
        log("started on 127.0.0.1:" + s.port() + " with " + Store.dataFile());
        return s;
    }

    /** Points the JVM's HTTP proxy settings (OkHttp, HttpURLConnection, image loader) here. */
    public SchoolServer useAsProxy() {
        if (!proxySet) {
            for (String k : new String[]{"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"}) {
                savedProps.put(k, System.getProperty(k));
            }
            proxySet = true;
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.clearProperty("http.nonProxyHosts");
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (proxySet) {
            for (Map.Entry<String, String> e : savedProps.entrySet()) {
                if (e.getValue() == null) System.clearProperty(e.getKey());
                else System.setProperty(e.getKey(), e.getValue());
            }
            proxySet = false;
        }
        if (current == this) current = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port, for a direct (not proxied) call. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The server's live data. */
    public JsonObject data() {
        return store.root();
    }

    public Store store() {
        return store;
    }

    /** The server started last (null when stopped). */
    public static SchoolServer current() {
        return current;
    }

    /** The last SMS code "sent" to this phone (null if none). */
    public static String lastSmsCode(String phone) {
        return SMS_CODES.get(phone);
    }

    /** The code of the captcha image drawn last (null if none). */
    public static String lastCaptchaCode() {
        return lastCaptcha;
    }

    static void captchaDrawn(String code) {
        lastCaptcha = code;
        log("captcha drawn: " + code);
    }

    static void smsSent(String phone, String code) {
        SMS_CODES.put(phone, code);
        log("SMS to " + phone + ": your code is " + code);
    }

    /** Registers a handler for an exact path, e.g. P + "xiangce/show". Any method, any host. */
    public void on(String path, Handler handler) {
        if (routes.put(path, handler) != null) {
            log("WARNING: endpoint registered twice: " + path);
        }
    }

    /** Registers a handler for every path starting with prefix (exact paths win). */
    public void onPrefix(String prefix, Handler handler) {
        prefixRoutes.put(prefix, handler);
    }

    /** The paths asked for so far, in order. */
    public final List<String> served = java.util.Collections.synchronizedList(new ArrayList<>());

    static void log(String s) {
        System.out.println("[school-server] " + s);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            Req req;
            synchronized (store) {
                req = new Req(this, ex);
                req.session();
                Handler h = routes.get(path);
                if (h == null) {
                    for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                        if (path.startsWith(e.getKey())) {
                            h = e.getValue();
                            break;
                        }
                    }
                }
                log(ex.getRequestMethod() + " " + req.host() + path + " " + req.paramsForLog());
                served.add(path);
                if (h == null) {
                    log("no endpoint for " + path);
                    reply = Reply.fail("404", "没有这个接口: " + path).status(404);
                } else {
                    try {
                        reply = h.handle(req);
                    } catch (Req.SessionInvalid e) {
                        reply = Reply.fail("9001", "登录已失效，请重新登录");
                    }
                }
                if (req.newSessionId != null) {
                    ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + req.newSessionId + "; path=/");
                }
            }
        } catch (Exception e) {
            log("error on " + path + ": " + e);
            e.printStackTrace(System.out);
            reply = Reply.fail("500", "服务器错误").status(500);
        }
        byte[] body = reply.body();
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** An area's endpoints; add one line for it to the AREAS list. */
    public interface Api {
        void register(SchoolServer server);
    }

    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** A PHPSESSID session: the signed-in parent's uid (null if none) and free attributes. */
    public static class Session {
        public final String id;
        public String uid;
        public final Map<String, Object> attrs = new HashMap<>();

        Session(String id) {
            this.id = id;
        }
    }

    /** Starts the server on args[0] (default 8089) and blocks. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        log("use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port + " in the app's JVM; Ctrl-C ends");
        Thread.currentThread().join();
    }

    static List<String> splitComma(String s) {
        List<String> out = new ArrayList<>();
        if (s == null) return out;
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) out.add(p.trim());
        }
        return out;
    }
}
