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

    /** Runs a script in the page: either a "javascript:" URL or the script alone. */
    public static void loadJavaScript(WebView webView, String script) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        String url = script.startsWith("javascript:") ? script : "javascript:" + script;
        webView.loadUrl(url);
    }
}
