package com.shawnlin.preferencesmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Stand-in for shawnlin's PreferencesManager (not served): a static store over one
 * SharedPreferences file, objects kept as Gson JSON. The application calls init once at start.
 */
public final class PreferencesManager {
    private static final Gson gson = new Gson();
    private static SharedPreferences preferences;

    private PreferencesManager() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** An absent key reads as the empty string. */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /** An absent key reads as 0. */
    public static long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public static void putObject(String key, Object value) {
        putString(key, gson.toJson(value));
    }

    /** An absent key reads as null. */
    public static <T> T getObject(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
