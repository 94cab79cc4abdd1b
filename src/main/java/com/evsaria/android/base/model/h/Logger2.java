/*
 * Tagged logging at info, error and debug levels; errors also carry a Throwable.
 */
package com.evsaria.android.base.model.h;

public interface Logger2 {
    void logInfo(String tag, String msg);

    void logError(String tag, String msg, Throwable e);

    void logDebug(String tag, String msg);
}
