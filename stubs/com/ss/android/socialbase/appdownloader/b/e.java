/*
 * Stand-in for the app-download SDK (com.ss.android.socialbase.appdownloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.appdownloader.b;

/** A built dialog: a() shows it, b() whether it is showing. */
public interface e {
    void a();

    boolean b();
}
