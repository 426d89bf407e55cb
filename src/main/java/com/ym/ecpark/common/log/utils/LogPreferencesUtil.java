/*
 * Reads and writes values in one private preferences file. The typed SharedPreferences method is
 * picked from the runtime class of the default or the value. get returns Object, so callers cast
 * the result to the type of the default they passed.
 */
package com.ym.ecpark.common.log.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日志模块的SharedPreferences，按值的类型存取
 */
public class LogPreferencesUtil {

    private static final String FILE_NAME = "ym_log_prefs";

    /**
     * The default's class picks the getter; a null or other default is returned as is.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // With a String default, a key stored as another type makes getString throw
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // With a null or unsupported default, nothing is read. For example, get(context, key,
        // null) returns null even when the key holds a string.
        return defaultObject;
    }

    /**
     * Other types are stored as their toString.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A Double, for example, is stored as text: 1.5 becomes "1.5" and reads back only with
            // a String default. A null value stores null, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }
}
