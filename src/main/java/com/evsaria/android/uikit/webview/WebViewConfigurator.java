/*
 * Builds a WebView setup: with(context) starts it, setHardwareAccelerated optionally changes the
 * drawing mode and returns the same object for chaining, and apply writes the settings onto a
 * given WebView.
 */
package com.evsaria.android.uikit.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up a WebView for the app's pages: JavaScript, DOM storage, wide viewport, and hardware or
 * software drawing.
 */
public class WebViewConfigurator {

    private final Context context;
    /**
     * On by default, so apply leaves the layer type alone unless this is turned off.
     */
    private boolean hardwareAccelerated = true;

    private WebViewConfigurator(Context context) {
        this.context = context;
    }

    public static WebViewConfigurator with(Context context) {
        return new WebViewConfigurator(context);
    }

    public WebViewConfigurator setHardwareAccelerated(boolean hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
        return this;
    }

    public void apply(WebView webView) {
        // A null view is ignored.
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        // Only the false case acts; true does not undo a software layer set earlier.
        if (!hardwareAccelerated) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
