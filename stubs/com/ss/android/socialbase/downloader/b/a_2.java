/*
 * Stand-in for the downloader SDK (com.ss.android.socialbase.downloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.downloader.b;

import android.util.Log;

/** The downloader's log under the short names: b(tag, message) at debug level. */
public class a_2 {
    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
