/*
 * Callback interface receiving a WebView and the URL it has loaded.
 */
package com.ss.android.huimai.pm.article.impl;

import android.webkit.WebView;

public interface WebViewListener {
    void onUrlLoaded(WebView webView, String url);
}
