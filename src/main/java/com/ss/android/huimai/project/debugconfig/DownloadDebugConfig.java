/*
 * Lazily created singleton over the private "debug_config" preferences file, with two switches:
 * downloadApk, on by default, and chooseServer, off by default.
 */
package com.ss.android.huimai.project.debugconfig;

import android.content.Context;

import com.evsaria.android.utils.preference.PreferenceHelper;

public class DownloadDebugConfig extends PreferenceHelper {
    public BooleanPreference downloadApk = new BooleanPreference("download_apk", true);
    public BooleanPreference chooseServer = new BooleanPreference("choose_server", false);

    private static volatile DownloadDebugConfig instance;

    public static DownloadDebugConfig getInstance(Context context) {
        // Double-checked locking: the volatile field publishes the fully built instance, and the
        // second check under the lock stops two racing callers from each building one.
        if (instance == null) {
            synchronized (DownloadDebugConfig.class) {
                if (instance == null) {
                    instance = new DownloadDebugConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DownloadDebugConfig(Context context) {
        super(context.getSharedPreferences("debug_config", Context.MODE_PRIVATE));
    }
}
