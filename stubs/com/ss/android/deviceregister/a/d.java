/*
 * Stand-in for the device-register SDK's build info (com.ss.android.deviceregister.a.d): the
 * channel that AppLog was given, and the release build (none here).
 */
package com.ss.android.deviceregister.a;

import com.ss.android.common.applog.AppLog;

public final class d {

    private d() {
    }

    public static String d() {
        return AppLog.channel();
    }

    public static String a() {
        return "";
    }
}
