package com.ss.android.pushmanager.client;

import android.content.Context;

import com.ss.android.pushmanager.b;
import com.ss.android.pushmanager.c;
import com.ss.android.pushmanager.d;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the push manager's client: keeps the app's description and AppLog parameters, and
 * is the push channel through which a message is handed in (onPushMessage), passed on to the app's
 * dependency (pushmanager.d). No vendor push service runs here.
 */
public class MessageAppManager {

    private static final MessageAppManager INSTANCE = new MessageAppManager();

    private b appInfo;
    private Context context;
    private final Map<String, String> appLogParams = new HashMap<>();

    public static MessageAppManager inst() {
        return INSTANCE;
    }

    public void initOnApplication(Context context, b appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }

    public void handleAppLogUpdate(Context context, Map<String, String> params) {
        if (params != null) {
            appLogParams.putAll(params);
        }
    }

    public void trackClickPush(Context context, long id, boolean result, String eventType, JSONObject data) {
    }

    /** A push channel's message arrives: handed to the app's dependency. */
    public boolean onPushMessage(Context context, int from, String message, boolean fromApns) {
        c dependency = d.a();
        if (dependency == null || message == null) {
            return false;
        }
        Context ctx = context != null ? context : this.context;
        String deviceId = appLogParams.get("device_id");
        dependency.a(ctx, from, message, 0, deviceId, fromApns);
        return true;
    }
}
