/* Stand-in for the common SDK's event-v3 entry (com.ss.android.common.c.a_2): events recorded in AppLog's memory. */
package com.ss.android.common.c;

import android.os.Bundle;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public final class a_2 {

    private a_2() {
    }

    public static void a(String eventName, JSONObject params) {
        AppLog.a(null, eventName, params);
    }

    public static void a(String eventName, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (String key : params.keySet()) {
                try {
                    json.put(key, params.get(key));
                } catch (Exception ignored) {
                }
            }
        }
        a(eventName, json);
    }
}
