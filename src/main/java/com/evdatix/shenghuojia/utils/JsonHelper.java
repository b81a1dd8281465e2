/*
 * Both methods turn the org.json value back into text and parse it with one shared Gson instance,
 * so a null input gives null and a Gson parse failure surfaces as JSONException with the same
 * message.
 */
package com.evdatix.shenghuojia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转实体（Gson：字段名即 JSON 键）
 */
public class JsonHelper {

    /**
     * Gson is thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static <T> T getObject(JSONObject json, Class<T> clazz) throws JSONException {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json.toString(), clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /** 返回可修改的 ArrayList；array 为 null 时返回 null */
    public static <T> List<T> getList(JSONArray array, Class<T> clazz) throws JSONException {
        if (array == null) {
            return null;
        }
        try {
            // A bare Class cannot carry a generic argument, so the ArrayList<clazz> type is built
            // at runtime.
            return GSON.fromJson(array.toString(),
                    TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
