/*
 * Article page chrome client that keeps the title callback of its parent class but gives empty
 * bodies, which never call super, to progress, console-message, custom-view show and hide, and
 * geolocation prompt callbacks, so those events are dropped here.
 */
package com.ss.android.huimai.pm.article.impl.view;

import android.app.Activity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evsaria.android.uikit.webview.VideoChromeClient;

/**
 * 文章页的WebChromeClient
 */
public class ArticleChromeClient extends VideoChromeClient {

    public ArticleChromeClient(Activity activity) {
        super(activity);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    @Override
    public void onHideCustomView() {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
    }
}
