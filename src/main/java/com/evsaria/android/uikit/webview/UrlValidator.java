package com.evsaria.android.uikit.webview;

/**
 * The URL check that the open helpers use; the same rule as the browser's.
 */
public final class UrlValidator {

    private UrlValidator() {
    }

    public static boolean isValidUrl(String url) {
        return WebUrlHelper.isValidUrl(url);
    }
}
