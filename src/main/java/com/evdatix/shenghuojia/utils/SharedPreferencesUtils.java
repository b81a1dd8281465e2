/*
 * Stores any object as its Gson JSON string under a key, and reads it back as a given class.
 */
package com.evdatix.shenghuojia.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 以 JSON 形式在 SharedPreferences 中保存对象
 */
public class SharedPreferencesUtils {

    public static void setObject(SharedPreferences sp, String key, Object value) {
        // commit writes synchronously on the calling thread.
        sp.edit().putString(key, new Gson().toJson(value)).commit();
    }

    /** 没有保存或无法读取时返回 null */
    public static <T> T getObject(SharedPreferences sp, String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
