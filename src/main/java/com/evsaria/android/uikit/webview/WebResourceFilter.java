/*
 * Decides whether a loaded URL is left out of debug logging, by whether its path ends in a listed
 * suffix.
 */
package com.evsaria.android.uikit.webview;

import android.text.TextUtils;

/**
 * Tells the page resources that debug logs skip: images, fonts, styles and scripts.
 */
public final class WebResourceFilter {

    private static final String[] FILTERED_SUFFIXES = {".png", ".jpg", ".jpeg", ".gif", ".webp", ".css", ".js", ".woff", ".ttf", ".ico"};

    private WebResourceFilter() {
    }

    public static boolean isFiltered(String url) {
        // Null or empty counts as filtered, so nothing is logged for it.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String path = url;
        // The query is cut first, so "a.png?v=2" checks "a.png".
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        // Lower-cased, so "LOGO.PNG" matches too.
        path = path.toLowerCase();
        for (String suffix : FILTERED_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
