package com.ss.android.pushmanager;

import android.content.Context;

/**
 * Stands in for the push manager's dependency on the app: a push message that arrived through a
 * push channel is handed to the app here.
 */
public interface c {
    void a(Context context, int from, String message, int appState, String deviceId, boolean fromApns);
}
