package com.evsaria.android.uikit.webview;

import com.bytedance.common.utility.Logger;

/**
 * Logs the resources a page loads, in debug builds, leaving out images, styles and scripts.
 */
public final class WebViewDebugHelper {

    private WebViewDebugHelper() {
    }

    public static void onLoadResource(String url) {
        if (Logger.debug() && !WebResourceFilter.isFiltered(url)) {
            Logger.d("WebView", "onLoadResource " + url);
        }
    }
}
