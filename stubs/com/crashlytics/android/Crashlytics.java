/*
 * Stand-in for Crashlytics (com.crashlytics.android), which Maven Central doesn't serve: the kit
 * that Fabric.with starts, keeping the keys and user id that the app sets. Nothing is sent.
 */
package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final Map<String, Object> keys = new ConcurrentHashMap<>();
    private static volatile String userIdentifier;

    public static void setString(String key, String value) {
        if (value == null) {
            keys.remove(key);
        } else {
            keys.put(key, value);
        }
    }

    public static void setInt(String key, int value) {
        keys.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }
}
