/*
 * Stand-in for the crash SDK's entry (com.bytedance.crash.f_2), which no registry serves: it
 * keeps the host's parameter source. There is no crash server, so nothing is collected or sent.
 */
package com.bytedance.crash;

import android.content.Context;

public final class f_2 {

    private static volatile c_2 params;

    private f_2() {
    }

    public static void a(Context context, c_2 commonParams, boolean javaCrash, boolean nativeCrash, boolean anr) {
        params = commonParams;
    }
}
