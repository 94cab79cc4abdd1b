/*
 * Stand-in for the entry of the SDK that ShellApplication starts (com.bytedance.b.a_2), which no
 * registry serves: a(context, config) takes the configuration before onCreate, a() starts it.
 * There is nothing to run here; it only keeps whether it was started.
 */
package com.bytedance.b;

import android.content.Context;

public final class a_2 {

    private static volatile b config;
    private static volatile boolean started;

    private a_2() {
    }

    public static void a(Context context, b sdkConfig) {
        config = sdkConfig;
    }

    public static void a() {
        started = config != null;
    }
}
