// Stand-in for the maker's common helper com.bytedance.common.a.c (not served): the time of a
// location fix.
package com.bytedance.common.a;

import android.location.Location;

public class c {

    public static long a(Location location) {
        return location.getTime();
    }
}
