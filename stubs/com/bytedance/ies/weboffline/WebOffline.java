// Stand-in for the maker's offline web package library (com.bytedance.ies.weboffline, not served):
// serves a page resource from the offline folder when a file for it is there
// (<root>/<host>/<path>), else nothing, so the WebView loads it from the network.
package com.bytedance.ies.weboffline;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;

public class WebOffline {
    private final String rootDir;

    public WebOffline(String rootDir) {
        this.rootDir = rootDir;
    }

    public WebResourceResponse interceptRequest(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rootDir)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (TextUtils.isEmpty(uri.getHost()) || TextUtils.isEmpty(uri.getPath())) {
            return null;
        }
        File file = new File(new File(rootDir, uri.getHost()), uri.getPath());
        if (!file.isFile()) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            return new WebResourceResponse(mimeType != null ? mimeType : "text/html", "utf-8", new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }
}
