package com.ss.android.huimai.pi_cartui.service;

import android.content.Context;

public interface CartNavigator {
    /**
     * Callers pass five arguments; the boolean result reports whether a page was opened.
     */
    boolean openPage(Context context, String url, String query, String s, String text);
}
