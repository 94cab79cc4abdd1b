/*
 * Gate consulted with a key and version before a checked module loads.
 */
package com.bytedance.ies.servicemanager;

public interface AccessChecker {
    boolean check(String key, int version);
}
