/*
 * Stand-in for the TTNet network SDK (com.bytedance.ttnet), which no registry serves: only the
 * members that the app calls, written from its callers (socialbase/basenetwork_ttnet). Requests go
 * through OkHttp (see com.bytedance.retrofit2.Retrofit).
 */
package com.bytedance.ttnet;

import android.content.Context;
import android.location.Address;

import java.util.Map;

import org.json.JSONObject;

/** What the network SDK asks of the host (handed in with d_2.a(c_2)). */
public interface c_2 {
    /** The application context. */
    Context a();

    /** Whether the Cronet engine plugin is installed. */
    boolean b();

    /** Logs an event. */
    void a(Context context, String tag, String label, JSONObject json);

    /** The SDK's app config was updated. */
    void a(Context context, JSONObject resp);

    /** The device's last known address. */
    Address a(Context context);

    /** The error code of a failed request. */
    int a(Throwable error, String[] hostArray);

    /** Sends a monitor log. */
    void a(String logType, JSONObject json);

    /** A string setting by key. */
    String a(Context context, String key, String defaultValue);

    /** An int setting by key. */
    int a(Context context, String key, int defaultValue);

    /** Extra parameters to report. */
    void a(Context context, Map<String, ?> params);

    /** The config hosts. */
    String[] c();

    /** The app key. */
    String d();

    /** Extra user agent text. */
    String e();

    /** Extra request headers. */
    Map<String, String> f();

    /** The request signature host. */
    String g();

    /** Checks a response's status. */
    String a(int statusCode, String message) throws Exception;
}
