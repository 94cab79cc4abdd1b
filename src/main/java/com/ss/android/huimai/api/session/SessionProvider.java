/*
 * Supplies the current session key string on demand.
 */
package com.ss.android.huimai.api.session;

public interface SessionProvider {
    String getSessionKey();
}
