/*
 * Part of the stand-in school server (see SchoolServer): a handler's answer — the envelope
 * {"code","message","extraData"} the app parses (code "200" on success, codes as strings),
 * a bare JSON body, or bytes (images).
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class Reply {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final byte[] body;
    private final String contentType;
    private int status = 200;

    private Reply(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
    }

    /** {"code":"200","message":"成功","extraData":extraData}; extraData may be a Gson value or any object. */
    public static Reply ok(Object extraData) {
        JsonObject o = envelope("200", "成功");
        o.add("extraData", toJson(extraData));
        return json(o);
    }

    /** {"code":"200","message":"成功","extraData":""} — a success with nothing to hand back. */
    public static Reply ok() {
        return ok("");
    }

    /** {"code":"200","message":message,"extraData":""} — a success whose message the app shows. */
    public static Reply okMessage(String message) {
        JsonObject o = envelope("200", message);
        o.addProperty("extraData", "");
        return json(o);
    }

    /** {"code":code,"message":message} — a failure; the app shows the message. */
    public static Reply fail(String code, String message) {
        return json(envelope(code, message));
    }

    /** A bare JSON body (a Gson value or any object). */
    public static Reply json(Object body) {
        return new Reply(GSON.toJson(toJson(body)).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static Reply bytes(byte[] data, String contentType) {
        return new Reply(data, contentType);
    }

    public Reply status(int status) {
        this.status = status;
        return this;
    }

    static JsonElement toJson(Object o) {
        if (o instanceof JsonElement) return (JsonElement) o;
        return GSON.toJsonTree(o);
    }

    private static JsonObject envelope(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    byte[] body() {
        return body;
    }

    String contentType() {
        return contentType;
    }

    int status() {
        return status;
    }
}
