package com.ss.android.huimai.pm.article.impl2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the shopping guide's first-use guide is still to be shown: true once, the first time the
 * guide page opens on this device, then false.
 */
public class PendingProgressHelper {

    private static final String PREFS = "shopping_guide";
    private static final String KEY_GUIDE_SHOWN = "user_guide_shown";

    public static boolean isPending(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_GUIDE_SHOWN, false)) {
            return false;
        }
        preferences.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
        return true;
    }
}
