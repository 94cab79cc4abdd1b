/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu.a;

import android.content.Context;

/**
 * The hot-patch manager: a(context) the instance, a(versionCode, channel) the app's identity,
 * a(callback) the host's callback. No patch is served, so the callback is never called.
 */
public class b {
    private static final b INSTANCE = new b();
    private volatile String versionCode;
    private volatile String channel;
    private volatile c callback;

    public static b a(Context context) {
        return INSTANCE;
    }

    public void a(String versionCode, String channel) {
        this.versionCode = versionCode;
        this.channel = channel;
    }

    public void a(c callback) {
        this.callback = callback;
    }
}
