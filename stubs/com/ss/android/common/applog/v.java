/* Stand-in for the event-log SDK's device-id reader (com.ss.android.common.applog.v): the server device id. */
package com.ss.android.common.applog;

public final class v {

    private v() {
    }

    public static String a() {
        return AppLog.m();
    }
}
