// Stand-in for the network SDK's (TTNet's) config class com.bytedance.ttnet.config.NetworkConfig
// (not served), written from its one caller (the browser's BrowserFragment.loadUrl): one instance per
// process, and filterUrl hands the url back as it is (no url filter rules are configured).
package com.bytedance.ttnet.config;

import android.content.Context;

public class NetworkConfig {

    private static NetworkConfig instance;

    private NetworkConfig() {
    }

    public static synchronized NetworkConfig getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkConfig();
        }
        return instance;
    }

    public String filterUrl(String url) {
        return url;
    }
}
