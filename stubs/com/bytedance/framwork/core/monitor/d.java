/*
 * Stand-in for the monitor SDK's start (com.bytedance.framwork.core.monitor.d), which no registry
 * serves: it keeps the common parameters and their source. Nothing is sent (see e).
 */
package com.bytedance.framwork.core.monitor;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public final class d {

    /** Gives the common parameters of each report. */
    public interface a_2 {
        Map<String, String> a();

        String b();

        long c();
    }

    private static volatile JSONObject header;
    private static volatile a_2 paramSource;

    private d() {
    }

    public static void b(Context context, JSONObject commonParams, a_2 source) {
        header = commonParams;
        paramSource = source;
    }
}
