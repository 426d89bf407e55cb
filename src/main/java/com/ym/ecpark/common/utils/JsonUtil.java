/*
 * Reads single values from a JSON string with org.json, and converts between objects, JSON strings
 * and string maps with Gson. Each method catches parse errors instead of throwing. The value
 * getters fall back to 0, false or an empty string, the object and map conversions return null,
 * and toJson returns an empty string. The objToMap overloads chain toJson into jsonToMap, so a
 * failure at either stage ends as a null map.
 */
package com.ym.ecpark.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * 获取Json的某个double值
     */
    public static double getDouble(String json, String name) {
        // An empty JSON text or key returns 0 without parsing; a missing key, or a value that
        // cannot be read as a number, also gives 0 through optDouble's default.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(name)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optDouble(name, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取Json的某个boolean值
     */
    public static boolean getBoolean(String json, String name) {
        // optBoolean also accepts the strings "true" and "false" in any letter case; anything else
        // gives false.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optBoolean(name, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取Json的某个int值
     */
    public static int getInt(String json, String name) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(name)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt returns 0 for a missing key, and a fractional value such as 2.9 is truncated
            // to 2.
            return jsonObject.optInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取Json的某个String值
     */
    public static String getString(String json, String name) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns an empty string for a missing key, and a non-string value comes
            // back as its text, e.g. 5 becomes "5".
            return jsonObject.optString(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取Json的某个long值
     */
    public static long getLong(String json, String name) {
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(name)) {
            return 0;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // As in getInt, a missing key gives 0 and a fractional value is truncated.
            return jsonObject.optLong(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 简单类工具扩展
     */
    public static <T> T fromJson(String json, Class<T> originalClass) {
        // Null is returned for empty input, a null class or any Gson parse failure, so callers
        // need a null check.
        T t = null;
        if (TextUtils.isEmpty(json) || originalClass == null){
            return t;
        }
        try {
            t = new Gson().fromJson(json, originalClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 范型工具扩展
     */
    public static <T> T fromJson(String json, Type originalClass) {
        T t = null;
        if (TextUtils.isEmpty(json) || originalClass == null) {
            return t;
        }
        try {
            t = new Gson().fromJson(json, originalClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Serialises using the given type; a null object, a null type or any serialisation error gives
     * an empty string rather than null.
     */
    public static String toJson(Object object, Type originalClass) {
        String tJson = "";
        try {
            if (object == null || originalClass == null) {
                return tJson;
            }
            tJson = new Gson().toJson(object, originalClass);
        } catch (Exception e) {
        }
        return tJson;
    }

    public static Map<String, String> jsonToMap(String strJson) {
        Map<String, String> map = null;
        if (TextUtils.isEmpty(strJson)) {
            return map;
        }
        try {
            // The TypeToken keeps the HashMap<String, String> type at runtime. Numbers and
            // booleans in the JSON become their text, while a nested object or array makes parsing
            // fail, so null is returned.
            map = new Gson().fromJson(strJson,
                    new TypeToken<HashMap<String, String>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Map<String, String> objToMap(Object object, Type originalClass) {
        Map<String, String> map = null;
        if (object == null) {
            return map;
        }
        try {
            // An empty JSON text, which comes from a null type or a failed serialisation, ends the
            // conversion with a null map.
            String strJson = toJson(object, originalClass);
            if (TextUtils.isEmpty(strJson)) {
                return map;
            }
            map = jsonToMap(strJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Follows the same steps as the Type overload; a Class is also a Type, so both reach the same
     * toJson.
     */
    public static Map<String, String> objToMap(Object object, Class originalClass) {
        Map<String, String> map = null;
        if (object == null) {
            return map;
        }
        try {
            String strJson = toJson(object, originalClass);
            if (TextUtils.isEmpty(strJson)) {
                return map;
            }
            map = jsonToMap(strJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 通过字符串创建一个 json对象
     */
    public static JSONObject getJson(String json) {
        // Unlike the other readers, this one does not check for empty input first; empty or
        // malformed text returns null after the stack trace is printed.
        JSONObject obj = null;
        try {
            obj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
