/*
 * Stand-in for the plugin SDK (com.ss.android.saveu), which no registry serves: only the members
 * that the app calls, written from its callers.
 */
package com.ss.android.saveu;

import android.content.Context;

import org.json.JSONObject;

/** The host's report of plugin events: download statuses, plugin statuses and monitor events. */
public interface e {
    void a(String pluginName, int versionCode, int step, int status, String msg);

    void a(String pluginName, int versionCode, int status, String extra, String msg);

    void a(Context context, String service, String key, long duration, long status, JSONObject ext);
}
