/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

/** Holds the host's network for the plugin SDK: g.a().a(network). */
public class g {
    private static final g INSTANCE = new g();
    private volatile c network;

    public static g a() {
        return INSTANCE;
    }

    public void a(c network) {
        this.network = network;
    }
}
