/*
 * Stand-in for the common utility SDK's collection helper known to callers as
 * com.bytedance.common.utility.g: a(Collection) tells whether a collection is null or empty.
 */
package com.bytedance.common.utility;

import java.util.Collection;

public class g {
    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
