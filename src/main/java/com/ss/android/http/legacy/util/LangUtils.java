package com.ss.android.http.legacy.util;

/**
 * A set of utilities to help with common Java language related tasks.
 */
public final class LangUtils {

    public static int hashCodeOf(final int hashCode, final Object obj) {
        // A null object contributes 0.
        return combineHash(hashCode, obj != null ? obj.hashCode() : 0);
    }

    public static boolean objectEquals(final Object obj, final Object fellow) {
        return obj == null ? fellow == null : obj.equals(fellow);
    }

    public static int combineHash(final int hash, final int number) {
        // Int overflow wraps silently. For example, combineHash(17, 5) gives 17 * 37 + 5 = 634.
        return (hash * 37) + number;
    }

}
