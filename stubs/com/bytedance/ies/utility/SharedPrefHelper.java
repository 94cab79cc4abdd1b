// Stand-in for the maker's utility class com.bytedance.ies.utility.SharedPrefHelper (not served): a
// boolean store over the app's SharedPreferences, under the short names its callers use.
package com.bytedance.ies.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
    private static final String NAME = "ies_shared_pref";
    private final SharedPreferences preferences;

    private SharedPrefHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The helper for the app's context. */
    public static SharedPrefHelper a(Context context) {
        return new SharedPrefHelper(context);
    }

    /** Reads a boolean. */
    public boolean a(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /** Writes a boolean. */
    public void b(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
