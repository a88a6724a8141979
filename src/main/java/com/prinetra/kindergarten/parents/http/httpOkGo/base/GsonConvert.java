/*
 * Keeps one static Gson instance and exposes fromJson for a JsonReader with a Type or a Class, and
 * for a String with a Type.
 */
package com.prinetra.kindergarten.parents.http.httpOkGo.base;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * One shared Gson for the replies of the OkGo calls.
 */
public class GsonConvert {
    /**
     * Gson instances are thread-safe, so this single one can parse replies on any OkGo worker
     * thread.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(JsonReader reader, Type typeOfT) {
        return GSON.fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Class<T> classOfT) {
        return GSON.fromJson(reader, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }
}
