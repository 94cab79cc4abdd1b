/*
 * Receives fetch outcomes: the app settings object on success, null on failure.
 */
package com.ss.android.socialbase.mi.settings;

import org.json.JSONObject;

public interface SettingsCallback {
    void onResult(JSONObject data);
}
