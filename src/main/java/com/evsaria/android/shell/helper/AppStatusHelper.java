package com.evsaria.android.shell.helper;

import android.content.Context;

/**
 * Whether the app's downloads may show their own notices: set at start and refreshed by the app
 * downloader's callback.
 */
public class AppStatusHelper {

    private static volatile boolean active;

    public static void init(Context context) {
        active = false;
    }

    public static void update(Context context, boolean isActive) {
        active = isActive;
    }
}
