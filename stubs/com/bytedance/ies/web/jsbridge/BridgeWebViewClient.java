// Stand-in for the maker's JS bridge library (not served): the WebViewClient that the bridge puts
// on its WebView. A page sends a message by loading "<namespace>://dispatch_message/?message=<json>";
// the bridge takes such URLs, every other URL goes on as usual.
package com.bytedance.ies.web.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    JsBridgeManager bridge;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (bridge != null && bridge.handleUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
