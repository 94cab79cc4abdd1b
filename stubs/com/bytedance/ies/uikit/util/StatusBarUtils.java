package com.bytedance.ies.uikit.util;

import android.content.Context;

/**
 * Stands in for the UI kit's status bar helper (util package): the system's status bar height.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        return com.bytedance.ies.uikit.statusbar.StatusBarUtils.getStatusBarHeight(context);
    }
}
