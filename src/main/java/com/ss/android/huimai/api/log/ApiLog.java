/*
 * Sends network-layer logs to the logger held by NetApiService's app environment; isEnabled
 * reports the config's debug flag, while logDebug writes without checking that flag.
 */
package com.ss.android.huimai.api.log;

import com.ss.android.huimai.pm.api.net.NetApiService;
import com.evsaria.android.base.model.h.Logger2;

public class ApiLog {

    public static boolean isEnabled() {
        return NetApiService.getInstance().getConfig().isDebug();
    }

    /**
     * Errors are logged with a fixed message beside the throwable; when the environment has no
     * logger, nothing is written.
     */
    public static void logError(String tag, Throwable e) {
        Logger2 logger = NetApiService.getInstance().getConfig().getAppEnvironment().getLogger();
        if (logger != null) {
            logger.logError(tag, "netapi异常", e);
        }
    }

    public static void logDebug(String tag, String msg) {
        Logger2 logger = NetApiService.getInstance().getConfig().getAppEnvironment().getLogger();
        if (logger != null) {
            logger.logDebug(tag, msg);
        }
    }

}
