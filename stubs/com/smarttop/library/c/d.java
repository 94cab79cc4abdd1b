/*
 * Stand-in for the address select-box library (com.smarttop.library), which no registry serves:
 * only the members that the app calls, under the names it calls them by, written from its callers.
 */
package com.smarttop.library.c;

import android.util.Log;

/** The library's log. */
public class d {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
