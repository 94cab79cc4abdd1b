package com.bytedance.ies.uikit.notification;

import android.content.Context;
import android.os.Build;

/**
 * Stands in for the UI kit's notification helper: whether a custom notification layout needs a
 * light background of its own (systems from Lollipop on draw notifications on a light card).
 */
public class NotificationUtils {

    public static boolean needsLightBackground(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
