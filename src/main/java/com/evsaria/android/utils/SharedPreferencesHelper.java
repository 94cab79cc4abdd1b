package com.evsaria.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps small values (such as a cached server answer) in the app's local preferences.
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "local_storage";

    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The value stored under key, or defaultValue when there is none. */
    public Object getValue(String key, Object defaultValue) {
        Object value = preferences.getAll().get(key);
        return value == null ? defaultValue : value;
    }

    /** Stores value (a String, Integer, Long, Float or Boolean) under key; null removes it. */
    public void save(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
