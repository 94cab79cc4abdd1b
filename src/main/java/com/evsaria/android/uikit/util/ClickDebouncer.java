package com.evsaria.android.uikit.util;

import android.os.SystemClock;

/**
 * Tells a second tap that comes within a short time of the last one.
 */
public final class ClickDebouncer {

    private static final long INTERVAL = 500L;
    private static long lastClickTime;

    private ClickDebouncer() {
    }

    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = lastClickTime != 0L && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return doubleClick;
    }
}
