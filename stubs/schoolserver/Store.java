/*
 * Part of the stand-in school server (see SchoolServer): its data — stubs/server/school.json parsed
 * with Gson and kept in memory (read fresh at each start, never written back) — with small helpers
 * to find, filter, page and add records, and the uploaded images.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final JsonObject root;
    private final Map<String, byte[]> images = new HashMap<>();
    private int imageSeq;

    Store(JsonObject root) {
        this.root = root;
    }

    /** The data file: -Dschool.data, else stubs/server/school.json in the working dir or a parent of it. */
    public static File dataFile() {
        String prop = System.getProperty("school.data");
        if (prop != null) return new File(prop);
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/school.json");
            if (f.isFile()) return f;
        }
        return new File(dir, "stubs/server/school.json");
    }

    static Store load() throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(dataFile().toPath()), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    public JsonObject root() {
        return root;
    }

    /** The top-level array under key (made empty if absent). */
    public JsonArray array(String key) {
        JsonElement e = root.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            root.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The top-level object under key (made empty if absent). */
    public JsonObject obj(String key) {
        JsonElement e = root.get(key);
        if (e == null || !e.isJsonObject()) {
            e = new JsonObject();
            root.add(key, e);
        }
        return e.getAsJsonObject();
    }

    /** The first record of the top-level array key whose field equals value (as text), or null. */
    public JsonObject find(String key, String field, String value) {
        for (JsonObject o : where(array(key), field, value)) return o;
        return null;
    }

    /** The records of arr whose field equals value (compared as text). */
    public static List<JsonObject> where(JsonArray arr, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr) {
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** All records of arr as objects. */
    public static List<JsonObject> all(JsonArray arr) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr) {
            if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** Page (from 1) of the list, size items per page; empty past the end. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** One more than the largest numeric field among the records of the top-level array key, as text. */
    public String nextId(String key, String field) {
        long max = 0;
        for (JsonObject o : all(array(key))) {
            try {
                max = Math.max(max, Long.parseLong(str(o, field)));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    /** The removed record of the top-level array key whose field equals value, or null. */
    public JsonObject remove(String key, String field, String value) {
        JsonArray arr = array(key);
        for (int i = 0; i < arr.size(); i++) {
            JsonElement e = arr.get(i);
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) {
                arr.remove(i);
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A field as text ("" for null/absent; numbers and booleans as written). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Whether arr holds value (compared as text). */
    public static boolean contains(JsonArray arr, String value) {
        if (arr == null) return false;
        for (JsonElement e : arr) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        }
        return false;
    }

    /** Now in seconds (the server's times are Unix seconds). */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Keeps an uploaded image; returns its name relative to PIC_PREFIX/HEAD_PREFIX (config imgurl). */
    public String saveImage(byte[] data, String ext) {
        String name = "up/" + now() + "_" + (++imageSeq) + "." + (ext == null || ext.isEmpty() ? "png" : ext);
        images.put(name, data);
        return name;
    }

    /** saveImage of Base64 text (as the app uploads images: imgarr/head fields). */
    public String saveBase64Image(String base64, String ext) {
        return saveImage(java.util.Base64.getMimeDecoder().decode(base64), ext);
    }

    /** An uploaded image's bytes by relative name, or null. */
    public byte[] image(String name) {
        return images.get(name);
    }
}
