/*
 * Stand-in for the account-token SDK's entry (com.ss.android.account.token.a_2), which no
 * registry serves: a(context, config) keeps the configuration, a() starts it once the device is
 * registered. The token itself comes with a signed-in session, which AuthTokenUtil hands on.
 */
package com.ss.android.account.token;

import android.content.Context;

public final class a_2 {

    static volatile b config;
    static volatile boolean started;

    private a_2() {
    }

    public static void a(Context context, b tokenConfig) {
        config = tokenConfig;
    }

    public static void a() {
        if (config == null) {
            throw new IllegalStateException("token config not set");
        }
        started = config.enabled;
    }
}
