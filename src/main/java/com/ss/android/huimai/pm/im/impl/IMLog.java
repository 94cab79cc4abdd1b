package com.ss.android.huimai.pm.im.impl;

import com.ss.android.huimai.pm.api.net.NetApiService;
import com.evsaria.android.base.model.h.Logger2;

public class IMLog {
    public static void logDebug(String tag, String msg) {
        // Only a null Logger2 is skipped; a missing config or app environment throws.
        Logger2 logger2 = NetApiService.getInstance().getConfig().getAppEnvironment().getLogger();
        if (logger2 != null) {
            logger2.logDebug(tag, msg);
        }
    }
}
