/*
 * Values and hooks the host supplies to the update code: app id, channel, device id, a debug flag,
 * and event and log reporting.
 */
package com.evsaria.android.pi.update;

import android.content.Context;

import org.json.JSONObject;

public interface UpdateServiceDepend {

    public abstract String getAppId();

    public abstract String getChannel();

    public abstract String getDeviceId();

    public abstract boolean isDebug();

    public abstract void onEvent(Context context, String category, String label, long value, long extValue, JSONObject extJson);

    public abstract void onLog(String category, int level, JSONObject obj);
}
