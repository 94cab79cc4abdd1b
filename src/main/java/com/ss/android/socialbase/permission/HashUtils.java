/*
 * Combines the hash codes of several objects into one int, treating each null element as zero.
 */
package com.ss.android.socialbase.permission;

public final class HashUtils {
    public static <T> int hashObjects(T... objects) {
        if (objects == null) {
            return 0;
        }
        int i = 1;
        for (T t : objects) {
            i = ((i << 5) - i) ^ (t == null ? 0 : t.hashCode());
        }
        return i;
    }
}
