/*
 * Stand-in for the app-download SDK (com.ss.android.socialbase.appdownloader), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.ss.android.socialbase.appdownloader.b;

import android.content.Context;

/**
 * The host's part in app downloads: a() the app status changed, a(context) whether downloads may
 * run, b(context) a dialog builder, b() whether to ask before installing.
 */
public interface b {
    void a();

    boolean a(Context context);

    f b(Context context);

    boolean b();
}
