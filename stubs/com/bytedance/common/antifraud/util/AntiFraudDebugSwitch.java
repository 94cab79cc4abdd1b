package com.bytedance.common.antifraud.util;

/**
 * Stands in for the anti-fraud SDK's debug switch.
 */
public class AntiFraudDebugSwitch {

    private static volatile boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }
}
