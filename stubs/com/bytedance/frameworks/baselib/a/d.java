/*
 * Stand-in for the network base library (com.bytedance.frameworks.baselib), which no registry
 * serves: only the members that the app calls, written from its callers.
 */
package com.bytedance.frameworks.baselib.a;

import android.content.Context;

/** Holds the host's network-state check: a(check) sets it, a(context) asks it. */
public class d {
    /** The host's network-state check. */
    public interface b {
        boolean a(Context context);
    }

    private static volatile b checker;

    public static void a(b networkChecker) {
        checker = networkChecker;
    }

    public static boolean a(Context context) {
        b current = checker;
        return current == null || current.a(context);
    }
}
