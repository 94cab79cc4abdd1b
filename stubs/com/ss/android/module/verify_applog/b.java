/*
 * Stand-in for the event-log verification tool (com.ss.android.module.verify_applog.b), which no
 * registry serves and which only test channels start: it keeps the app id it was started with.
 * There is no verification service to show.
 */
package com.ss.android.module.verify_applog;

import android.app.Activity;
import android.content.Context;

public final class b {

    private static final b instance = new b();
    private static volatile String appId;

    private b() {
    }

    public static b a() {
        return instance;
    }

    public void a(Context context, String aid, Object extra) {
        appId = aid;
    }

    public static void a(String aid, Object extra) {
        appId = aid;
    }

    public static void a(Activity activity, String scheme) {
    }
}
