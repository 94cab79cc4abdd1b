package com.bytedance.ies.uikit.statusbar;

import android.content.Context;

/**
 * Stands in for the UI kit's status bar helper: the system's status bar height.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
