package com.obdeno.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson in one place. Reads return null (or an empty list) for empty or malformed JSON instead of
 * throwing.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            Logger.error("fromJson " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object obj, Type type) {
        // a JSON tree (JsonArray, JsonObject) is written as it stands, whatever type it is stored as
        if (obj instanceof com.google.gson.JsonElement) {
            return GSON.toJson((com.google.gson.JsonElement) obj);
        }
        // asked for as a String (TypeToken<String>): the object written as JSON text
        if (type == String.class) {
            return GSON.toJson(obj);
        }
        return GSON.toJson(obj, type);
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        List<T> list = fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        return parseList(json, cls);
    }

    public static JsonObject parse(String json) {
        try {
            JsonElement element = new JsonParser().parse(StringUtil.nullToEmpty(json));
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static JsonObject toJsonObject(String json) {
        return parse(json);
    }

    public static JsonObject parseJsonObject(String json) {
        return parse(json);
    }

    public static JsonObject parseObject(String json) {
        return parse(json);
    }

    /** 0 for a missing, null or non-numeric element. */
    public static int getInt(JsonElement element) {
        try {
            return element == null || element.isJsonNull() ? 0 : element.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "" for a missing or null element. */
    public static String getString(JsonElement element) {
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }
}
