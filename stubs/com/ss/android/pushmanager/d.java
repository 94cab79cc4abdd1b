package com.ss.android.pushmanager;

/**
 * Stands in for the push manager's holder of the app's dependency.
 */
public final class d {

    private static volatile c dependency;

    private d() {
    }

    public static void a(c dep) {
        dependency = dep;
    }

    public static c a() {
        return dependency;
    }
}
