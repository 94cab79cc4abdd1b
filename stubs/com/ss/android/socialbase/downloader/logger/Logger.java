/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.logger;

import android.util.Log;

/** The downloader's log. */
public class Logger {
    private static volatile boolean debug;

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void debug(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
