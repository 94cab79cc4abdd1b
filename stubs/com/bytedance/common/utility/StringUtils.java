/*
 * Stand-in for the common utility SDK's StringUtils (com.bytedance.common.utility.StringUtils),
 * written from its callers.
 */
package com.bytedance.common.utility;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
