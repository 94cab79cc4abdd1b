/* Stand-in for the common SDK's RomUtils (com.ss.android.common.util): ROM checks from the build's properties. */
package com.ss.android.common.util;


public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isMiui() {
        return b.c();
    }

    /** A maker's own ROM: MIUI or Flyme. */
    public static boolean isCustomRom() {
        return b.c() || b.d();
    }
}
