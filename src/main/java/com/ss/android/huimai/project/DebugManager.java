/*
 * Process-wide singleton that holds the app's DebugActions and gates debug switches on
 * ApiLog.isEnabled(). When that returns false, cookie syncing is skipped and each flag getter
 * returns false without reading preferences. The popup classes reach colors, dp conversion and
 * screen size through getActions(), so setActions must run before any popup is shown.
 */
package com.ss.android.huimai.project;

import android.content.Context;

import com.ss.android.huimai.api.log.ApiLog;
import com.ss.android.huimai.project.debugconfig.LocalTestConfig;
import com.ss.android.huimai.project.devtools.DebugActions;
import com.ss.android.huimai.project.serverdebug.cookie.DebugCookieManager;

public class DebugManager {
    /**
     * Stays null until setActions is called.
     */
    private DebugActions actions;

    public static DebugManager getInstance() {
        return InstanceHolder.instance;
    }

    private DebugManager() {
    }

    public void setActions(DebugActions actions) {
        this.actions = actions;
    }

    public DebugActions getActions() {
        return actions;
    }

    /**
     * Returns true whether or not a sync ran, so the result never signals failure.
     */
    public boolean syncCookies() {
        if (ApiLog.isEnabled())
            DebugCookieManager.getInstance().syncCookies();

        return true;
    }

    public boolean isDebugNewCustomer(Context context) {
        if (ApiLog.isEnabled()) {
            // The stored preference value is cast to Boolean and unboxed for the primitive return.
            return (Boolean) LocalTestConfig.getInstance(context).debugNewCustomer.getValue();
        }
        else {
            return false;
        }
    }

    public boolean isDebugPopupsDaily(Context context) {
        if (ApiLog.isEnabled()) {
            return (Boolean) LocalTestConfig.getInstance(context).debugPopupsDaily.getValue();
        }
        else {
            return false;
        }
    }

    public boolean isDebugPopupsOnce(Context context) {
        if (ApiLog.isEnabled()) {
            return (Boolean) LocalTestConfig.getInstance(context).debugPopupsOnce.getValue();
        }
        else {
            return false;
        }
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the one instance is
     * created lazily without explicit locking.
     */
    private static class InstanceHolder {
        private static DebugManager instance = new DebugManager();
    }

}
