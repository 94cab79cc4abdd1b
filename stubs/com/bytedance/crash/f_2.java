/*
 * Stand-in for the crash SDK's entry (com.bytedance.crash.f_2), which no registry serves: it keeps
 * the host's parameter source and, when asked for Java crashes, hands uncaught exceptions to the
 * previous handler after noting them. Nothing is sent.
 */
package com.bytedance.crash;

import android.content.Context;

public final class f_2 {

    private static volatile c_2 params;
    private static volatile Throwable lastCrash;

    private f_2() {
    }

    public static synchronized void a(Context context, c_2 commonParams, boolean javaCrash, boolean nativeCrash, boolean anr) {
        if (params != null) {
            return;
        }
        params = commonParams;
        if (javaCrash) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                lastCrash = error;
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            });
        }
    }

    /** The parameter source that the host gave, or null before start. */
    public static c_2 params() {
        return params;
    }

    /** The last uncaught exception noted, or null. */
    public static Throwable lastCrash() {
        return lastCrash;
    }
}
