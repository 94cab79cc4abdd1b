/*
 * Stand-in for the account SDK's entry (com.ss.android.account.c_2), which no registry serves:
 * a(config) takes the host's account configuration; a() gives it back.
 */
package com.ss.android.account;

public class c_2 {
    private static volatile com.ss.android.b config;

    public static void a(com.ss.android.b accountConfig) {
        config = accountConfig;
    }

    public static com.ss.android.b a() {
        return config;
    }
}
