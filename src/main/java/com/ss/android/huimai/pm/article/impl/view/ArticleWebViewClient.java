/*
 * JS-bridge WebView client for article pages. Most overrides pass straight to super. Resource
 * loads are logged only in debug builds, and a finished page both clears the network-image block
 * and notifies an optional page listener with the URL.
 */
package com.ss.android.huimai.pm.article.impl.view;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;
import com.ss.android.huimai.pm.article.impl.WebViewListener;
import com.evsaria.android.uikit.webview.WebViewDebugHelper;

public class ArticleWebViewClient extends com.bytedance.ies.web.jsbridge.BridgeWebViewClient {
    private WebViewListener pageListener;

    /**
     * Holds one listener; a later call replaces it, and null turns notification off.
     */
    public void setPageListener(WebViewListener listener) {
        this.pageListener = listener;
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        request.getUrl();
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (Logger.debug()) {
            WebViewDebugHelper.onLoadResource(url);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        super.doUpdateVisitedHistory(webView, url, isReload);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Clears any network-image block before super and the listener run, so images can load
        // once the document is done.
        webView.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(webView, url);
        // The listener is optional; with none set, page completion goes unreported.
        if (pageListener != null) {
            pageListener.onUrlLoaded(webView, url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

}
