package com.sina.weibo.sdk.a;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's utility that makes an identifier for a shared object (not served).
 */
public class h {
    public static String a() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
