/*
 * Stand-in for the monitor SDK's report calls (com.bytedance.framwork.core.monitor.e), which no
 * registry serves: there is no monitor server, so each report is dropped.
 */
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

public final class e {

    private e() {
    }

    public static void a(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra) {
    }

    public static void b(long duration, long sendTime, String url, String ip, String traceCode, int status, JSONObject extra) {
    }

    public static void a(String service, String metric, float value) {
    }

    public static void a(String logType, JSONObject data) {
    }

    public static void a(String metric, int status, JSONObject data) {
    }

    public static void a(String metric, JSONObject duration, JSONObject category) {
    }

    public static void a(String metric, int status, JSONObject duration, JSONObject extra) {
    }

    /** The app's visibility (front or back). */
    public static void a(boolean visible) {
    }
}
