// Stand-in for the maker's JS bridge library (not served): loading pages and scripts into a WebView.
package com.bytedance.ies.web.jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import java.util.Map;

public class JsBridgeUtil {

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (headers == null || headers.isEmpty()) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    /**
     * Runs a script in the page (given either as a "javascript:" URL or as the script alone); the
     * page's address stays as it is.
     */
    public static void loadJavaScript(WebView webView, String script) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        String code = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        webView.evaluateJavascript(code, null);
    }
}
