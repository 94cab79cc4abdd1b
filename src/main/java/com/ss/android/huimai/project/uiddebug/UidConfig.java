/*
 * Singleton over the private "debug_uid" preferences file with one string, uidArray, which
 * UidPopup fills with semicolon-terminated user ids; it starts empty.
 */
package com.ss.android.huimai.project.uiddebug;

import android.content.Context;

import com.evsaria.android.utils.preference.PreferenceHelper;

public class UidConfig extends PreferenceHelper {
    public StringPreference uidArray = new StringPreference("debug_uid_array", "");

    private static volatile UidConfig instance;

    public static UidConfig getInstance(Context context) {
        // The application context is taken on each call, before the null check, so only it reaches
        // the constructor.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (UidConfig.class) {
                if (instance == null) {
                    instance = new UidConfig(context);
                }
            }
        }
        return instance;
    }

    private UidConfig(Context context) {
        super(context.getSharedPreferences("debug_uid", Context.MODE_PRIVATE));
    }
}
