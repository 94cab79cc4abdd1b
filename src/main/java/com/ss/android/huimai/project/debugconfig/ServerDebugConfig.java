/*
 * Singleton over the private "debug_server" preferences file with three string settings: a server
 * host with a non-empty default, plus an HTTP host and a cookie value that both default to the
 * empty string.
 */
package com.ss.android.huimai.project.debugconfig;

import android.content.Context;

import com.evsaria.android.utils.preference.PreferenceHelper;

public class ServerDebugConfig extends PreferenceHelper {
    public StringPreference serverHost = new StringPreference("debug_server_host", "https://server.example");
    public StringPreference httpHost = new StringPreference("debug_http_host", "");
    public StringPreference cookieValue = new StringPreference("debug_cookie_value", "");

    private static volatile ServerDebugConfig instance;

    public static ServerDebugConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerDebugConfig.class) {
                if (instance == null) {
                    // Built once from the application context, under the class lock, after the
                    // volatile field is checked again.
                    instance = new ServerDebugConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private ServerDebugConfig(Context context) {
        super(context.getSharedPreferences("debug_server", Context.MODE_PRIVATE));
    }
}
