package com.evsaria.android.utils;

import java.util.Locale;

/**
 * Formats a play length for display: "mm:ss", or "h:mm:ss" from an hour up.
 */
public class DurationFormatter {

    /** durationMillis in milliseconds; a negative length shows as "00:00". */
    public static String formatDuration(int durationMillis) {
        int totalSeconds = Math.max(durationMillis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
