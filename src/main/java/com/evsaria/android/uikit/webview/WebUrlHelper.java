package com.evsaria.android.uikit.webview;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks the URLs that the browser opens: http, https or file, with something after the scheme.
 */
public final class WebUrlHelper {

    private WebUrlHelper() {
    }

    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return !TextUtils.isEmpty(uri.getHost());
        }
        return "file".equalsIgnoreCase(scheme) && !TextUtils.isEmpty(uri.getPath());
    }
}
