package com.ss.android.saveu.plugin;

import android.content.Context;

/**
 * The plugin check under its short names: g.a(context) the instance; a(checkTime) resumes the
 * pending plugin downloads, and with checkTime only when an hour has passed since the last check.
 */
public class g {
    private static g instance;
    private final Context context;
    private long lastCheckTime;

    private g(Context context) {
        this.context = context;
    }

    public static synchronized g a(Context context) {
        if (instance == null) {
            instance = new g(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private static final long CHECK_INTERVAL = 60 * 60 * 1000L;

    public synchronized void a(boolean checkTime) {
        long now = System.currentTimeMillis();
        if (checkTime && now - lastCheckTime < CHECK_INTERVAL) {
            return;
        }
        lastCheckTime = now;
        PluginDownloadManager.getInstance(context).resumePending(true);
    }
}
