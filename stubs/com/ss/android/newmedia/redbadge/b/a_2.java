package com.ss.android.newmedia.redbadge.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stands in for the red badge settings: whether the desktop badge shows, its arguments, and
 * whether the app manages it; kept in the app's preferences.
 */
public class a_2 {

    private static volatile a_2 instance;
    private final SharedPreferences prefs;

    private a_2(Context context) {
        prefs = context.getSharedPreferences("redbadge_settings", Context.MODE_PRIVATE);
    }

    public static a_2 a(Context context) {
        if (instance == null) {
            synchronized (a_2.class) {
                if (instance == null) {
                    instance = new a_2(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void a(boolean show) {
        prefs.edit().putBoolean("show", show).apply();
    }

    public void a(String args) {
        prefs.edit().putString("args", args).apply();
    }

    public void b(boolean managed) {
        prefs.edit().putBoolean("managed", managed).apply();
    }
}
