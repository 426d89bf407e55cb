/*
 * Wraps one private SharedPreferences file named at construction. Each write uses its own editor
 * and apply, so the change is visible in memory at once and reaches disk in the background.
 */
package com.ym.ecpark.common.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file.
 */
public class PreferencesHelper {

    private SharedPreferences mPreferences;

    public PreferencesHelper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 0 when absent.
     */
    public long getLong(String key) {
        // A stored 0 and a missing key read the same.
        return mPreferences.getLong(key, 0);
    }

    /**
     * "" when absent.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void clear() {
        // Removes every key in this one file only.
        mPreferences.edit().clear().apply();
    }
}
