/*
 * Stand-in for the TTNet network SDK (com.bytedance.ttnet), which no registry serves: only the
 * members that the app calls, written from its callers (socialbase/basenetwork_ttnet). Requests go
 * through OkHttp (see com.bytedance.retrofit2.Retrofit).
 */
package com.bytedance.ttnet.config;

import android.content.Context;

import java.util.List;

/**
 * The SDK's app config, one per process (a(context)). No config server is reached, so no cookie
 * domains are configured and the switches keep what the host set.
 */
public class a_2 {
    private static a_2 instance;

    private volatile boolean updateRequested;
    private volatile boolean localConfig;
    private volatile boolean fingerprintOpen;

    private a_2() {
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Asks for the config to be refreshed (force: even if it is fresh). */
    public void a(boolean force) {
        updateRequested = true;
    }

    /** Whether the config is read from local storage at the start. */
    public void c(boolean local) {
        localConfig = local;
    }

    /** The cookie domains configured for host: none. */
    public List<String> c(String host) {
        return null;
    }

    /** Whether requests carry the device fingerprint ("fp"): off unless the config turns it on. */
    public boolean n() {
        return fingerprintOpen;
    }
}
