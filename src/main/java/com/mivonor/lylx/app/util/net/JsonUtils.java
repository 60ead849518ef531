/*
 * Wraps one shared Gson instance to convert between JSON text, already parsed objects and typed
 * results. A TypeToken is passed in so that generic targets keep their type arguments.
 */
package com.mivonor.lylx.app.util.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * JSON与对象互转（Gson）
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /** 解析JSON，空串或格式错误返回null */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** 把已解析的对象（如Map）转成指定类型 */
    public static <T> T convert(Object object, TypeToken<T> typeToken) {
        if (object == null) {
            return null;
        }
        // Goes through a JSON tree, so a loosely typed value such as a Map becomes the target
        // type. Unlike fromJson, Gson exceptions are not caught here and reach the caller.
        return GSON.fromJson(GSON.toJsonTree(object), typeToken.getType());
    }
}
