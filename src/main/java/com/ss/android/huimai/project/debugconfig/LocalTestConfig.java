/*
 * Singleton over the private "debug_local_test" preferences file holding three test flags, all
 * false by default. DebugManager reads them through its isDebug methods, but only while
 * ApiLog.isEnabled() is true.
 */
package com.ss.android.huimai.project.debugconfig;

import android.content.Context;

import com.evsaria.android.utils.preference.PreferenceHelper;

public class LocalTestConfig extends PreferenceHelper {
    public BooleanPreference debugNewCustomer = new BooleanPreference("debug_new_customer", false);
    public BooleanPreference debugPopupsDaily = new BooleanPreference("debug_popups_daily", false);
    public BooleanPreference debugPopupsOnce = new BooleanPreference("debug_popups_once", false);

    private static volatile LocalTestConfig instance;

    public static LocalTestConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalTestConfig.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton never holds on to the
                    // calling activity.
                    instance = new LocalTestConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private LocalTestConfig(Context context) {
        super(context.getSharedPreferences("debug_local_test", Context.MODE_PRIVATE));
    }
}
