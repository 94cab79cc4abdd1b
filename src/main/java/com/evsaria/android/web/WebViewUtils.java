package com.evsaria.android.web;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Pauses and tears down the browser's WebView.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Stops the page's timers and media while the activity is finishing, so nothing keeps running
     * after the page leaves.
     */
    public static void pauseWebView(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            webView.pauseTimers();
            webView.onPause();
        }
    }

    public static void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
    }
}
