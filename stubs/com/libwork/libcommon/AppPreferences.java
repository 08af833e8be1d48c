/*
 * Stands in for the preference store of the libcommon helper library: one SharedPreferences file
 * for the whole app.
 */
package com.libwork.libcommon;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String FILE_NAME = "app_preferences";

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one SharedPreferences object per file, so every instance reads and writes the
     * same values.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    /** "" when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /** 0 when the key is absent. */
    public float getFloat(String key) {
        return preferences.getFloat(key, 0f);
    }

    public float getFloatOrDefault(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /** 0 when the key is absent. */
    public int readInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }
}
