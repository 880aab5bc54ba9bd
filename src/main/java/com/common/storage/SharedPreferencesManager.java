/*
 * Keeps one private SharedPreferences file behind a static instance. init must run first, with any
 * Context; only its application context is kept. After that, getInstance serves reads and writes
 * of string and int values, plus removals.
 */
package com.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file, reachable without a Context once the application called init.
 */
public class SharedPreferencesManager {
    private static final String FILE_NAME = "app_preferences";
    private static SharedPreferencesManager instance;
    private final SharedPreferences preferences;

    private SharedPreferencesManager(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Calling init again replaces the instance. Both instances open the same file name, so
        // stored values are kept.
        instance = new SharedPreferencesManager(context.getApplicationContext());
    }

    public static SharedPreferencesManager getInstance() {
        // Returns null until init has run.
        return instance;
    }

    public String get(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void put(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
