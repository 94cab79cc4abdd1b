package com.bytedance.ies.uikit.b;

import android.content.Context;

import com.bytedance.ies.uikit.statusbar.StatusBarUtils;

/**
 * Stands in for the UI kit's short-named status bar helper: a(context) is the status bar height.
 */
public final class a_2 {

    private a_2() {
    }

    public static int a(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
