/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu.a;

import com.meituan.robust.Patch;

/** The host's callback for hot patches: loaded or not, errors, and download statuses. */
public interface c {
    void b(String patchMd5);

    void a(boolean success, Patch patch);

    void a(String patch);

    void a(int status, String patch);
}
