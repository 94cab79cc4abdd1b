package com.evsaria.android.shell.network;

import android.app.Application;

import com.ss.android.common.applog.AppLog;
import com.evsaria.android.shell.AppLogProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the app to the event log: starts it for this process and reports how the app was
 * launched.
 */
public class AppLogHelper {

    /**
     * Starts the event log for this process; device register runs, and the listeners added with
     * AppLog.a hear of the ids.
     */
    public static void initAppLog(Application application) {
        AppLog.a(application);
    }

    /**
     * Called once the device id is known. The common request parameters read the ids from AppLog
     * at each request, so there is nothing to copy.
     */
    public static void syncAppLog() {
    }

    /**
     * Reports a launch of the main screen ("cold_start" and so on).
     */
    public static void reportEvent(String launchType) {
        JSONObject params = new JSONObject();
        try {
            params.put("launch_type", launchType);
        } catch (JSONException ignored) {
        }
        AppLogProxy.getInstance().onEventV3("launch_log", params);
    }
}
