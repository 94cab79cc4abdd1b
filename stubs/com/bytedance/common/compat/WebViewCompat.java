// Stand-in for the maker's compat helper com.bytedance.common.compat.WebViewCompat (not served):
// resumes and pauses a WebView.
package com.bytedance.common.compat;

import android.webkit.WebView;

public class WebViewCompat {

    public static void resume(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }

    public static void pause(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }
}
