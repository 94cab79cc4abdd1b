/*
 * Forwards debug messages to the logger from the network service's app environment and drops them
 * when that logger is null.
 */
package com.ss.android.huimai.pm.search.impl;

import com.ss.android.huimai.pm.api.net.NetApiService;
import com.evsaria.android.base.model.h.Logger2;

public class SearchLogger {
    public static void log(String tag, String message) {
        Logger2 logger2 = NetApiService.getInstance().getConfig().getAppEnvironment().getLogger();
        if (logger2 != null) {
            logger2.logDebug(tag, message);
        }
    }
}
