/*
 * Part of the stand-in school server (see SchoolServer): one request as a handler sees it —
 * query and form parameters (url-encoded or multipart POST bodies), the PHPSESSID session, the
 * signed-in parent and the data store.
 */
package schoolserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Req {

    /** Thrown by parent() without a signed-in session; the server answers "9001". */
    public static class SessionInvalid extends RuntimeException {
    }

    private final SchoolServer server;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final String method;
    private final String path;
    private final String host;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private SchoolServer.Session session;
    String newSessionId;
    private final String cookieSessionId;

    Req(SchoolServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        this.host = ex.getRequestURI().getHost() != null ? ex.getRequestURI().getAuthority()
                : ex.getRequestHeaders().getFirst("Host");
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            if (!e.getValue().isEmpty()) headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = header("content-type");
        if (body.length > 0) {
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type);
            } else if (type == null || type.toLowerCase().contains("x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            }
        }
        this.cookieSessionId = cookie("PHPSESSID");
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
    }

    /** The host the app named (absolute URI or Host header), e.g. www.kindergarten.example. */
    public String host() {
        return host;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    /** A parameter from the query or the form body; null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int intParam(String name, int def) {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public Map<String, String> params() {
        return params;
    }

    public Store store() {
        return server.store();
    }

    public SchoolServer server() {
        return server;
    }

    /** The PHPSESSID session; made (and its cookie set on the reply) on first contact. */
    public SchoolServer.Session session() {
        if (session == null) {
            String id = cookieSessionId;
            if (id == null || id.isEmpty() || "null".equals(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                newSessionId = id;
            }
            session = server.sessions.get(id);
            if (session == null) {
                session = new SchoolServer.Session(id);
                server.sessions.put(id, session);
            }
        }
        return session;
    }

    /** The signed-in parent's record (data "parents"), or throws SessionInvalid ("9001"). */
    public JsonObject parent() {
        JsonObject p = parentOrNull();
        if (p == null) throw new SessionInvalid();
        return p;
    }

    public JsonObject parentOrNull() {
        String uid = session().uid;
        return uid == null ? null : store().find("parents", "uid", uid);
    }

    /** The signed-in parent's child with this hid, or null (throws SessionInvalid if not signed in). */
    public JsonObject child(String hid) {
        JsonObject p = parent();
        if (hid == null || !Store.contains(p.getAsJsonArray("children"), hid)) return null;
        return store().find("children", "hid", hid);
    }

    String paramsForLog() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String v = e.getValue();
            if (v != null && v.length() > 40) v = v.substring(0, 40) + "...(" + v.length() + ")";
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(v);
        }
        return sb.toString();
    }

    private String cookie(String name) {
        String c = header("cookie");
        if (c == null) return null;
        for (String part : c.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) return part.substring(eq + 1).trim();
        }
        return null;
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Text fields of a multipart/form-data body (file parts are kept as their raw text too). */
    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
