/*
 * Stand-in for the common SDK's mobile-stats entry (com.ss.android.common.c.b), which no registry
 * serves: it keeps the app's settings and a listener (the host hands events on to Umeng through
 * it), records the events in AppLog's memory, and tells the listener of each.
 */
package com.ss.android.common.c;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public final class b {

    /** Hears of page and event calls. */
    public interface a_2 {
        void a(Context context);

        void a(Context context, String eventId);

        void a(Context context, String eventId, String label);

        void b(Context context);

        void c(Context context);

        void a(String value);

        void a(int value);

        void b(String value);
    }

    private static volatile a_2 listener;

    private b() {
    }

    public static void a(a_2 eventListener) {
        listener = eventListener;
    }

    public static void a(String appChannel) {
        a_2 l = listener;
        if (l != null) {
            l.a(appChannel);
        }
    }

    public static void a(String name, int code) {
        a_2 l = listener;
        if (l != null) {
            l.a(code);
            l.b(name);
        }
    }

    public static void a(String appName, Context context, String trackingId, boolean debug) {
        a_2 l = listener;
        if (l != null) {
            l.a(context);
        }
    }

    /** A page comes to the front. */
    public static void a(Context context) {
        a_2 l = listener;
        if (l != null) {
            l.b(context);
        }
    }

    /** A page leaves the front. */
    public static void b(Context context) {
        a_2 l = listener;
        if (l != null) {
            l.c(context);
        }
    }

    public static void a(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        record(context, category, tag, label, value, extValue, extJson);
    }

    public static void a(Context context, String category, String tag, String label, long value, long extValue) {
        record(context, category, tag, label, value, extValue, null);
    }

    /** An event, or a service's monitor event (tag, label, duration, status, extra). */
    public static void a(Context context, String tag, String label, long value, long extValue, JSONObject extJson) {
        record(context, "umeng", tag, label, value, extValue, extJson);
    }

    public static void a(Context context, String tag, String label, long value, long extValue) {
        record(context, "umeng", tag, label, value, extValue, null);
    }

    public static void a(Context context, String tag, String label) {
        record(context, "umeng", tag, label, 0, 0, null);
        a_2 l = listener;
        if (l != null) {
            l.a(context, tag, label);
        }
    }

    public static void a(Context context, String tag) {
        record(context, "umeng", tag, null, 0, 0, null);
        a_2 l = listener;
        if (l != null) {
            l.a(context, tag);
        }
    }

    private static void record(Context context, String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        JSONObject params = new JSONObject();
        try {
            params.put("category", category).put("tag", tag).put("label", label)
                    .put("value", value).put("ext_value", extValue).put("ext_json", extJson);
        } catch (Exception ignored) {
        }
        AppLog.a(context, tag, params);
    }
}
