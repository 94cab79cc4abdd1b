/*
 * Static accessors that pull collaborators out of the AppEnvironment held by HandyKitConfig, plus
 * logging helpers that forward to its logger. Every method calls getConfig() and dereferences the
 * result directly, so each one throws if setConfig has not run yet. The logging helpers go further
 * and skip the call when the logger itself is null.
 */
package com.ss.android.huimai.pm.handykit.impl;

import com.ss.android.huimai.pm.handykit.config.HandyKitConfig;
import com.evsaria.android.base.model.h.Account2;
import com.evsaria.android.base.model.h.BinderHelper;
import com.evsaria.android.base.model.h.Logger2;
import com.evsaria.android.base.model.h.Switchable;

public class HandyKitLog {
    public static Account2 getTosImageSwitch() {
        return HandyKitConfig.getInstance().getConfig().getTosImageSwitch();
    }

    public static Switchable getClickDebouncer() {
        return HandyKitConfig.getInstance().getConfig().getClickDebouncer();
    }

    public static BinderHelper getInputMethodHelper() {
        return HandyKitConfig.getInstance().getConfig().getInputMethodHelper();
    }

    public static Logger2 getLogger() {
        return HandyKitConfig.getInstance().getConfig().getLogger();
    }

    /**
     * Each log helper fetches the logger on every call, so a logger replaced through setConfig
     * takes effect at once. A null logger drops the message without error.
     */
    public static void logInfo(String tag, String msg) {
        Logger2 logger2 = getLogger();
        if (logger2 != null) {
            logger2.logInfo(tag, msg);
        }
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        Logger2 logger2 = getLogger();
        if (logger2 != null) {
            logger2.logError(tag, msg, throwable);
        }
    }

    /**
     * Reuses logError with a fixed message, so callers pass only a tag and the throwable.
     */
    public static void logException(String tag, Throwable throwable) {
        Logger2 logger2 = getLogger();
        if (logger2 != null) {
            logger2.logError(tag, "occur异常", throwable);
        }
    }

    public static void logDebug(String tag, String msg) {
        Logger2 logger2 = getLogger();
        if (logger2 != null) {
            logger2.logDebug(tag, msg);
        }
    }
}
