/*
 * Passes JSON reads and writes to JsonUtil, so they share its one Gson instance and its null or
 * empty-list results on empty or malformed input.
 */
package com.obdeno.common.util;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        return JsonUtil.fromJson(json, cls);
    }

    public static String toJson(Object obj, Type type) {
        return JsonUtil.toJson(obj, type);
    }

    public static JsonObject parse(String json) {
        return JsonUtil.parse(json);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        return JsonUtil.parseList(json, cls);
    }

    /**
     * Same as fromJsonList: both give an empty list, never null, when the JSON is empty or fails
     * to parse.
     */
    public static <T> List<T> toList(String json, Class<T> cls) {
        return JsonUtil.parseList(json, cls);
    }
}
