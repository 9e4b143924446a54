/*
 * Turns objects into JSON and back through one Gson instance built with default settings. Every
 * parse entry point lands in one of the two fromJson overloads, which return null for null or
 * empty text and for text Gson cannot read as the asked type, so callers check for null instead of
 * catching. The other public methods only forward to these.
 */
package com.zendarel.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON to and from objects with Gson. Text that is empty or not valid JSON for the type reads as
 * null rather than throwing.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    public static String serialize(Object object) {
        return toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null and empty text both end here, before Gson is called.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The Type overload serves generic targets, such as a list of beans, whose element type a
     * Class cannot carry.
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public static <T> T parseJson(String json, Type type) {
        return fromJson(json, type);
    }
}
